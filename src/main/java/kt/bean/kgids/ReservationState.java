/*
 * A single-constant enum; RESERVED is the only reservation state defined.
 */
package kt.bean.kgids;

public enum ReservationState {
    RESERVED//预约完成
}
