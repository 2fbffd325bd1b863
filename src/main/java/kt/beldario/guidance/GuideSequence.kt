package kt.beldario.guidance

import android.app.Activity
import android.content.Context

/**
 * Guides shown one after another, once: each starts when the one before it is closed, and after
 * the last the sequence's id is stored, so hasShown() is true from then on (for this install).
 */
class GuideSequence(private val activity: Activity, private val sequenceId: String) {

    private val guides = ArrayList<CustomShowcaseView>()

    private val prefs
        get() = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun hasShown(): Boolean = prefs.getBoolean(sequenceId, false)

    fun add(guide: CustomShowcaseView?): GuideSequence {
        if (guide != null) guides.add(guide)
        return this
    }

    /** Does nothing when the sequence was shown before or holds no guide. */
    fun start() {
        if (hasShown() || guides.isEmpty()) return
        showAt(0)
    }

    private fun showAt(index: Int) {
        if (index >= guides.size) {
            prefs.edit().putBoolean(sequenceId, true).apply()
            return
        }
        val guide = guides[index]
        guide.setOnDismissListener { showAt(index + 1) }
        guide.show()
    }

    companion object {
        private const val PREFS = "guide_sequence"
    }
}
