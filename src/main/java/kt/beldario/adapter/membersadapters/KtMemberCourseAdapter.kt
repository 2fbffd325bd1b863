/*
 * Binds a list of CourseVo items into two row layouts: items flagged as header show one line of
 * text built from the keyword, and every other item shows a cover, title, first author, price
 * block, sale count and an optional audition marker. getItemViewType picks a type from the header
 * flag, onCreateViewHolder maps that type to a layout, and onBindItem sends the row to the bind
 * helpers. setKeyword and setShowAudition only store values that are read at bind time, so call
 * them before rows are bound or rebind afterwards.
 */
package kt.beldario.adapter.membersadapters

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.ui.activity.CourseDetailActivity
import kt.beldario.adapter.CommentViewHolder
import kt.beldario.activity.memberids.KtMemberTrainingCenterAct
import kt.beldario.activity.memberresource.KtMemberResourceAct
import kt.search.ui.act.KtSearchResultAct
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Open, and bindPrices is open, so a subclass can replace the price block and keep the rest of the
 * row binding.
 */
open class KtMemberCourseAdapter(context: Context) : BaseAdapter<CommentViewHolder, CourseVo>(context) {
    /**
     * The two view type values only need to differ from each other.
     */
    private val headerViewType = 0x111
    private val itemViewType = 0x222
    /**
     * Read in onBindItem; when false, bindAudition is not called.
     */
    private var showAudition = false
    private var keyword: String = ""

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun setShowAudition(value:Boolean){
        showAudition = value
    }


    /**
     * Any view type other than itemViewType maps to the header layout.
     */
    private fun getLayoutId(viewType: Int): Int {
        if (viewType == itemViewType) {
            return R.layout.item_mem_list_vertical
        } else {
            return R.layout.item_mem_list_vertical_header
        }
    }

    /**
     * Header rows are ordinary entries in the data list, so a header item takes up a position like
     * any other item.
     */
    override fun getItemViewType(position: Int): Int {
        val courseVo = getItem(position)
        return if (courseVo.isHeader) headerViewType else itemViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val layoutId = getLayoutId(viewType)
        val itemView = inflaterItemView(layoutId, parent)
        val result = CommentViewHolder(itemView)

        return result
    }

    /**
     * Chooses one of four price displays from memberOnly, isGroupMemberOnly and memberCash. Both
     * price views are first shown, and the original price is struck through and greyed, because a
     * recycled holder may still carry the hidden state or the bold black style left by an earlier
     * bind.
     */
    open fun bindPrices(result:CourseVo, holder: CommentViewHolder){
        ViewUtils.showViews(
                holder.itemView.findViewById<TextView>(R.id.memGuideMemCash),
                holder.itemView.findViewById<TextView>(R.id.memGuideOriginalCash)
        )
        // Assigning flags replaces the whole paint flag set with the strike-through flag alone.
        holder!!.itemView.findViewById<TextView>(R.id.memGuideOriginalCash).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        holder!!.itemView.findViewById<TextView>(R.id.memGuideOriginalCash).setTextColor(mContext.resources.getColor(R.color.text_gray))
        // With no productVo, the row keeps only the reset state above, and the tag and sale count
        // are not touched.
        if (result.productVo != null) {
            // Branch one covers a product open to all with a positive or missing member price. For
            // example, memberCash 9.9 and cash 19.9 show 9.9 and a struck-through 19.9. memberOnly
            // is compared with true or false, so a null value fails the first three tests and
            // falls to the last branch.
            if ((result.productVo.memberOnly == false && !result.productVo.isGroupMemberOnly) && (result.productVo.memberCash == null || result.productVo.memberCash.compareTo(BigDecimal.ZERO) > 0)) {
                // without a member price the regular price is shown as the member price
                if (result.productVo.memberCash == null) {
                    result.productVo.memberCash = result.productVo.cash
                }
                ViewUtils.setText("会员特价", holder.itemView.findViewById<TextView>(R.id.memTag))
                ViewUtils.setText("¥ " + formatPrice(result.productVo.memberCash), holder.itemView.findViewById<TextView>(R.id.memGuideMemCash))
                ViewUtils.setText("¥ " + formatPrice(result.productVo.cash), holder.itemView.findViewById<TextView>(R.id.memGuideOriginalCash))
                holder.itemView.findViewById<TextView>(R.id.memGuideOriginalCash).typeface = Typeface.DEFAULT

            } else if ((result.productVo.memberOnly == false && !result.productVo.isGroupMemberOnly) && result.productVo.memberCash != null && result.productVo.memberCash.compareTo(BigDecimal.ZERO) <= 0) {
                bindMemberFree(holder,result)

            } else if (result.productVo.memberOnly == true && !result.productVo.isGroupMemberOnly) {

                // Branch three covers a members-only product. The prices appear only when
                // memberCash is positive and UserSession.isMemberP1() is true; otherwise only the
                // tag stays visible.
                ViewUtils.setText("会员专享", holder.itemView.findViewById<TextView>(R.id.memTag))
                if (result.productVo.memberCash != null && result.productVo.memberCash.compareTo(BigDecimal.ZERO) > 0 && UserSession.isMemberP1()) {
                    ViewUtils.setText("¥ " + formatPrice(result.productVo.memberCash), holder.itemView.findViewById<TextView>(R.id.memGuideMemCash))
                    ViewUtils.setText("¥ " + formatPrice(result.productVo.cash), holder.itemView.findViewById<TextView>(R.id.memGuideOriginalCash))
                    holder.itemView.findViewById<TextView>(R.id.memGuideOriginalCash).typeface = Typeface.DEFAULT
                } else {
                    ViewUtils.hideViews(
                            holder.itemView.findViewById<TextView>(R.id.memGuideMemCash),
                            holder.itemView.findViewById<TextView>(R.id.memGuideOriginalCash)
                    )

                }
            } else {
                // Branch four covers group-members-only products, or a null memberOnly, and hides
                // both prices.
                ViewUtils.setText("会员专享", holder.itemView.findViewById<TextView>(R.id.memTag))
                ViewUtils.hideViews(
                        holder.itemView.findViewById<TextView>(R.id.memGuideMemCash),
                        holder.itemView.findViewById<TextView>(R.id.memGuideOriginalCash)
                )
            }

            // toInt drops any fraction, so a total of 0.5 counts as zero and hides the view.
            if(result.productVo.fakeSaleTotal != null && result.productVo.fakeSaleTotal.toInt() > 0){
                ViewUtils.showView(holder.itemView.findViewById(R.id.listVerticalSaleTotal))
                ViewUtils.setText("${result.productVo.fakeSaleTotal.toInt()}人已购",holder.itemView.findViewById(R.id.listVerticalSaleTotal))
            }else{
                ViewUtils.hideView(holder.itemView.findViewById(R.id.listVerticalSaleTotal))
            }
        }

    }

