/*
 * Marker interface with no members, accepted by SimpleTabBaseFragment.attachTabMarker.
 */
package kt.base.baseui

interface TabPageMarker {
}
