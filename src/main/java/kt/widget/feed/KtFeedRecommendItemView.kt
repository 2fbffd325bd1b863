/*
 * Shows recommended products in one of two modes chosen by switchMode: a single product card, or a
 * horizontal scrolling list built by MyAdapter. setRecommendData reads the showRecommend flag that
 * switchMode sets, so switchMode should run first; until it does, the flag is false and data goes
 * to the list. Both modes report a tapped product through the same callBackListener. dataList is
 * the same list object the adapter was built with, so refilling it and calling setNewData updates
 * the list in place.
 */
package kt.widget.feed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import app.image.ImageLoader
import kt.bean.KtAdvProductViewVo
import kt.widget.KtCustomRecyclerView
import kt.widget.decoration.EdgeSpacingDecoration
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import java.math.BigDecimal
import kotlin.math.floor

class KtFeedRecommendItemView : FrameLayout {

    private lateinit var productCover: ImageView
    private lateinit var productTitle: TextView
    private lateinit var productPrice: TextView
    private lateinit var tagText: TextView
    private lateinit var recommendProduct: RelativeLayout


    private lateinit var customRecyclerView: KtCustomRecyclerView
    private var adapter: MyAdapter? = null
    /**
     * Called with the tapped product from either mode; while it is null, taps do nothing.
     */
    private var callBackListener: ((KtAdvProductViewVo?) -> Unit)? = null
    /**
     * True only after switchMode(1); it picks the branch taken in setRecommendData.
     */
    private var showRecommend = false
    /**
     * Handed to MyAdapter at construction, so the adapter renders this exact list.
     */
    private val dataList = ArrayList<KtAdvProductViewVo>()


    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.component_recommend_itemview, this, true)
        // In a layout preview initView is skipped, so the lateinit views stay unset and calling
        // setRecommendData or switchMode there would throw.
        if (!isInEditMode) {
            initView(context, attr, defStyleAttr)
        }

    }

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context) : this(context, null)

    fun setCallBackListener(listener: ((KtAdvProductViewVo?) -> Unit)?) {
        callBackListener = listener
    }

    fun setRecommendData(list: MutableList<KtAdvProductViewVo>?) {
        // A list that ViewFormatUtils.isNotEmpty rejects leaves whatever was shown before.
        if (!ViewFormatUtils.isNotEmpty(list)) return
        if (showRecommend) {
            // Card mode shows only the first item; the rest of the list is ignored.
            val item = list?.get(0)
            ImageLoader.loadRounded(context, item?.coverImg, productCover, ConvertUtils.dp2px(110f), ConvertUtils.dp2px(110f))
            ViewUtils.setText(item?.title, productTitle)

            val points = item?.points
            val cash = item?.cash
            // compareTo returns 1 only when cash is above zero. Example: cash 9.90 with points 200
            // gives "¥9.90+200", while points 200 with cash 0 falls to the next branch and shows
            // "200".
            if ((points ?: 0) > 0 && cash != null && cash.compareTo(BigDecimal.ZERO) == 1) {
                ViewUtils.setText("¥" + cash + "+" + points, productPrice)
                ViewUtils.showView(tagText)
            } else if ((points ?: 0) > 0) {
                ViewUtils.setText(points?.toString(), productPrice)
                ViewUtils.showView(tagText)
            } else {
                ViewUtils.setText("¥" + item?.cash, productPrice)
                ViewUtils.hideView(tagText)
            }
            // Registered again on every call, so a tap reports the item from the latest data.
            ViewClickUtil.setOnDebouncedClickListener(recommendProduct, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    callBackListener?.invoke(item)
                }
            })
        } else {
            // Cleared before refilling, so repeated calls replace the list rather than append to
            // it.
            dataList.clear()
            dataList.addAll(list!!)
            adapter?.setNewData(dataList)

        }
    }

    private fun initView(context: Context, attr: AttributeSet?, defStyleAttr: Int) {

        productCover = findViewById(R.id.productCover)
        productTitle = findViewById(R.id.productTitle)
        productPrice = findViewById(R.id.productPrice)
        tagText = findViewById(R.id.tag_text)
        recommendProduct = findViewById(R.id.recommendProduct)
        customRecyclerView = findViewById(R.id.custom_recycler_view)
        adapter = MyAdapter(R.layout.item_recommend_feed_detail, dataList)
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                // Positions at or past the end of dataList are ignored.
                if (i < dataList.size) {
                    val vo = dataList.get(i)
                    callBackListener?.invoke(vo)

                }
            }
        })
        customRecyclerView?.adapter = adapter
        customRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // If ScreenUtils.getScreenWidth() returns 750, horizontal spacing is floor(750 / 75 * 2.4) = 24 and vertical
        // spacing is floor(750 / 75 * 2) = 20.
        val spacingHorizontal = floor(ScreenUtils.getScreenWidth().toDouble() / 75 * 2.4f).toInt()
        val spacingVertival = floor(ScreenUtils.getScreenWidth().toDouble() / 75 * 2f).toInt()
        customRecyclerView?.addItemDecoration(EdgeSpacingDecoration(spacingHorizontal, spacingVertival))
        // If over-scroll setup throws, the stack trace is printed and the list keeps working
        // without it.
        try {
            OverScrollDecoratorHelper.setUpOverScroll(customRecyclerView, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 1 selects the single card; any other value selects the list. This only changes the flag and
     * visibility and does not move existing data between modes, so data should be set again after
     * switching.
     */
    fun switchMode(int: Int) {
        if (int == 1) {
            showRecommend = true
            ViewUtils.showView(recommendProduct)
            ViewUtils.hideView(customRecyclerView)
        } else {
            showRecommend = false
            ViewUtils.hideView(recommendProduct)
            ViewUtils.showView(customRecyclerView)
        }
    }

    class MyAdapter(i: Int, mDataList: MutableList<KtAdvProductViewVo>) : BaseQuickAdapter<KtAdvProductViewVo, BaseViewHolder>(i, mDataList) {
        /**
         * Null items leave the row's views untouched.
         */
        override fun convert(helper: BaseViewHolder, vo: KtAdvProductViewVo?) {
            vo?.let {
                // List images are 100dp square, smaller than the 110dp cover used in card mode.
                ImageLoader.loadRounded(mContext, vo?.coverImg, helper.getView(R.id.feedImage), ConvertUtils.dp2px(100f), ConvertUtils.dp2px(100f))
                helper.setText(R.id.feedTitle, vo?.title)
                // Uses the same price rules as card mode. When there are no positive points, the
                // cash price is shown without the tag.
                if (vo.points != null && vo.points!! > 0 && vo.cash != null && vo.cash!!.compareTo(BigDecimal.ZERO) == 1) {
                    ViewUtils.setText("¥" + vo?.cash + "+" + vo?.points?.toString(), helper.getView<TextView>(R.id.feedPrice))
                    ViewUtils.showView(helper.getView(R.id.tag_text))
                } else if (vo.points != null && vo.points!! > 0) {
                    ViewUtils.setText(vo?.points?.toString(), helper.getView<TextView>(R.id.feedPrice))
                    ViewUtils.showView(helper.getView(R.id.tag_text))
                } else {
                    ViewUtils.setText("¥" + vo?.cash, helper.getView<TextView>(R.id.feedPrice))
                    ViewUtils.hideView(helper.getView(R.id.tag_text))
                }

            }
        }
    }
}
