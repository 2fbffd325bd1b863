/*
 * Runs a membership purchase screen that swaps two panels in one container: an intro panel with a
 * long-image list and an agreement link, and an application form panel with its own image list,
 * six fields and a submit button. initViews inflates both panels, shows the form panel, asks
 * MemberBuyHelper to load the member view, reads display config and wires every click. List items
 * arrive later as DataAddEvent on the event bus and go to one of the two adapters by type. The pay
 * button launches a purchase activity with productId and cash, which only bindMemberData sets, so
 * before it runs they are -1 and null. allowBack lets a back press close open popups first.
 */
package kt.beldario.fragment.memberbuy

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.KeyboardWatcher
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.event.DataAddEvent
import com.velbemex.client.event.RefreshEvent
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.velbemex.client.widget.pop.MemberBuySuccessPop

import app.draft2.AppConfig
import app.draft2.WxUtils

import java.math.BigDecimal
import java.math.RoundingMode

import kankan.wheel.widget.WheelView
import kankan.wheel.widget.adapters.ArrayWheelAdapter

import kotlinx.android.synthetic.main.fragment_member_buy.*
import kotlinx.android.synthetic.main.member_g_bottom.*

import kt.bean.KtMemberViewVo
import kt.bean.KtTmpMemberGroupText
import kt.beldario.activity.memberarea.KtMemberBuyActivity
import kt.beldario.activity.memberarea.KtPersonalMemberBuyActivity
import kt.beldario.activity.web.KtSimpleWebAct
import kt.beldario.adapter.KtMemberBuyLongImgContainerAdapter
import kt.beldario.fragment.course.MemberBuyHelper
import kt.widget.pop.KtMemberBuyBottomPop

/**
 * Implements BackPressCallback so that a KtMemberBuyActivity host asks allowBack before leaving;
 * almost every method is open and can be overridden.
 */
open class KtMemberBuyFragment: ExpandBaseFragment(), BaseActivity.BackPressCallback {
  /**
   * Set only by bindMemberData and read by the pay button; null until member data is bound.
   */
  var cash:BigDecimal?= null
    private set
  /**
   * Stays -1 until bindMemberData runs, and returns to -1 when the bound data has no productId.
   */
  var productId = -1L
    private set
  /**
   * The inflated form panel; several methods dereference it with !!, so they must run after
   * initBottomView has inflated it.
   */
  var bottomView: View? = null
    private set
  /**
   * Labels for the group picker, loaded in initViews; the picker is skipped while this is null.
   */
  var groupTypes: Array<String>? = null
  open var confirmPop: BasicFunctionOnlyConfirmPopWindow? = null
  /**
   * Both are null vals here, so allowBack skips their checks unless a subclass overrides them.
   */
  open val successPop: MemberBuySuccessPop? =null
  open val bottomPop: KtMemberBuyBottomPop? = null
  /**
   * Ensures the form-tab banner is shown at most once per fragment instance.
   */
  private var hasShownGuide = false
  private var introView: View? = null
  /**
   * Assigned to the submit button by updateApplyButtonBackground, depending on isFormValid.
   */
  open val enabledDrawable = BPlusApplication.mContext.resources.getDrawable(R.drawable.shape_member_exchange_commit_default)
  open val disabledDrawable = BPlusApplication.mContext.resources.getDrawable(R.drawable.shape_member_exchange_commit_default)
  /**
   * Built by loadAppConfig; each of its three parts may be null when the config key is absent.
   */
  open var groupText: KtTmpMemberGroupText? = null
  private var introRecycler: RecyclerView? = null
  private var bottomRecycler: RecyclerView? = null
  var introAdapter: KtMemberBuyLongImgContainerAdapter? = null
    private set
  var bottomAdapter: KtMemberBuyLongImgContainerAdapter? = null
    private set
  override fun getLayoutId(): Int {
    return R.layout.fragment_member_buy
  }



  /**
   * Required for the two onEvent handlers below to receive events.
   */
  override fun isEventBusEnabled(): Boolean {
    return true
  }

