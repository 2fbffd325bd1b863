/*
 * Base class that keeps the presenter that each subclass works through.
 */
package kt.beldario.activity.feed.share

import kt.base.marker.BaseMarker

abstract class PresenterHolder<T: BaseMarker>(val presenter: T)
