/*
 * Renders a list of KtCommonListVo sections, picking for each one a layout and a bind routine from
 * its showType string. getItemViewType turns that string into an int view type, onCreateViewHolder
 * inflates the layout chosen by getLayoutId, and onBindItem reads the showType again to dispatch
 * to one bind method per section kind. Member sections choose their layout from the membership
 * state when the holder is created, and binding then follows whichever layout was inflated.
 * Carousels go through the slider library, horizontal lists are handed to custom views, and
 * vertical lists rebuild their rows by hand. Several paths cast mContext to Activity, so the
 * adapter expects an Activity as its context.
 */
package kt.beldario.adapter.membersadapters

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daimajia.slider.library.Indicators.PagerIndicator
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.daimajia.slider.library.Animations.DescriptionAnimation
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AnimationHelper
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.ui.activity.MainActivity
import java.util.HashMap
import app.draft2.AppConfig
import app.image.EntityRouter
import app.image.ImageLoader
import kt.bean.KtCommonItemVo
import kt.bean.KtCommonListVo
import kt.bean.KtCommonShowType.Companion.BLOCK
import kt.bean.KtCommonShowType.Companion.CAROUSEL
import kt.bean.KtCommonShowType.Companion.EMPTY
import kt.bean.KtCommonShowType.Companion.LIST_HORIZON_LONG
import kt.bean.KtCommonShowType.Companion.LIST_HORIZON_SQUARE
import kt.bean.KtCommonShowType.Companion.LIST_VERTICAL
import kt.bean.KtCommonShowType.Companion.MEMBER
import kt.bean.KtCommonShowType.Companion.S_BLOCK
import kt.bean.KtCommonShowType.Companion.S_CAROUSEL
import kt.bean.KtCommonShowType.Companion.S_LIST_HORIZON_LONG_IMG
import kt.bean.KtCommonShowType.Companion.S_LIST_HORIZON_SQUARE_IMG
import kt.bean.KtCommonShowType.Companion.S_LIST_VERTICAL
import kt.bean.KtCommonShowType.Companion.S_MEMBER
import kt.beldario.activity.helper.PointMallAgent
import kt.beldario.activity.memberarea.KtMemberBuyActivity
import kt.beldario.adapter.CommentViewHolder
import kt.beldario.fragment.mainfragments.memberFragments.banner.BannerViews
import kt.widget.KtRecommendMemberSquareView
import kt.widget.KtRecommendMemberView

/**
 * Each bind method looks up its views by id on holder.itemView and only works on the layout
 * inflated for its own view type; screen-size and navigation calls use `mContext as Activity`,
 * which throws ClassCastException for a non-Activity context.
 */
class KtChoicenessAdapter(context : Context) : BaseAdapter<CommentViewHolder, KtCommonListVo>(context) {
    /**
     * Maps an int view type to a layout resource; EMPTY and any other unmatched value fall through
     * to the empty layout.
     */
    private fun getLayoutId(viewType : Int): Int {
        return if (viewType == CAROUSEL) {
            R.layout.item_choiceness_carousel
        } else if (viewType == BLOCK) {
            R.layout.item_choiceness_block
        } else if (viewType == LIST_HORIZON_LONG) {
            R.layout.item_choiceness_list_horizon
        } else if (viewType == LIST_HORIZON_SQUARE) {
            R.layout.item_choiceness_list_horizon_square
        } else if (viewType == LIST_VERTICAL) {
            R.layout.item_choiceness_list_vertical
        } else if (viewType == MEMBER) {
            // The layout choice reads the membership flag when the holder is created; onBindItem
            // picks the bind method from the views present in the inflated layout, so a recycled
            // holder is bound to match its own layout.
            if(UserSession.isAnyMember()) {
                R.layout.item_choiceness_member_invite
            } else {
                R.layout.item_choiceness_member
            }
        } else {
            R.layout.item_choiceness_empty
        }
    }