  /**
   * Order matters: both panels are inflated before showBottomTab puts bottomView into continer,
   * and clicks are bound only after the views they target exist.
   */
  override fun initViews() {
    resources.getStringArray(R.array.position_array)
    groupTypes = resources.getStringArray(R.array.group_type_array)
    initSections()

    updatePayButton()

    showBottomTab()
    MemberBuyHelper.loadMemberView(this)
    loadAppConfig()
    bindAllClicks()
    refreshData()
  }

  /**
   * getConfig may return null, and ?.value then passes null into the matching slot instead of
   * throwing.
   */
  open fun loadAppConfig() {
    groupText = KtTmpMemberGroupText(AppConfig.factory.getConfig("yshysq_ms")?.value,AppConfig.factory.getConfig("yshysq_jg")?.value,AppConfig.factory.getConfig("zyk_yshysq_tb")?.value)
  }

  open fun initSections() {
    initIntroView()
    initBottomView()
  }

  /**
   * The first matching branch wins, so a session that is both trial and P1 gets the trial coupon
   * image with the pay label.
   */
  open fun updatePayButton() {
    when {
      UserSession.isMemberPTrail() -> { ViewUtils.showView(song30)
        ViewUtils.setImageResource(song30, R.drawable.member_trial_song_coupon)
        ViewUtils.setText("立即支付", payBtnView) }
      UserSession.isMemberP1() -> {ViewUtils.showView(song30)
        ViewUtils.setImageResource(song30, R.drawable.member_song_30)
        ViewUtils.setText("立即续费", payBtnView) }
      else -> {ViewUtils.hideView(song30)
        ViewUtils.setText("立即支付", payBtnView)}
    }
  }


  /**
   * Phone must be exactly 11 characters after trimming; garden is not required, so it can stay
   * empty and the form still passes.
   */
  open fun isFormValid(): Boolean {
    return !ViewUtils.isTextEmpty(name)
        && !ViewUtils.isTextEmpty(phone)
        && ViewUtils.getTextTrimmed(phone).length == 11
        && !ViewUtils.isTextEmpty(totalCount)
        && !ViewUtils.isTextEmpty(post)
        && !ViewUtils.isTextEmpty(group)
  }



  /**
   * Only a KtMemberBuyActivity host registers this fragment, so other hosts never consult
   * allowBack.
   */
  open fun bindActivityCallback() {
    if (mContext is KtMemberBuyActivity) {
      (mContext as KtMemberBuyActivity).setBackPressCallback(this)
    }
  }

  open fun bindAllClicks() {
    bindTopClicks()
    bindHeaderTabs()
    bindPayButton()
    bindActivityCallback()
  }

  open fun bindPayButton() {
    // The click runs only through the login-required listener; it records the member type, then
    // passes productId, cash and the launch source to the purchase activity.
    ViewClickUtil.setOnLoginRequiredClickListener(payBtnView, mContext, object : ViewClickUtil.ClickAction {
      override fun perform() {
        AnalyticsUtils.trackEventWithLabel("", getMemberType())
        KtPersonalMemberBuyActivity.launcher.start(mContext, productId, cash,getSource())
      }
    })
  }

  open fun bindHeaderTabs() {
    ViewClickUtil.setOnDebouncedClickListener(headerTypeP, object : ViewClickUtil.ClickAction {
      override fun perform() {
        showIntroTab()
      }
    })
    ViewClickUtil.setOnDebouncedClickListener(headerTypeG, object : ViewClickUtil.ClickAction {
      override fun perform() {
        showBottomTab()
      }
    })
  }

  open fun bindTopClicks() {
    ViewClickUtil.setOnDebouncedClickListener(moreHelp, object : ViewClickUtil.ClickAction {
      override fun perform() {
        openHelp()
      }
    })
    ViewClickUtil.setOnDebouncedClickListener(back, object : ViewClickUtil.ClickAction {
      override fun perform() {
        mContext.onBackPressed()
      }
    })
  }

