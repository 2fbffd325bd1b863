/*
 * Shows the member-purchase screen in a variant with no header or intro. The standard header views
 * are hidden, and a scrolling wrapper is built that holds a back button, two banner images and the
 * inherited bottomView. Once laid out, the wrapper scrolls to its end. Most setup is inherited
 * from KtMemberBuyFragment, and this class overrides the hooks that initViews calls in order.
 */
package kt.beldario.fragment

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.blankj.utilcode.util.ScreenUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.beldario.fragment.course.MemberBuyHelper
import kt.beldario.fragment.memberbuy.KtMemberBuyFragment

class KtApplyForMemberGFragment : KtMemberBuyFragment() {
    /**
     * Returns the member-type key this variant passes to the shared purchase logic.
     */
    override fun getMemberType(): String = "hyqy_g_tab"

    override fun showIntroGuide() {
    }

    /**
     * Order matters here. The section, click and config setup comes before refreshData hides the
     * member header, and showBottomTab runs last so it can move bottomView into the new wrapper.
     */
    override fun initViews() {
        ViewUtils.hideViews(
            view?.findViewById<RelativeLayout>(R.id.header),
            view?.findViewById<ImageView>(R.id.back),
            view?.findViewById<View>(R.id.divider)
        )
        setupPositionItems(resources.getStringArray(R.array.position_array))
        groupTypes = resources.getStringArray(R.array.group_type_array)
        initSections()
        bindAllClicks()
        MemberBuyHelper.loadMemberView(this)
        loadAppConfig()
        bindHeaderTabs()
        refreshData()
        showBottomTab()
    }

    /**
     * Runs the inherited config load, then tries to fill groupDesc from groupText.
     */
    override fun loadAppConfig() {
        super.loadAppConfig()
        initBottomRecycler()

    }

    /**
     * Replaces the inherited refresh with hiding only. No data is reloaded here.
     */
    override fun refreshData() {
        ViewUtils.hideViews(
            view?.findViewById<LinearLayout>(R.id.memberHeader),
            view?.findViewById<View>(R.id.memberHeaderDivider),
            view?.findViewById<LinearLayout>(R.id.bottomParent),
            view?.findViewById<ImageView>(R.id.song30)
        )
    }

    override fun showBottomTab() {
        // Clears the container first, so calling this again swaps the wrapper out rather than
        // stacking a second one.
        view!!.findViewById<FrameLayout>(R.id.continer).removeAllViews()
        val wraper =
            inflateView(R.layout.wraper_for_memberg, view?.findViewById<FrameLayout>(R.id.continer)) as NestedScrollView
        val child = wraper.findViewById<View>(R.id.firstChild) as LinearLayout
        // Tints the back icon white.
        child.findViewById<ImageView>(R.id.back).setColorFilter(Color.parseColor("#ffffff"))
        ViewClickUtil.setOnDebouncedClickListener(child.findViewById<View>(R.id.back),
            object : ViewClickUtil.ClickAction {
                override fun perform() {
                    mActivity.finish()
                }
            })
        // If loading the first banner throws OutOfMemoryError, it falls back to loadImage for the
        // same drawable.
        try {
            ViewUtils.setImageResource(
                child.findViewById(R.id.wrapper_banner_part1),
                R.drawable.complete__info_for_group_header1
            )
        } catch (e: OutOfMemoryError) {
            loadImage(R.drawable.complete__info_for_group_header1, child.findViewById<ImageView>(R.id.wrapper_banner_part1))
        }

        val params = child.findViewById<View>(R.id.wrapper_banner_part2).layoutParams
        // The height is derived from ScreenUtils.getScreenWidth(). For example, 1080 gives round(1080 × 0.23803191) =
        // 257.
        params.height =
            Math.round(ScreenUtils.getScreenWidth() * 0.23803191f)
        child.findViewById<View>(R.id.wrapper_banner_part2).layoutParams = params
        loadImage(R.drawable.complete__info_for_group_header2, child.findViewById<ImageView>(R.id.wrapper_banner_part2))
        // bottomView becomes the last child of the scrolling column, below both banners.
        child.addView(bottomView)
        view!!.findViewById<FrameLayout>(R.id.continer).addView(wraper)
        // Called again once the wrapper is attached, so the groupDesc lookup also covers the newly
        // added views.
        initBottomRecycler()
        // Posting delays the scroll until after the wrapper is laid out. An immediate scroll would
        // see no content height yet.
        wraper.post(ScrollToBottomTask(wraper))
    }

    fun initBottomRecycler() {
        val desc = mRootView.findViewById<TextView>(R.id.groupDesc)
        // Does nothing if groupDesc isn't found or groupText hasn't loaded yet.
        if (null != desc && null != groupText) {
            desc.setText(groupText?.res_text)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showIntroTab() {
    }

    /**
     * Scrolls the given NestedScrollView to its bottom when the posted task runs.
     */
    private class ScrollToBottomTask(private val scrollView: NestedScrollView) : Runnable {

        override fun run() {
            scrollView.fullScroll(NestedScrollView.FOCUS_DOWN)
        }
    }


}
