/*
 * Shows a mixed home-feed list in a RecyclerView, picking a layout and a bind routine for each row
 * from that item's recommendType. onBindViewHolder always runs bindDivider first and then one
 * type-specific binder. Ordinary article rows all go through bindCommon for the tag, title, cover,
 * author and click handlers. Special rows hand their data to dedicated views: a horizontal
 * carousel, course and material widgets, and a member banner. The fields lastIndex and
 * carouselDecorationAdded are shared across all bindings of this adapter instance.
 */
package kt.beldario.adapter

import android.content.Context
import app.image.ImageLoader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnimationHelper
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.HomeFeedVo
import com.velbemex.client.entity.UserLevel
import com.velbemex.client.ui.activity.CategoryDetailActivity
import com.velbemex.client.ui.activity.UserActivity
import com.velbemex.client.ui.component.UserLevelAvatar
import com.zhihu.matisse.GlideApp
import kotlin.math.floor
import app.draft2.AppConfig.AppConfigAccessor as AppConfigManager
import kt.beldario.activity.memberarea.KtMemberBuyActivity
import com.velbemex.client.adapter.HomeComplexRecyclerViewAdapter
import kt.widget.KtCustomRecyclerView
import kt.widget.KtRecommendViewForCourse
import kt.widget.KtRecommendViewForElectronicMaterial
import kt.widget.decoration.EdgeSpacingDecoration

class KtRecommendAdapter(context: Context) : BaseAdapter<KtRecommendAdapter.ItemViewHolder, HomeFeedVo>(context) {

    /**
     * Index of the final data row, set only by setDatas when its size argument is 0; bindDivider
     * gives that row no bottom margin.
     */
    private var lastIndex = 0
    /**
     * Adapter-wide flag, so the carousel spacing decoration is added at most once, no matter how
     * many carousel holders are bound.
     */
    private var carouselDecorationAdded = false

    /**
     * The numeric constants are the values HomeFeedVo.recommendType is expected to carry, and they
     * are returned directly as view types.
     */
    companion object {
        val electronicMaterialLabel = "电子素材"
        val courseTypeLabel = "学堂精品课"
        val typeHeaderFirst = 96
        val typeNormal = 97
        val typeMember = 98
        val typeMoreHeader = 99
        private val typeNoMoreHeader = 100
        val typeEMaterial = 101
        val typeCourse = 102
        val typeCarousel = 103
    }

    /**
     * Width is screen width scaled by 33/75, floored; on a 1080 px screen, 1080 / 75 * 33 = 475.2,
     * giving 475. It is recomputed on every read.
     */
    private val carouselItemWidth get() = floor(ScreenUtil.getScreenWidth().toDouble() / 75f * 33f).toInt()
    /**
     * Height keeps a 2.5:1 ratio with the width, so 475 gives 190.
     */
    private val carouselItemHeight get() = (carouselItemWidth / 2.5f).toInt()

    /**
     * Rows inside the data return the item's own recommendType unchanged, so any value without a
     * case in onBindViewHolder only gets logged.
     */
    override fun getItemViewType(position: Int): Int {
        val type: Int
        type = if (position >= datas.size) {   //super 已经多追加了一个尾巴 : footer
            super.getItemViewType(position)
        } else {
            val m = getItem(position) as HomeFeedVo
            m.recommendType
        }
        return type
    }

    /**
     * After refreshing, lastIndex is updated only when size is 0; for any other size it keeps its
     * previous value.
     */
    fun setDatas(datas: List<HomeFeedVo>, size: Int) {
        refreshData(datas, size)
        if (size == 0)  lastIndex = datas.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val holder: ItemViewHolder
        val rootView = inflateView(getLayoutResForType(viewType), parent)
        holder = ItemViewHolder(rootView)
        return holder
    }

