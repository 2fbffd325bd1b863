/*
 * Click listener that finishes the given context only when it is an Activity; otherwise a click
 * does nothing.
 */
package kt.widget

import android.app.Activity
import android.content.Context
import android.view.View

class ActivityFinishListener(private val context: Context?) : View.OnClickListener {

    override fun onClick(v: View) {
        if (context is Activity) {
            context.finish()
        }
    }
}
