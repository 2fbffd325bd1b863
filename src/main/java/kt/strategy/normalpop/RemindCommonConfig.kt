/*
 * Builds the content of a reminder pop-up that lists item names and asks whether to submit anyway.
 * bindView looks up the two texts and the two bottom buttons; setUpView hides the title and writes
 * the joined list into the subtitle.
 */
package kt.strategy.normalpop

import android.view.View
import android.widget.TextView

import app.draft2.ShareTags

import com.velbemex.client.R
import com.velbemex.client.widget.pop.base.PopContentView

/**
 *催一下类型的专用
 */
class RemindCommonConfig : PopContentView() {
    override fun getComfirmView(): TextView? {
        return mTxtBottombtnConfirm
    }

    override fun getDenyView(): TextView? {
        return mTxtBottombtnCancel
    }

    private var mTxtFeedPopProbationTitle: TextView? = null
    private var mTxtFeedPopProbationSubtitle: TextView? = null
    private var mTxtBottombtnCancel: TextView? = null
    private var mTxtBottombtnConfirm: TextView? = null

    override fun bindView() {
        mTxtFeedPopProbationTitle = ShareTags.helper.findView(mRootView, R.id.pop_kg_maintitle) as TextView
        mTxtFeedPopProbationSubtitle = ShareTags.helper.findView(mRootView, R.id.pop_kg_subtitle) as TextView
        mTxtBottombtnCancel = ShareTags.helper.findView(mRootView, R.id.txt_bottombtn_cancel) as TextView
        mTxtBottombtnConfirm = ShareTags.helper.findView(mRootView, R.id.txt_bottombtn_confirm) as TextView
    }

    override fun setUpView() {
        // The tag is cast to ArrayList<String>: a null tag leaves the subtitle unchanged, while a
        // tag of another class throws ClassCastException.
        val datas: List<String>? = build?.getTag() as ArrayList<String>?

        mTxtFeedPopProbationTitle?.visibility = View.INVISIBLE
        datas?.let {
            val stringBuilderPhase = StringBuilder()
            val size = datas.size
            // Items are joined with "、" and no separator follows the last one, e.g. ["A", "B",
            // "C"] gives "A、B、C" before the fixed suffix; an empty list yields only the suffix.
            for ((index, item) in datas.withIndex()) {
                if (index == size - 1) {
                    stringBuilderPhase.append(item)
                } else {
                    stringBuilderPhase.append(item).append("、")
                }
            }
            stringBuilderPhase.append("这次还未被评价，是否继续提交")
            mTxtFeedPopProbationSubtitle?.text = stringBuilderPhase.toString()
        }
    }
}