    /**
     * Unknown or null showType strings become EMPTY, so an unrecognised section still gets a
     * holder with the empty layout instead of failing.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).showType) {
            S_CAROUSEL -> CAROUSEL
            S_BLOCK -> BLOCK
            S_LIST_HORIZON_LONG_IMG -> LIST_HORIZON_LONG
            S_LIST_HORIZON_SQUARE_IMG -> LIST_HORIZON_SQUARE
            S_LIST_VERTICAL -> LIST_VERTICAL
            S_MEMBER -> MEMBER
            else -> EMPTY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        LogUtils.d("onCreateViewHolder")
        // The view type only picks the layout here; which binding runs is decided later from the
        // item's showType string.
        return CommentViewHolder(inflateView(getLayoutId(viewType), parent))
    }

    override fun onBindItem(result: KtCommonListVo, holder: CommentViewHolder, position: Int) {
        super.onBindItem(result, holder, position)
        // Dispatch uses the showType string rather than the int view type; EMPTY and unknown types
        // match no branch, so only the base binding runs for them.
        val type = getItem(position).showType
        when(type) {
            S_CAROUSEL -> {
                bindCarousel(result, holder)
            }
            S_BLOCK -> {
                bindBlock(result, holder)
            }
            S_LIST_HORIZON_SQUARE_IMG -> {
                bindListHorizonSquare(result, holder)
            }
            S_LIST_HORIZON_LONG_IMG -> {
                bindListHorizonLong(result, holder)
            }
            S_LIST_VERTICAL -> {
                bindListVertical(result, holder)
            }
            S_MEMBER -> {
                // Follows the layout inflated in getLayoutId: the invite layout holds
                // choicenessMemberInviteParent, and the member layout holds bannerMem and
                // animIcon.
                if(holder.itemView.findViewById<View>(R.id.choicenessMemberInviteParent) != null) {
                    bindMemberInvite(result, holder)
                } else {
                    bindMember(result, holder)
                }
            }
        }
    }

    /**
     * Sizes the invite card from the screen width, keeping a 35:15 aspect ratio, then sets its
     * image and share button.
     */
    private fun bindMemberInvite(vo : KtCommonListVo, holder: CommentViewHolder) {
        val choicenessMemberInviteParent = holder.itemView.findViewById<ConstraintLayout>(R.id.choicenessMemberInviteParent)
        val layoutParams = choicenessMemberInviteParent.layoutParams
        // Width is the screen width minus 24dp; for example a 1080px screen at density 3 gives
        // 1080 − 72 = 1008px.
        layoutParams.width = AppUtils.getScreenSize(mContext as Activity)[0] - ConvertUtils.dp2px(24.0f)
        // Integer arithmetic: 1008 * 15 / 35 = 432px high; multiplying before dividing avoids
        // losing precision early.
        layoutParams.height = layoutParams.width * 15 / 35
        choicenessMemberInviteParent.layoutParams = layoutParams

        ImageLoader.loadResIdRounded(mContext, R.drawable.member_fragment_choiceness_invite, holder.itemView.findViewById(R.id.choicenessInvite))
        ViewClickUtil.setOnDebouncedClickListener(holder.itemView.findViewById<TextView>(R.id.choicenessMemberInviteButton), object : ViewClickUtil.ClickAction {
            override fun perform() {
                // In any host other than MainActivity the button does nothing when clicked.
                if(mContext is MainActivity) {
                    (mContext as MainActivity).showSharePop()
                }
            }
        })
    }

    /**
     * Rows are rebuilt on every bind, so a recycled holder does not keep the rows of the section
     * it showed before.
     */
    private fun bindListVertical(vo : KtCommonListVo, holder: CommentViewHolder) {
        // keep the first child and rebuild the rest of the list
        val vFooter = holder.itemView.findViewById<LinearLayout>(R.id.listVerticalP).getChildAt(0)
        holder.itemView.findViewById<LinearLayout>(R.id.listVerticalP).removeAllViews()
        holder.itemView.findViewById<LinearLayout>(R.id.listVerticalP).addView(vFooter)

        // Each item gets a freshly inflated row appended after the kept first child; an empty
        // itemVos leaves only that child.
        for(item in vo.itemVos) {
            val layout = inflateView(R.layout.item_mem_list_vertical,
                    holder.itemView.findViewById(R.id.listVerticalP))
            holder.itemView.findViewById<LinearLayout>(R.id.listVerticalP).addView(layout)
            bindListItem(item, layout)
        }
    }

