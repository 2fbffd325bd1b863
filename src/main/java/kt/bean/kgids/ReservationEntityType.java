/*
 * A single-constant enum that names the carousel as the reserved entity kind.
 */
package kt.bean.kgids;

public enum ReservationEntityType {
    CAROUSEL
}
