/*
 * Base for a horizontal recommendation strip. The constructor inflates layoutId and runs
 * initViews. initViews fills the title, wires a debounced "more" click to onMoreClick and sets up
 * a horizontal list with overscroll. It then builds the adapter through createAdapter from
 * getItemLayoutId, getItemWidth and getBannerHeight, and adds getItemDecoration. loadData stores
 * the event name, and setData passes that event to the adapter before replacing its items.
 * Subclasses supply the title, item layout, more action and adapter, and may change sizes by
 * overriding the size methods.
 */
package kt.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.image.ImageLoader
import com.blankj.utilcode.util.ScreenUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.beldario.adapter.TrackingBaseAdapter
import kt.widget.decoration.EdgeSpacingDecoration
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

abstract class KtRecommendView<T> @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    /**
     * initViews runs inside this constructor, so any overrides it reaches run before the
     * subclass's own property initializers. For example, moreCommonItemVo in KtRecommendMemberView
     * is not yet set at that point.
     */
    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)
        initViews()
    }

    open val layoutId: Int
        get() = R.layout.recommend_courses
    protected lateinit var ktRecommentRecyclerViewAdapter: TrackingBaseAdapter<T>
    /**
     * This stays empty until loadData runs. setData passes whatever it holds, so calling setData
     * directly sends an empty event.
     */
    protected var event: String = ""

    open fun initViews() {
        // If the host Activity is destroyed, nothing is set up and the adapter stays unassigned
        // until setData creates it.
        if (context is Activity && (context as Activity).isDestroyed) return
        findViewById<TextView>(R.id.recommendTitle)?.text = getRecommendTitle()
        ViewClickUtil.setOnDebouncedClickListener(
                rootView?.findViewById<LinearLayout>(R.id.more),
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        onMoreClick()
                    }
                })
        if (rootView?.findViewById<ImageView>(R.id.moreArrow) != null) {
            ImageLoader.loadResIdPlain(context, R.drawable.more_arrow, rootView?.findViewById<ImageView>(R.id.moreArrow))
        }
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<KtCustomRecyclerView>(R.id.customRecyclerView).layoutManager = linearLayoutManager

        // 横向越界回弹
        try {
            // A failure here is printed and setup continues.
            OverScrollDecoratorHelper.setUpOverScroll(findViewById<KtCustomRecyclerView>(R.id.customRecyclerView), 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Sizes are read once here, so the adapter keeps the item width and banner height from
        // construction time.
        ktRecommentRecyclerViewAdapter = createAdapter(context, getItemLayoutId(), getItemWidth(), getBannerHeight())
        findViewById<KtCustomRecyclerView>(R.id.customRecyclerView).adapter = ktRecommentRecyclerViewAdapter
        findViewById<KtCustomRecyclerView>(R.id.customRecyclerView).addItemDecoration(getItemDecoration())

        // 默认不显示更多箭头
        hideMoreArrow();
        setMoreText("查看全部")
    }

    abstract fun onMoreClick()

    abstract fun getItemLayoutId(): Int

    abstract fun getRecommendTitle(): CharSequence

    /**
     * Splits ScreenUtils.getScreenWidth() into 75 units: 45 for the height and 33 for the width. For example, 750 gives
     * 450 and 330.
     */
    open fun getBannerHeight() = Math.floor(ScreenUtils.getScreenWidth() / 75.0 * 45f).toInt()

    open fun getItemWidth() = Math.floor(ScreenUtils.getScreenWidth() / 75.0 * 33f).toInt()

    open fun getItemDecoration(): EdgeSpacingDecoration {
        // With ScreenUtils.getScreenWidth() of 750, this gives spacings of 24 and 20.
        return EdgeSpacingDecoration(Math.floor(ScreenUtils.getScreenWidth() / 75.0 * 2.4f).toInt(), Math.floor(ScreenUtils.getScreenWidth() / 75.0 * 2f).toInt())
    }

    open fun setData(data: List<T>?) {
        // Any exception from creating or filling the adapter is swallowed.
        try {
            // This creates the adapter when initViews returned early, and that adapter is not
            // attached to the list.
            if (!::ktRecommentRecyclerViewAdapter.isInitialized) {
                ktRecommentRecyclerViewAdapter = createAdapter(context, getItemLayoutId(), getItemWidth(), getBannerHeight())
            }
            ktRecommentRecyclerViewAdapter.setEvent(event)
            ktRecommentRecyclerViewAdapter.replaceData(data)
        } catch (e: Exception) {

        }
    }

    abstract fun createAdapter(context: Context, itemLayoutId: Int, itemWidth: Int, bannerHeight: Int): TrackingBaseAdapter<T>

    open fun setRecommendTitle(title: String?) {
        findViewById<TextView>(R.id.recommendTitle)?.text = title
    }

    open fun hideMoreArrow() {
        ViewUtils.hideView(rootView?.findViewById<ImageView>(R.id.moreArrow))
    }

    open fun setMoreText(text: String) {
        ViewUtils.setText(text, rootView?.findViewById<TextView>(R.id.moreTxt))
    }

    open fun loadData(data: List<T>, eventPage: String) {
        event = eventPage
        setData(data)
    }

}
