/*
 * Empty marker interface that gives its implementers nothing to provide.
 */
package kt.base.marker

interface BaseMarker {
}
