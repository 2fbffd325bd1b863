package kt.beldario.activity.memberids.adapter

import android.view.View
import android.view.ViewTreeObserver

class PreDrawRemover(private val view: View) : ViewTreeObserver.OnPreDrawListener {
    // Unregisters itself and cancels the pending draw pass
    override fun onPreDraw(): Boolean {
        // After removal, later pre-draw passes run without this listener.
        view.getViewTreeObserver().removeOnPreDrawListener(this)
        return false
    }
}