    /**
     * Turns the original-price view into the main price: black, bold and not struck through, with
     * the member price hidden. bindPrices undoes this at the start of each bind.
     */
    private fun bindMemberFree(holder: CommentViewHolder,vo:CourseVo) {
        ViewUtils.setText("会员免费", holder.itemView.findViewById(R.id.memTag))
        ViewUtils.setText("¥ " + formatPrice(vo.productVo.cash), holder.itemView.findViewById(R.id.memGuideOriginalCash))
        ViewUtils.hideView(holder.itemView.findViewById(R.id.memGuideMemCash))
        holder.itemView.findViewById<TextView>(R.id.memGuideOriginalCash).setTextColor(mContext.resources.getColor(R.color.black_161617))
        holder.itemView.findViewById<TextView>(R.id.memGuideOriginalCash).typeface = Typeface.DEFAULT_BOLD
        holder!!.itemView.findViewById<TextView>(R.id.memGuideOriginalCash).paint.flags = 0
    }

    private fun bindTitle(vo: CourseVo, holder: CommentViewHolder) {
        ViewUtils.setText(vo.title, holder.itemView.findViewById<TextView>(R.id.memListVerticalTitle))
    }

    private fun bindAudition(vo: CourseVo, holder: CommentViewHolder) {
        if(AppUtils.isAuditionAllowed(vo)){
            ViewUtils.showView(holder.itemView.findViewById(R.id.memGuideCourseAudition))
        }else{
            ViewUtils.hideView(holder.itemView.findViewById(R.id.memGuideCourseAudition))
        }
    }

    private fun bindAuthor(vo: CourseVo, holder: CommentViewHolder) {
        // Only the first author is used. A null or empty list leaves the author view as it was,
        // and a null first entry gets fixed fallback text.
        val authorVos = vo.authorDescVos
        if(authorVos != null && authorVos.size>0){
            val aV = authorVos[0]
            if(aV != null){
                AppUtils.setTextIfNotEmpty(""+aV.name,holder.itemView.findViewById(R.id.memListVerticalAuthor))
            }else{
                AppUtils.setTextIfNotEmpty("示例机构",holder.itemView.findViewById(R.id.memListVerticalAuthor))
            }
        }

    }

    private fun bindCover(vo: CourseVo, holder: CommentViewHolder) {
        // Uses the long cover, and falls back to coverImg only when longCoverImg is null.
        val courseImg = if(vo.longCoverImg == null) vo.coverImg else vo.longCoverImg
        // The three dp values are converted to pixels for the screen density before they are
        // passed to the loader.
        ImageLoader.loadRoundedWithRadiusPlaceholder(mContext, courseImg,
                holder.itemView.findViewById<ImageView>(R.id.listVerticalCover),
                ConvertUtils.dp2px(90f),
        ConvertUtils.dp2px(123f),
        ConvertUtils.dp2px(5f))
    }

    /**
     * Header rows get only their text and no click listener. Every other row gets a debounced
     * click that opens the course detail screen, and then the bind helpers run.
     */
    override fun onBindItem(result: CourseVo, holder: CommentViewHolder, position: Int) {
        super.onBindItem(result, holder, position)

        if(!result.isHeader){
            ViewClickUtil.setOnDebouncedClickListener(holder.itemView, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    // The entry label depends on the type of the hosting context. A search result
                    // screen also tracks an analytics event on each click, and any other host
                    // passes null.
                    var from = when(mContext){
                        is KtSearchResultAct -> "搜索结果进入".also {
                            AnalyticsUtils.trackEvent("ss_kcnr_dj")
                        }
                        is KtMemberResourceAct -> "资源库进入"
                        is KtMemberTrainingCenterAct -> "培训中心进入"
                        else -> null
                    }
                    CourseDetailActivity.start5(mContext, result.id,from)
                }
            })
            bindCover(result,holder)
            bindTitle(result, holder)
            bindAuthor(result, holder)
            bindPrices(result,holder)
            if(showAudition){
                bindAudition(result, holder)
            }
        }else{//header
            // The keyword appears inside quotes, so it must be set before the header row is bound.
            val headerStr = "\"$keyword\"相关的课程内容较少\n看看以下人气内容吧～"
            ViewUtils.setText(headerStr,holder.itemView.findViewById(R.id.headerTv))
        }
    }

    /**
     * The #.# pattern keeps at most one decimal and drops trailing zeros: 20.00 gives 20 and 12.34
     * gives 12.3, using half-even rounding by default. A new formatter is built on each call.
     */
    fun formatPrice(bigDecimal: BigDecimal): String {
        val df = DecimalFormat("#.#")
        return df.format(bigDecimal)
    }
}