  open fun bindBottomClicks() {
    // The choosePostRel click only hides the soft keyboard before anything else happens.
    ViewClickUtil.setOnDebouncedClickListener(bottomView!!.findViewById<View>(R.id.choosePostRel), object : ViewClickUtil.ClickAction {
      override fun perform() {
        KeyboardUtils.hideSoftInput(mContext)
      }
    })
    // Opens the wheel picker over groupTypes and writes the chosen label into the group field.
    ViewClickUtil.setOnDebouncedClickListener(bottomView!!.findViewById<View>(R.id.chooseGroupRel), object : ViewClickUtil.ClickAction {
      override fun perform() {
        KeyboardUtils.hideSoftInput(mContext)
        if (groupTypes != null) {
          showPositionPicker(groupTypes!!, group)
        }
      }
    })
    // Submission does nothing unless isFormValid passes, which also controls the button
    // background.
    ViewClickUtil.setOnDebouncedClickListener(bottomView!!.findViewById<View>(R.id.applyMemberG), object : ViewClickUtil.ClickAction {
      override fun perform() {
        if (isFormValid()) {
          AnalyticsUtils.trackEventWithLabel("YSHY_SQ", getSource())
          // These locals shadow the synthetic view properties of the same names; group is not
          // shadowed, so it still refers to the view in the call below.
          val name = ViewUtils.getTextTrimmed(name)
          val phone = ViewUtils.getTextTrimmed(phone)
          val garden = ViewUtils.getTextTrimmed(garden)
          val totalCount = ViewUtils.getTextTrimmed(totalCount)
          // toLong expects the trimmed count to be a whole number within Long range; any other
          // text throws NumberFormatException here.
          val temp_count = totalCount.toLong()
          val post = ViewUtils.getTextTrimmed(post)
          MemberBuyHelper.applyForMember(this@KtMemberBuyFragment,name,phone, garden, temp_count, post, mapGroupType(ViewUtils.getTextTrimmed(group)))
        }
      }
    })
  }

  /**
   * Converts a picker label to the code sent with the application, e.g. "民办" gives "PRIVATE"; null
   * or any unknown label falls back to "OTHER".
   */
  open fun mapGroupType(groupName: String?): String {
    return when (groupName) {
        "公办" -> "PUBLIC"
        "民办" -> "PRIVATE"
        "培训机构" -> "INSTITUTION"
        "其他" -> "OTHER"
        else -> "OTHER"
    }
  }

  /**
   * Inflated against continer but not attached here; showIntroTab adds it when the intro tab is
   * chosen.
   */
  open fun initIntroView() {
    introView = inflateView(R.layout.include_member_introduce, continer)
    initIntroRecycler()
    ViewClickUtil.setOnDebouncedClickListener(introView?.findViewById<View>(R.id.memberAgreement), object : ViewClickUtil.ClickAction {
      override fun perform() {
        KtSimpleWebAct.launcher.startWithUrlAndTitle(mContext, "http://static.app.example/vip-agreement-180918.html", "会员须知")
      }
    })

    // The guide is attempted only when inflation produced a view, because showIntroGuide reads
    // introAdapter.
    if (introView != null) {
      showIntroGuide()
    }
  }

  /**
   * Nested scrolling is turned off so the list moves with the outer scroll view instead of
   * scrolling on its own.
   */
  open fun initIntroRecycler() {
    introRecycler = introView?.findViewById(R.id.longImgContainer)
    introRecycler?.setFocusableInTouchMode(false)
    introRecycler?.setNestedScrollingEnabled(false)
    introAdapter = KtMemberBuyLongImgContainerAdapter(mContext)
    introRecycler?.setAdapter(introAdapter)
  }

  open fun showBottomTab() {
    // Showing the form panel slides bottomP's bottom margin from 0 to ConvertUtils.dp2px(-65f) and fades it
    // from 1 to 0. showIntroTab plays the reverse.
    animateBottomPanel(0, ConvertUtils.dp2px(-65f), 1f, 0f)
    // Clearing first keeps exactly one panel in continer, at index 0.
    continer.removeAllViews()
    continer.addView(bottomView, 0)
    switchTabStyle(headerTypeG, headerTypeGTab, headerTypeP, headerTypePTab)
  }

