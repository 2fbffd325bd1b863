package app.view

import android.app.Activity
import android.view.View

/**
 * Looks a view up by id in an activity or under a view; null when the container is null or holds
 * no view with that id.
 */
object ViewFinder {

    @JvmStatic
    fun findView(activity: Activity?, id: Int): View? = activity?.findViewById(id)

    @JvmStatic
    fun findView(root: View?, id: Int): View? = root?.findViewById(id)
}
