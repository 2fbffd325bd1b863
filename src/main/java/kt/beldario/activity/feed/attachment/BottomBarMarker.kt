/*
 * Empty marker interface that a feed detail bottom bar can implement.
 */
package kt.beldario.activity.feed.attachment

interface BottomBarMarker