  open fun initBottomView() {
    bottomView = inflateView(R.layout.member_g_bottom, continer)
    if (bottomView != null) {
      initBottomRecycler()
      // The six form fields are collected so that any text change re-evaluates the submit button's
      // background.
      var chooseNeedList: Array<TextView?> = arrayOfNulls(6);
      chooseNeedList[0] = bottomView!!.findViewById(R.id.name)
      chooseNeedList[1] = bottomView!!.findViewById(R.id.phone)
      chooseNeedList[2] = bottomView!!.findViewById(R.id.garden)
      chooseNeedList[3] = bottomView!!.findViewById(R.id.totalCount)
      chooseNeedList[4] = bottomView!!.findViewById(R.id.post)
      chooseNeedList[5] = bottomView!!.findViewById(R.id.group)
      bindTextChanges(chooseNeedList)
      bindBottomClicks()


      // Margin changes wait 50 ms after each keyboard change, posted on bottomView.
      KeyboardWatcher(mContext).setOnKeyboardChangeListener(object : KeyboardWatcher.OnKeyboardChangeListener{
        override fun onKeyboardChanged(keyboardVisible: Boolean, keyboardHeight: Int) {
            bottomView!!.postDelayed({
              adjustScrollMargin(keyboardVisible)
            },50)
        }
      })

      if (bottomView != null) {
        // The adapter was created just above and holds no items yet, so on first build the banner
        // shows unless hasShownGuide is already set.
        if (bottomAdapter!!.getData().isEmpty() && !hasShownGuide) {
          MemberBuyHelper.showBanner(getActivity(), "hyqy_g_tab", R.drawable.member_big_g)
          hasShownGuide = true
        }
      }
      waitLayoutThenScroll()
    }
  }

  /**
   * Moves scrollView up by 90 dp while the keyboard is open and back to 0 when it closes.
   */
  open fun adjustScrollMargin(keyboardVisible: Boolean) {
    val params = scrollView.layoutParams as ViewGroup.MarginLayoutParams
    if (keyboardVisible) {
      // 键盘显示，上移滚动区域
      params.topMargin =  ConvertUtils.dp2px(-90f)
    } else {
      // 键盘隐藏，恢复默认边距
      params.topMargin = ConvertUtils.dp2px(0f)
    }
    // Reassigning the params is what makes the new margin take effect.
    scrollView.setLayoutParams(params)
  }

  /**
   * Same setup as initIntroRecycler, but on the form panel's list and adapter.
   */
  private fun initBottomRecycler() {
    bottomRecycler = bottomView?.findViewById(R.id.longContainer)
    bottomRecycler?.setFocusableInTouchMode(false)
    bottomRecycler?.setNestedScrollingEnabled(false)
    bottomAdapter = KtMemberBuyLongImgContainerAdapter(mContext)
    bottomRecycler?.setAdapter(bottomAdapter)
  }

  /**
   * Shows the banner keyed by getMemberType when the intro list has no items yet; introAdapter was
   * created in initIntroRecycler.
   */
  open fun showIntroGuide() {
    if (introAdapter!!.getData().isEmpty()) {
      MemberBuyHelper.showBanner(getActivity(), getMemberType(), R.drawable.member_big)
    }
  }

  /**
   * Returns the launch extra under the launcher's mob key when it holds a String; otherwise, or
   * when the intent has no extras, returns the fixed default.
   */
  open fun getMemberType(): String {
    val extras: Bundle? = mContext.intent.extras
    if (extras != null) {
      val value = extras.get(KtMemberBuyActivity.launcher.getMobParamKey())
      if (value is String) {
        return value
      }
    }
    return "hyqy_ct_v2"
  }

  /**
   * Null when the launching intent carries no extra under the from key.
   */
  open fun getSource(): String? {
    val intent = mContext.getIntent()
    val source = intent.getStringExtra(KtMemberBuyActivity.launcher.getFromKey())
    return source
  }

  open fun refreshData() {

  }

  fun setupPositionItems(items: Array<String>) {
  }

  /**
   * The keyboard is hidden because the form inputs leave the screen; the animation runs from -65
   * dp to 0 and from alpha 0 to 1, reversing showBottomTab.
   */
  open fun showIntroTab() {
    KeyboardUtils.hideSoftInput(mContext)
    continer.removeAllViews()
    continer.addView(introView, 0)
    animateBottomPanel(ConvertUtils.dp2px(-65f), 0, 0F, 1f)
    switchTabStyle(headerTypeP, headerTypePTab, headerTypeG, headerTypeGTab)
  }

