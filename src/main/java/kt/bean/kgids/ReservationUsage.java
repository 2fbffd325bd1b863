/*
 * A single-constant enum that names carousel broadcast as the only reservation usage.
 */
package kt.bean.kgids;

public enum ReservationUsage {

    CAROUSEL_BROADCAST//轮播广播
}