    /**
     * Fills one vertical-list row: a debounced click opens the item's entity, then title, author,
     * price or exclusivity tag, sales count and cover are set.
     */
    private fun bindListItem(item: KtCommonItemVo, view: View) {
        ViewClickUtil.setOnDebouncedClickListener(view, object : ViewClickUtil.ClickAction {
            override fun perform() {
                EntityRouter.openEntity(mContext as Activity, item.entityType, item.url, item.entityId)
            }
        })

        ViewUtils.setText(item.title, view.findViewById(R.id.memListVerticalTitle))
        ViewUtils.setText("" + item.author,
                view.findViewById(R.id.memListVerticalAuthor))

        // Items open to everyone show the member price against the struck-through original price,
        // but only when both prices are present; otherwise tag and prices become invisible and
        // keep their space.
        if (!item.memberOnly && !item.groupMemberOnly) {
            if (item.memberCash != null && item.cash != null) {
                ViewUtils.showViews(view.findViewById(R.id.memTag), view.findViewById(R.id.memGuideMemCash), view.findViewById(R.id.memGuideOriginalCash))
                ViewUtils.setText("会员", view.findViewById(R.id.memTag))
                ViewUtils.setText(java.lang.String.valueOf("¥ " + item.memberCash), view.findViewById(R.id.memGuideMemCash))
                ViewUtils.setText(java.lang.String.valueOf("¥ " + item.cash), view.findViewById(R.id.memGuideOriginalCash))
                val paint = view.findViewById<TextView>(R.id.memGuideOriginalCash).getPaint()
                paint.flags =  Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                ViewUtils.invisibleViews(view.findViewById(R.id.memTag), view.findViewById(R.id.memGuideMemCash), view.findViewById(R.id.memGuideOriginalCash))
            }
        }else{
            // Exclusive items hide both prices and show only a tag. It is the member tag when only
            // memberOnly is set; any item with groupMemberOnly gets the group tag.
            ViewUtils.invisibleViews(view.findViewById(R.id.memGuideMemCash), view.findViewById(R.id.memGuideOriginalCash))

            if(item.memberOnly&&!item.groupMemberOnly) {
                ViewUtils.setText("会员专享", view.findViewById(R.id.memTag))
            }else{
                ViewUtils.setText("园所专享", view.findViewById(R.id.memTag))
            }
        }

        var format = "" + item.saleTotal + "人已购"
        ViewUtils.setText(format, view.findViewById(R.id.listVerticalSaleTotal))
        // The cover is loaded at 90×123dp with a 5dp corner radius, matching the row's cover size.
        ImageLoader.loadRoundedWithRadius(mContext, item.coverImg, view.findViewById(R.id.listVerticalCover), ConvertUtils.dp2px(90f),
                ConvertUtils.dp2px(123f),
                ConvertUtils.dp2px(5f))

    }