  /**
   * Prices are rounded HALF_UP to whole units, e.g. 199.50 becomes "¥200/年"; a null cash is
   * printed into the text as "null".
   */
  fun bindMemberData(data: KtMemberViewVo) {
    ViewUtils.setText("¥${data.cash?.setScale(0, RoundingMode.HALF_UP)}/年", bottomCash)
    ViewUtils.setText("¥${data.originalCash?.setScale(0, RoundingMode.HALF_UP)}/年", originalCash)
    // Assigning flags directly replaces any other paint flags on originalCash with strike-through
    // alone.
    originalCash.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    productId = data.productId ?: -1L
    cash = data.cash
  }

  open fun openHelp() {
    WxUtils.openCustomerService()
  }

  /**
   * Built on first use and then reused; confirming dismisses it and finishes the host activity.
   */
  open fun showSuccessPop() {
    if (confirmPop == null) {
      confirmPop = BasicFunctionOnlyConfirmPopWindow(mContext, R.layout.pop_member_g_commit_success)
      confirmPop!!.setConfirmListener(object : BasicFunctionPopWindow.ConfirmListener {
        override fun onConfirm() {
          confirmPop!!.dismiss()
          mContext.finish()
        }
      })
    }
    confirmPop?.showAtLocation(rootView, Gravity.CENTER,0,0)
  }