    /**
     * 根据type 绑定不同的布局
     */
    private fun getLayoutResForType(viewType: Int): Int {
        // Headers with and without "more" use different layouts, but the first header shares the
        // more-header layout and normal rows share the no-more layout. Unknown types fall back to
        // the member layout.
        return when(viewType){
            typeMember -> R.layout.item_home_recommend_mem
            typeEMaterial -> R.layout.item_home_recommend_em
            typeCourse -> R.layout.item_home_recommend_cs
            typeCarousel -> R.layout.item_home_recommend_slider
            typeMoreHeader -> R.layout.item_home_recommend_first_nor
            typeHeaderFirst -> R.layout.item_home_recommend_first_nor
            typeNoMoreHeader -> R.layout.item_home_recommend_nor
            typeNormal -> R.layout.item_home_recommend_nor
            else -> R.layout.item_home_recommend_mem
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (holder.itemView == null || getItem(position) == null) {
            return
        }
        // Runs before the type binder, so bindCommon's hideDivider check can later override the
        // visibility set here.
        bindDivider(holder, position)
        when(getItemViewType(position)){
            typeNormal -> bindNormal(holder, position)
            typeHeaderFirst -> bindFirstHeaderItem(holder, position)
            typeMoreHeader -> bindMoreHeaderItem(holder, position)
            typeNoMoreHeader -> bindMoreHeader(holder, position)
            typeEMaterial -> bindEMaterial(holder, position)
            typeCourse -> bindCourse(holder, position)
            typeMember -> bindBannerContent(holder, position)
            typeCarousel  -> bindCarousel(holder, position)
            else -> com.blankj.utilcode.util.LogUtils.d(position.toString() + " == " + getItemViewType(position))
        }
    }

    /**
     * A fresh CarouselAdapter and LinearLayoutManager are attached on every bind, replacing
     * whatever the recycled view held before.
     */
    private fun bindCarousel(holder: ItemViewHolder, position: Int) {
        val model = getItem(position) as HomeFeedVo

        // A null or empty carousel list hides the whole row and stops before any adapter is
        // attached.
        if(model.carouselVos == null || model.carouselVos.isEmpty()){
            ViewUtils.hide(holder.itemView)
            return
        }else{
            ViewUtils.show(holder.itemView)
        }

        val adapter = CarouselAdapter(mContext,R.layout.item_for_home_recycler,carouselItemWidth,carouselItemHeight)
        adapter.sourceCode = "SY_EJLB"
        val mLinearLayoutManager = LinearLayoutManager(mContext)
        mLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        holder.itemView.findViewById<KtCustomRecyclerView>(R.id.carouselRecyclerView).layoutManager = mLinearLayoutManager
        holder.itemView.findViewById<KtCustomRecyclerView>(R.id.carouselRecyclerView).adapter = adapter

        // 间距装饰只添加一次
        if(!carouselDecorationAdded){
            // Margins scale with screen width like the item size; on 1080 px they are floor(14.4 *
            // 2.4) = 34 and floor(14.4 * 2) = 28. Re-adding on every bind would stack decorations
            // on a recycled RecyclerView.
            holder.itemView.findViewById<KtCustomRecyclerView>(R.id.carouselRecyclerView).addItemDecoration(

                    EdgeSpacingDecoration(floor(ScreenUtil.getScreenWidth().toDouble()/75f*2.4f).toInt(),floor(ScreenUtil.getScreenWidth().toDouble()/75f*2f).toInt())

            )
            carouselDecorationAdded = true
        }
        adapter.setDatas(model.carouselVos)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 根据位置和下一项的类型设置分割线的下边距
     */
    fun bindDivider(holder: ItemViewHolder, position: Int) {
        /**
         * Layouts without a recommendDivider view are skipped entirely.
         */
        if (holder.itemView.findViewById<View>(R.id.recommendDivider)?.layoutParams == null) return
        val params = holder.itemView.findViewById<View>(R.id.recommendDivider)?.layoutParams  as LinearLayout.LayoutParams
        val dp_30 = SizeUtils.dp2px(30f)
        var value = 0
        /**
         * Row 0 always gets a 30 dp margin; login state decides only whether the divider is
         * visible.
         */
        if (position == 0) {
            value = if (UserSession.isLoggedIn()) {
                ViewUtils.show(holder.itemView.findViewById(R.id.recommendDivider))
                dp_30
            } else {
                ViewUtils.hide(holder.itemView.findViewById(R.id.recommendDivider))
                dp_30
            }
        } else {
            ViewUtils.show(holder.itemView.findViewById(R.id.recommendDivider))
            // Outside row 0 the margin depends on the next row's type, e.g. 13 dp before a course
            // row, 0 before a member banner, and 30 dp otherwise. The lastIndex row and the final
            // adapter position keep the initial 0.
            if (position != lastIndex && position < itemCount - 1) {
                when(getItemViewType(position + 1)){
                    typeEMaterial, typeCourse, typeMoreHeader -> value = SizeUtils.dp2px(13f)
                    typeMember -> value = 0
                    else -> value = SizeUtils.dp2px(30f)
                }
            }
        }
        params.bottomMargin = value
        holder.itemView.findViewById<View>(R.id.recommendDivider)?.layoutParams = params

    }

    /**
     * Normal rows add nothing beyond the shared content binding.
     */
    private fun bindNormal(holder: ItemViewHolder, position: Int) {
        bindCommon(holder, position)
    }

    /**
     * More-header rows bind the category title row first, then the shared content.
     */
    private fun bindMoreHeaderItem(holder: ItemViewHolder, position: Int) {
        bindMoreHeaderTitle(holder, position)
        bindCommon(holder, position)
    }

    /**
     * 不显示更多的头
     */
    private fun bindMoreHeader(holder: ItemViewHolder, position: Int) {
        ViewUtils.hide(holder.itemView.findViewById(R.id.more))
        bindCommon(holder, position)
    }

    /**
     * The specialConvertForCS data and a fixed source code string are passed straight to the
     * course widget, which does its own layout.
     */
    private fun bindCourse(holder: ItemViewHolder, position: Int) {
        val ktRecommendView: KtRecommendViewForCourse = holder.itemView.findViewById(R.id.ktRecommendViewForCourse)
        val data = (getItem(position) as HomeFeedVo).specialConvertForCS
        ktRecommendView.loadData(data, "SY_XTJPK")
    }

    /**
     * Same as bindCourse, but for the electronic-material widget with specialConvertForEM data.
     */
    private fun bindEMaterial(holder: ItemViewHolder, position: Int) {
        val ktRecommendView: KtRecommendViewForElectronicMaterial = holder.itemView.findViewById(R.id.ktRecommendViewForEM)
        val data = (getItem(position) as HomeFeedVo).specialConvertForEM
        ktRecommendView.loadData(data, "SY_DZSC")
    }

    /**
     * 普通条目的共同部分
     * 标签, 标题, 封面, 作者, 日期
     */
    private fun bindCommon(holder: ItemViewHolder, position: Int) {
        // The type tag is bound first because its visibility depends on the view type, not on the
        // item.
        bindTypeTag(holder, position)
        val vo: HomeFeedVo = getItem(position) as HomeFeedVo
        // Whole-row clicks are routed to HomeComplexRecyclerViewAdapter.handleItemClick with the
        // item captured at bind time.
        ClickUtils.setClickListener(holder.itemView.findViewById(R.id.norParent), object : ClickUtils.ClickListener {
            override fun onClick() {
                HomeComplexRecyclerViewAdapter.handleItemClick(mContext, vo)
            }
        })
        bindTitleAndCover(holder, vo)
        bindAuthor(holder, vo)
        // The item's own hideDivider flag wins over the visibility bindDivider chose.
        if (vo.hideDivider) {
            ViewUtils.hide(holder.itemView.findViewById(R.id.recommendDivider))
        } else {
            ViewUtils.show(holder.itemView.findViewById(R.id.recommendDivider))
        }
        ClickUtils.setClickListener(holder.itemView.findViewById(R.id.unserInfoParent), object : ClickUtils.ClickListener {
            override fun onClick() {
                // A missing author opens the user screen with id 0.
                UserActivity.start(mContext, vo.authorVo?.id ?: 0L)
            }
        })
    }

    /**
     * 类型 标签
     */
    private fun bindTypeTag(holder: ItemViewHolder, position: Int) {
        val type = getItemViewType(position)
        // Only first-header and normal rows show the tag; every other type hides it.
        if (type != typeHeaderFirst && type != typeNormal) {
            ViewUtils.hide(holder.itemView.findViewById(R.id.typeTag))
        } else {
            ViewUtils.show(holder.itemView.findViewById(R.id.typeTag))
            val model: HomeFeedVo = getItem(position) as HomeFeedVo
            ViewUtils.setText(model.contentTypeText, holder.itemView.findViewById(R.id.typeTag))
            ClickUtils.setClickListener(holder.itemView.findViewById(R.id.typeTag), object : ClickUtils.ClickListener {
                override fun onClick() {
                    // The click reads the item again at the captured position at click time, and
                    // passes id 0 when contentTypeId is null.
                    val m = getItem(position) as HomeFeedVo
                    CategoryDetailActivity.start(mContext, m.contentTypeId ?: 0L, (getItem(position) as HomeFeedVo).contentTypeText)
                }
            })
        }
    }

    /**
     * 标题,封面
     */
    private fun bindTitleAndCover(holder: ItemViewHolder, vo: HomeFeedVo) {
        val paint = holder.itemView.findViewById<TextView>(R.id.title).paint
        // Bolding is set on the TextView's Paint, so it persists on the recycled view.
        paint.isFakeBoldText = true
        ViewUtils.setText(vo.title.trim(), holder.itemView.findViewById(R.id.title))
        ViewUtils.setText(vo.descs.trim(), holder.itemView.findViewById(R.id.desc))
        // The cover spans the screen minus 24 dp, with a 351:158 aspect ratio from integer math.
        // On a 1080 px screen at 3x density, width is 1008 and height is 1008 * 158 / 351 = 453.
        var imgWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24f)
        var imgHeight = imgWidth * 158 / 351
        var params = holder.itemView.findViewById<ImageView>(R.id.cover).layoutParams
        params.height = imgHeight
        holder.itemView.findViewById<ImageView>(R.id.cover).layoutParams = params
        // The loader receives the computed size and a 5 dp corner radius.
        ImageLoader.loadRoundedWithRadius(mContext, vo.coverImage, holder.itemView.findViewById(R.id.cover), imgWidth, imgHeight, SizeUtils.dp2px(5f))
    }

    /**
     * 显示作者信息
     */
    fun bindAuthor(holder: ItemViewHolder, vo: HomeFeedVo) {
        // With no author, a bundled icon, the BIGV level and a fixed name are shown instead of
        // user data.
        if (vo.authorVo == null) {
            holder.itemView.findViewById<UserLevelAvatar>(R.id.authorAvatar).setAvatar(SizeUtils.dp2px(20f), R.mipmap.icon_round, UserLevel.BIGV)
            ViewUtils.setText("小树课堂", holder.itemView.findViewById(R.id.authorName))
        } else {
            holder.itemView.findViewById<UserLevelAvatar>(R.id.authorAvatar).setAvatar(SizeUtils.dp2px(20f), vo.authorVo.avatar, vo.authorVo.level)
            ViewUtils.setText(vo.authorVo.userName, holder.itemView.findViewById(R.id.authorName))
        }
        // The date is formatted the same way whether or not an author is present.
        ViewUtils.setText(AppUtils.formatDate(vo.dispDate), holder.itemView.findViewById(R.id.time))
    }

    private fun bindFirstHeaderItem(holder: ItemViewHolder, position: Int) {
        bindFirstHeader(holder, position)
        bindCommon(holder, position)
    }

    /**
     * Shows the divider above the title row and a fixed heading text, with the "more" link hidden.
     */
    private fun bindFirstHeader(holder: ItemViewHolder, position: Int) {
        ViewUtils.showViews(holder.itemView.findViewById(R.id.firstHeaderDivider),
                holder.itemView.findViewById(R.id.recommendTitleParent))
        ViewUtils.setText("往期内容", holder.itemView.findViewById(R.id.recommendTitle))
        ViewUtils.hide(holder.itemView.findViewById(R.id.more))
    }

    /**
     * 分类标题头: 分类名和查看全部
     */
    private fun bindMoreHeaderTitle(holder: ItemViewHolder, position: Int) {
        // The arrow is hidden even though its image is set further down.
        ViewUtils.hide(holder.itemView.findViewById(R.id.moreArrow))
        ViewUtils.setText("查看全部", holder.itemView.findViewById(R.id.moreTxt))
        // The first-header divider is hidden here because more-header rows share that layout and
        // could reuse a view bound as a first header.
        ViewUtils.hide(holder.itemView.findViewById(R.id.firstHeaderDivider))
        ViewUtils.showViews(holder.itemView.findViewById(R.id.recommendTitleParent),
                holder.itemView.findViewById(R.id.recommendTitle),
                holder.itemView.findViewById(R.id.more))
        ViewUtils.setText((getItem(position) as HomeFeedVo).contentTypeText, holder.itemView.findViewById(R.id.recommendTitle))
        ViewUtils.setImageResource(holder.itemView.findViewById(R.id.moreArrow), R.drawable.more_arrow)
        ClickUtils.setClickListener(holder.itemView.findViewById(R.id.more), object : ClickUtils.ClickListener {
            override fun onClick() {
                val m = getItem(position) as HomeFeedVo
                // The click re-reads the item at the captured position, defaulting the id to 0 and
                // the title to an empty string.
                CategoryDetailActivity.start(mContext, m.contentTypeId ?: 0L, (getItem(position) as HomeFeedVo).contentTypeText ?: "")
            }
        })
    }

    private fun bindBannerContent(holder: ItemViewHolder, position: Int) {
        // If the inflated layout lacks either image view, the entire row is collapsed with GONE
        // instead of being bound.
        if (holder.itemView.findViewById<ImageView>(R.id.banner) == null || holder.itemView.findViewById<ImageView>(R.id.animIcon) == null) {
            holder.itemView.visibility = View.GONE
            return
        }
        ClickUtils.setClickListener(holder.itemView, object : ClickUtils.ClickListener {
            override fun onClick() {
                KtMemberBuyActivity.start(mContext, "from = 首页-会员引导动画")
            }
        })
        // Background and button images come from two remote config entries; both must be non-empty
        // to load remotely.
        val bg: String? = AppConfigManager.getConfig("luoBoDaBangBg")?.value
        val btnBg: String? = AppConfigManager.getConfig("luoBoDaBangBtn")?.value

        if (!TextUtils.isEmpty(bg) && !TextUtils.isEmpty(btnBg)) {
            // Glide shows the bundled drawables as placeholders and caches both source and
            // transformed images on disk.
            GlideApp.with(mContext).load(AppUtils.getImageUrl(bg, 0, 0, false)).placeholder(R.drawable.recommend_member_guide_bg).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(holder.itemView.findViewById<ImageView>(R.id.banner))
            GlideApp.with(mContext).load(AppUtils.getImageUrl(btnBg, 0, 0, false)).placeholder(R.drawable.recommend_member_guide_button).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(holder.itemView.findViewById<ImageView>(R.id.animIcon))
        } else {
            // Without both config values, the same bundled drawables used as placeholders are
            // shown directly.
            ViewUtils.setImageResource(holder.itemView.findViewById(R.id.banner), R.drawable.recommend_member_guide_bg)
            ViewUtils.setImageResource(holder.itemView.findViewById(R.id.animIcon), R.drawable.recommend_member_guide_button)
        }
        // A new wobble animator is created and started on every bind of this row, with sizes of
        // 105 dp and 29 dp.
        AnimationHelper.createWobbleAnimator(holder.itemView.findViewById(R.id.animIcon), SizeUtils.dp2px(105f), SizeUtils.dp2px(29f)).start()
    }
}