    /**
     * Binds the membership promotion card; if the layout lacks either image view the whole item is
     * hidden and nothing else is bound.
     */
    private fun bindMember(vo : KtCommonListVo, holder: CommentViewHolder) {
        if (holder.itemView.findViewById<ImageView>(R.id.bannerMem) == null || holder.itemView.findViewById<ImageView>(R.id.animIcon) == null) {
            holder.itemView.visibility = View.GONE
            return
        }
        // The whole card is clickable and opens the membership purchase screen with a fixed source
        // label.
        ViewClickUtil.setOnDebouncedClickListener(holder.itemView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                KtMemberBuyActivity.launch(mContext, "from = 会员页-会员引导动画")
            }
        })

        // A missing config entry yields a null URL, which the check below treats like an empty
        // one.
        val luoBoDaBang = AppConfig.getConfig("luoBoDaBangBg")
        val bgUrl = if (luoBoDaBang == null) null else luoBoDaBang.value

        val luoBoDaBangBtn = AppConfig.getConfig("luoBoDaBangBtn")
        val btnUrl = if (luoBoDaBangBtn == null) null else luoBoDaBangBtn.value

        // remote images are used only when both are configured
        if (TextUtils.isEmpty(bgUrl) || TextUtils.isEmpty(btnUrl)) {
            // Fallback path: the bundled drawables are shown when either remote URL is missing, so
            // background and button always come from the same source.
            loadLocalImage(R.drawable.recommend_member_guide_bg, holder.itemView.findViewById(R.id.bannerMem))
            loadLocalImage(R.drawable.recommend_member_guide_button, holder.itemView.findViewById(R.id.animIcon))
        } else {
            // The local drawables act as placeholders while the remote images load, and
            // DiskCacheStrategy.ALL caches both the source and the transformed image on disk.
            Glide.with(mContext).load(AppUtils.getThumbnailUrl(bgUrl, 0, 0, false)).placeholder(R.drawable.recommend_member_guide_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.itemView.findViewById<ImageView>(R.id.bannerMem))
            Glide.with(mContext).load(AppUtils.getThumbnailUrl(btnUrl, 0, 0, false)).placeholder(R.drawable.recommend_member_guide_button).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.itemView.findViewById<ImageView>(R.id.animIcon))
        }
        // A new wobble animator is created and started on every bind of this card.
        AnimationHelper.createWobbleAnimator(holder.itemView.findViewById(R.id.animIcon), ConvertUtils.dp2px(105f), ConvertUtils.dp2px(29f)).start()
    }

    /**
     * Shows only the first item of the section as a banner whose height is a third of its width;
     * for example a 1008px width gives 336px.
     */
    private fun bindBlock(vo : KtCommonListVo, holder: CommentViewHolder) {
        val width = AppUtils.getScreenSize(mContext as Activity)[0] - ConvertUtils.dp2px(24f)
        val height = width / 3

        holder.itemView.findViewById<ImageView>(R.id.blockCover).layoutParams.height = height
        // Image and click are set only when there is a first item with a non-empty cover;
        // otherwise the image view keeps what it last showed.
        if(!vo.itemVos.isEmpty() && !TextUtils.isEmpty(vo.itemVos.get(0).coverImg)) {
            val img = vo.itemVos.get(0).coverImg
            ImageLoader.loadRoundedWithRadius(mContext, img, holder.itemView.findViewById(R.id.blockCover), width, height, ConvertUtils.dp2px(5f))

            ViewClickUtil.setOnDebouncedClickListener(holder.itemView.findViewById<ImageView>(R.id.blockCover), object : ViewClickUtil.ClickAction {
                override fun perform() {
                    // The analytics event carries the first item's title before the entity is
                    // opened.
                    AnalyticsUtils.trackEventWithLabel("hy_zbtj", "title=" + vo.itemVos.get(0).title)
                    EntityRouter.openEntity(mContext as Activity, vo.itemVos.get(0).entityType, vo.itemVos.get(0).url, vo.itemVos.get(0).entityId)
                }
            })
        }

        // An empty title leaves the title view's existing text unchanged.
        if(!TextUtils.isEmpty(vo.title)) {
            val title = vo.title
            ViewUtils.setText(title, holder.itemView.findViewById(R.id.blockTitle))
        }
    }

    /**
     * The divider is hidden but keeps its space when the section has no title; title and items are
     * passed to KtRecommendMemberView, which renders them.
     */
    private fun bindListHorizonLong(vo : KtCommonListVo, holder: CommentViewHolder) {
        if(TextUtils.isEmpty(vo.title)) {
            ViewUtils.invisibleViews(holder.itemView.findViewById(R.id.listHorizonLongDevider))
        } else {
            ViewUtils.showView(holder.itemView.findViewById(R.id.listHorizonLongDevider))
        }
        holder.itemView.findViewById<KtRecommendMemberView>(R.id.ktRecommendMemberView).setRecommendTitle(vo.title)
        holder.itemView.findViewById<KtRecommendMemberView>(R.id.ktRecommendMemberView).setData(vo.itemVos)
    }

    /**
     * Same as bindListHorizonLong but for the square-image list view.
     */
    private fun bindListHorizonSquare(vo : KtCommonListVo, holder: CommentViewHolder) {
        if(TextUtils.isEmpty(vo.title)) {
            ViewUtils.invisibleViews(holder.itemView.findViewById(R.id.listHorizonSquareDevider))
        } else {
            ViewUtils.showView(holder.itemView.findViewById(R.id.listHorizonSquareDevider))
        }
        holder.itemView.findViewById<KtRecommendMemberSquareView>(R.id.ktRecommendMemberSquareView).setRecommendTitle(vo.title)
        holder.itemView.findViewById<KtRecommendMemberSquareView>(R.id.ktRecommendMemberSquareView).setData(vo.itemVos)
    }

    /**
     * Sliders are replaced before initSlider starts auto-cycling, so cycling runs over the current
     * section's items.
     */
    private fun bindCarousel(vo : KtCommonListVo, holder: CommentViewHolder) {
        val sliders = BannerViews.createSliders(mContext, vo.itemVos)
        bindSliderViews(sliders, holder)
        initSlider(holder)
    }

    /**
     * Banner height is (screen width − 24dp) / 3, the same proportion as the block banner; errors
     * while sizing, such as a failed Activity cast, are printed and do not stop the slider setup
     * below.
     */
    private fun initSlider(holder: CommentViewHolder) {
        try {
            val llBanner = holder.itemView.findViewById<FrameLayout>(R.id.sliderWrapper)
            val layoutParams = llBanner.layoutParams
            layoutParams.height = (AppUtils.getScreenSize(mContext as Activity)[0] - ConvertUtils.dp2px(24.0f)) / 3
            llBanner.layoutParams = layoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }

        holder.itemView.findViewById<SliderLayout>(R.id.sliderLayout)!!.setPresetTransformer(SliderLayout.Transformer.Default)
        holder.itemView.findViewById<SliderLayout>(R.id.sliderLayout)!!.setCustomIndicator(holder.itemView.findViewById<PagerIndicator>(R.id.customIndicator))
        holder.itemView.findViewById<SliderLayout>(R.id.sliderLayout)!!.setCustomAnimation(DescriptionAnimation())
        // Sets the auto-cycle interval to 5000 ms before cycling starts on the next line.
        holder.itemView.findViewById<SliderLayout>(R.id.sliderLayout)!!.setDuration(5000)
        holder.itemView.findViewById<SliderLayout>(R.id.sliderLayout)!!.isFocusable = true
        holder.itemView.findViewById<SliderLayout>(R.id.sliderLayout)!!.startAutoCycle()
    }

    /**
     * Clears the slider layout first so rebinding a recycled holder does not stack sliders from
     * earlier sections; a failure while clearing is printed and the new sliders are still added.
     */
    fun bindSliderViews(data: List<DefaultSliderView>, holder: CommentViewHolder) {
        try {
            holder.itemView.findViewById<SliderLayout>(R.id.sliderLayout)!!.removeAllSliders()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        for (slider in data) {
            // Each click logs a viewHeadline event with the slider's title and carouselVoId taken
            // from its bundle (−1 when the id is absent), then opens the carousel target.
            slider.setOnSliderClickListener(object : BaseSliderView.OnSliderClickListener {
                override fun onSliderClick(clicked: BaseSliderView) {
                    val params = HashMap<String, String>()
                    params.put("title", slider.bundle.getString("title") + "")
                    params.put("carouselVoId", slider.bundle.getLong("carouselVoId", -1).toString() + "")
                    AnalyticsUtils.trackEventWithParams("viewHeadline", params)
                    PointMallAgent.openCarouselTarget(mContext as Activity, clicked)
                }
            })
            // Passes true to the slider's errorDisappear flag before the slider is added to the
            // layout.
            slider.errorDisappear(true)
            holder.itemView.findViewById<SliderLayout>(R.id.sliderLayout)!!.addSlider(slider)
        }
    }
}
