/*
 * Lets the user pick tags from a tag tree that loads asynchronously, and hands the selection back
 * through EventBus. initViews wires the back button, caches two button backgrounds, starts the
 * tree load and sets the confirm handler. When the tree arrives, it is filled in with a
 * preselection taken from the host intent's "tag_catch" extra, and then the button's look is
 * refreshed. The button's look and the confirm guard use the same test: formatTags of the current
 * selection must not be empty.
 */
package kt.beldario.fragment.publish

import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.event.TagSelectEvent
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.fragment_add_tag.*
import kt.api.helper.TagTreeHelper
import kt.beldario.activity.helper.FeedEditHelper

/**
 * Tag-picking screen. Confirming posts a TagSelectEvent with the selection and closes the host
 * activity.
 */
class KtAddTagFragment: ExpandBaseFragment() {

    /**
     * Set in initViews, so updateNextStepBackground must not run before initViews or it assigns
     * null.
     */
    private var selectedBackground: Drawable? = null
    private var defaultBackground: Drawable? = null

    // The next-step button only looks active once at least one tag is selected
    fun updateNextStepBackground(){
        // Emptiness is judged on the formatted tag string, not the raw selection, so a selection
        // that formats to an empty string counts as no selection.
        if(!TextUtils.isEmpty(FeedEditHelper.formatTags(ktTagTreesView.selectTag))){
            nextStep.background=selectedBackground
        }else{
            nextStep.background=defaultBackground
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_tag
    }

    override fun initViews() {
        titleBar.setOnBackClickListener(object: ClickUtils.ClickListener {
            override fun onClick() {
                mContext.finish()
            }
        })
        defaultBackground = resources.getDrawable(R.drawable.shape_member_exchange_commit_default)
        selectedBackground = resources.getDrawable(R.drawable.selector_member_exchange_commit)
        TagTreeHelper.loadTagTree(object : ErrorHandlingSubscriber<ArrayList<TagTreeVo>>() {
            override fun onSuccess(vo: ArrayList<TagTreeVo>?) {
                // A null or empty tree leaves the view untouched and the button in its current
                // state.
                if (vo == null || vo.isEmpty()) return
                // The callback can arrive after the layout is gone, when the synthetic view
                // reference is null, so the update is skipped then.
                if(ktTagTreesView!=null) {
                    // The extra may be absent, which gives null; the value is passed to
                    // setTagTrees unchanged.
                    val catchId = mContext.intent.getStringExtra("tag_catch")
                    ktTagTreesView.setTagTrees(vo, catchId)
                    // Runs after setTagTrees because the preselection alone may already make the
                    // selection non-empty.
                    updateNextStepBackground()
                }
            }
        })
        ClickUtils.setOnClick(nextStep, object : ClickUtils.ClickListener {
            override fun onClick() {
                // Same test as updateNextStepBackground, so a tap on an inactive-looking button
                // does nothing.
                if (!TextUtils.isEmpty(FeedEditHelper.formatTags(ktTagTreesView.selectTag))) {
                    EventBus.getDefault().post(TagSelectEvent(ktTagTreesView.selectTag));
                    mContext.finish()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