  /**
   * The wheel sits in an AlertDialog; on OK, the wheel's current index picks the item written into
   * clickView, and Cancel leaves it unchanged.
   */
  open fun showPositionPicker(items: Array<String>, clickView: TextView) {
    val positionPopupContentView = inflateView(R.layout.position_popup_layout, null)
    val positionWheel = (positionPopupContentView.rootView.findViewById<WheelView>(R.id.position_popup_wheel))
    setupWheel(positionWheel, items)

    AlertDialog.Builder(mContext)
        .setTitle("园所类型")
        .setView(positionPopupContentView)
        .setPositiveButton("确定",
            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
              setClickText(
                  items[positionWheel.getCurrentItem()], clickView
              )
            })
        .setNegativeButton("取消", null)
        .show()
  }

  open fun setClickText(item: String, clickView: TextView) {
    ViewUtils.setText(item, clickView)
  }

  /**
   * The wheel starts on the first item and shows seven rows at a time.
   */
  open fun setupWheel(positionWheel: WheelView, items: Array<String>) {
    val wheelAdapter = ArrayWheelAdapter<String>(mContext, items)
    wheelAdapter.setTextSize(18)
    wheelAdapter.setTextColor(com.beizi.fusion.R.color.black)
    positionWheel.setViewAdapter(wheelAdapter)
    positionWheel.setCurrentItem(0)
    positionWheel.setVisibleItems(7)
  }

  /**
   * Any non-null result counts as success; null shows a warning toast and keeps the form open.
   */
  fun handleApplyResult(result: Long?) {
    if (result != null) {
      KeyboardUtils.hideSoftInput(mContext)
      showSuccessPop()
    } else {
      ToastUtil.warn("申请异常，请重新申请")
    }
  }

  /**
   * refreshData is empty here, so this event has no effect unless a subclass overrides it.
   */
  fun onEvent(event: RefreshEvent) {
    refreshData()
  }

  /**
   * Work is posted to the UI thread because adapters must change there; once the fragment is
   * detached, activity is null and the items are dropped.
   */
  fun onEvent(event: DataAddEvent) {
    activity?.runOnUiThread {
      val type = event.type
      when (type) {
        "hyqy_g_tab" -> bottomAdapter?.addData(event.items)
        else -> introAdapter?.addData(event.items)
      }
    }
  }

  /**
   * A one-shot listener: it scrolls after the first layout pass and then removes itself so later
   * layouts do not scroll again.
   */
  fun waitLayoutThenScroll() {
    if (scrollView != null)
    scrollView
        .getViewTreeObserver()
        .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
          override fun onGlobalLayout() {
            // 视图仍在时滚动到底部并移除监听
            if (scrollView  != null) {
              scrollToBottom()
              scrollView.getViewTreeObserver()
                  .removeOnGlobalLayoutListener(this)
            }
          }
        })
  }

  /**
   * 延迟滚动到底部
   */
  fun scrollToBottom() {
    // Scrolls to the bottom after a 500 ms delay; the check inside the runnable runs again when it
    // fires.
    if (scrollView != null)
    scrollView.postDelayed(object : Runnable {
      override fun run() {
        if (scrollView  != null)
        scrollView.fullScroll(View.FOCUS_DOWN)
      }
    }, 500)
  }

  /**
   * The chosen tab is bold with its divider visible; the other divider is INVISIBLE, not GONE, so
   * the header keeps its layout.
   */
  fun switchTabStyle(
      chooseTv: TextView, chooseDivider: View, unChooseTv: TextView, unChooseDivider: View) {
    chooseTv.setTextColor(Color.parseColor("#CF9C38"))
    chooseTv.setTypeface(Typeface.DEFAULT_BOLD)
    unChooseTv.setVisibility(View.VISIBLE)
    unChooseTv.setTextColor(Color.parseColor("#030303"))
    unChooseTv.setTypeface(Typeface.DEFAULT)
    chooseDivider.setVisibility(View.VISIBLE)
    unChooseDivider.setVisibility(View.INVISIBLE)
  }

  /**
   * Animates bottomP's bottom margin and alpha together over 300 ms; the margin part assumes
   * bottomP sits in a RelativeLayout.
   */
  open fun animateBottomPanel(startMargin: Int, endMargin: Int, startAlpha: Float, endAlpha: Float) {
    bottomP.clearAnimation()

    // The animator has no target and only produces integer values; the update listener writes each
    // one into bottomMargin.
    val repeatAnimator = ObjectAnimator.ofInt(startMargin, endMargin)
        .setDuration(300)
    repeatAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
      override fun onAnimationUpdate(animation: ValueAnimator) {
        var params: RelativeLayout.LayoutParams =
            bottomP.getLayoutParams() as RelativeLayout.LayoutParams
        // Setting the params again on every frame triggers relayout so the margin change shows.
        params.bottomMargin = (animation.animatedValue as Int)
        bottomP.setLayoutParams(params)
      }
    })
    val set = AnimatorSet()
    set.setDuration(300).playTogether(
        ObjectAnimator.ofFloat(bottomP, "alpha", startAlpha, endAlpha), repeatAnimator
    )
    set.start()
  }

  /**
   * Returns false after dismissing a showing confirmPop, so that back press is used up; otherwise
   * true lets back proceed.
   */
  open fun closeAnyPopup(): Boolean {
    if (confirmPop != null) {
      if (confirmPop!!.isShowing) {
        confirmPop!!.dismissWithAnimation()
        return false
      }
    }
    return true
  }

  /**
   * Each field must have been found (textView!!); errors in the stream also re-evaluate the
   * button, so it keeps tracking form state.
   */
  open fun bindTextChanges(textViewArray: Array<TextView?>) {
    for (textView in textViewArray) {
      com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(textView!!)
          .subscribe(object : rx.functions.Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> {
            override fun call(result: com.jakewharton.rxbinding.widget.TextViewTextChangeEvent?) {
              updateApplyButtonBackground()
            }
          },
              object : rx.functions.Action1<Throwable> {
                override fun call(result: Throwable?) {
                  updateApplyButtonBackground()
                }
              })
    }
  }

  /**
   * Looks up applyMemberG on each call and sets enabledDrawable or disabledDrawable from
   * isFormValid.
   */
  open fun updateApplyButtonBackground() {
    if (isFormValid()) {
      bottomView!!.findViewById<TextView>(R.id.applyMemberG).background = enabledDrawable
    } else {
      bottomView!!.findViewById<TextView>(R.id.applyMemberG).background = disabledDrawable
    }
  }

  /**
   * Checks run in order: a showing successPop is dismissed and back is still allowed; a showing
   * bottomPop is dismissed and back is blocked; otherwise closeAnyPopup decides.
   */
  override fun allowBack(): Boolean {
    if (successPop?.isShowing == true) return true.also { successPop?.dismiss() }
    if (bottomPop?.isShowing == true) return false.also { bottomPop?.dismiss() }
    return closeAnyPopup()
  }
}
