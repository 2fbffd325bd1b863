/*
 * Runs a kindergarten membership application screen with three UI states: an entry form, a
 * follow-up feedback form, and a locked submitted view. refreshState picks the state from the
 * useFeedback flag and a stored preference key, and dispatchState renders it. Submitting goes
 * through clickComplete and then submitMemberGroupApply, and the server's answer drives
 * changeState. Popups are cached per style in popCache, and the long-image list and head image are
 * filled later by config-loader callbacks.
 */
package kt.beldario.fragment.memberbuy

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import app.image.ImageLoader
import app.draft2.AppConfig
import app.draft2.BitmapPiece
import app.draft2.ConfigImageLoader
import app.draft2.WxUtils as OnlineConsult
import app.feed.popup.PopupStyle

import app.longimage.Logger

import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.KeyboardVisibilityListener
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.KindergartenAPI
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.CouponExchangeVo
import com.velbemex.client.entity.KindergartenRecommendVo
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.event.MemberRefreshEvent
import com.velbemex.client.event.RefreshEvent2
import com.velbemex.client.request.CouponRequests
import com.velbemex.client.ui.activity.BaseActivity
import com.evtaza.jdkit_library.helper.BlurBitmapUtils
import com.evtaza.jdkit_library.helper.PhoneUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.lljjcoder.citypickerview.widget.CityPicker

import java.util.LinkedList
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.functions.Func1

import kt.api.helper.MemberHelper
import kt.base.baseui.SimpleBaseFragment
import kt.base.callback.ItemCallback
import kt.bean.KtMemberGroupIntentionApplyVo
import kt.bean.MemberGroupIntentionApplyAttachVo
import kt.beldario.activity.memberarea.KtMemberBuyActivity
import kt.beldario.adapter.KtMemberBuyLongImgContainerAdapter
import kt.widget.KtCustomInputItemView
import kt.widget.KtCustomTitleView
import kt.widget.pop.wheel.KtWheelNorPop
import kt.widget.pop.memberg.MemberKgDetailPop

import org.jetbrains.anko.textColor

import rx.schedulers.Schedulers

/**
 * The three interfaces are served by allowBack (BackPressCallback), onResult/onError
 * (ItemCallback, fed by the member popups) and onConfigResolved/onImagesSplit (ImageListener, fed
 * by ConfigImageLoader).
 */
class KtKindergartenBuyFragment : SimpleBaseFragment(), BaseActivity.BackPressCallback, ItemCallback, ConfigImageLoader.ImageListener {


    /**
     * Binds each autocomplete suggestion to a single text row showing only its name. initNameInput
     * installs it on the name field.
     */
    private class PopItemBinder : KtCustomInputItemView.AutoCompleteCallback<KindergartenRecommendVo> {
        override fun getLayoutResId() = R.layout.component_widget_normal_text
        override fun bindItem(inputItemView: KtCustomInputItemView<KindergartenRecommendVo>, holder: BaseViewHolder?, item: KindergartenRecommendVo) {
            holder?.setText(R.id.text_item_pop, item.name)
        }
    }

    /**
     * Set only in initNameInput, so it stays null until the entry form has been bound at least
     * once.
     */
    var nameInputView: KtCustomInputItemView<KindergartenRecommendVo>? = null
        private set
    /**
     * Last kindergarten name that was queried or picked. The text-change stream skips a lookup
     * when the new text equals it, and clickAddress resets it to null so the same name is looked
     * up again under a new region.
     */
    var keyword: String? = null
    private var memberPopup: MemberKgDetailPop? = null
    var longImgAdapter: KtMemberBuyLongImgContainerAdapter? = null
        private set
    /**
     * Province, city and district from the last picker selection, at indexes 0 to 2. If the user
     * never picks, it stays null and submitMemberGroupApply sends no region.
     */
    private var citySelected: Array<out String>? = null
    private var wheelPop: KtWheelNorPop? = null
    /**
     * Set true only by changeState(stateFeedback). In refreshState it wins over the stored
     * submission key.
     */
    private var useFeedback = false
    /**
     * Blurred capture of the form, built once and reused by later showSubmittedState calls.
     * onDestroy recycles it.
     */
    var snapshotBitmap: Bitmap? = null
    /**
     * Amount scrolled when the keyboard opened over the name field, so onHidden can scroll back by
     * the same amount. A value of 0 means there is nothing to undo.
     */
    var keyboardHeight = 0
    /**
     * currentState takes only these three values: 0 for the form, 1 for feedback and 2 for
     * submitted.
     */
    val stateFeedback = 1
    val stateSubmitted = 2
    private val stateForm = 0
    private var currentState = stateForm
    /**
     * Checked feedback boxes, newest first. showFeedbackForm keeps the list no longer than
     * maxSelected.
     */
    val selectedBoxes = LinkedList<CheckBox>()
    val maxSelected = 2
    /**
     * Holds one popup per PopupStyle key. Each is created on first use in showMemberPopup and
     * reused after that.
     */
    private val popCache = SparseArray<MemberKgDetailPop>()
    /**
     * The id returned by a successful non-trial apply request when it is greater than 0.
     * clickFeedback sends it with the feedback; it stays -1 until then.
     */
    private var applyId: Long = -1

    /**
     * Nested scrolling is turned off so the list scrolls along with the surrounding
     * NestedScrollView. The split long image is requested only when the new adapter has no data,
     * and its pieces arrive in onImagesSplit.
     */
    private fun initMemberList() {
        if (requireView().findViewById<RecyclerView>(R.id.memberGLongImgContainer) != null) {
            requireView().findViewById<RecyclerView>(R.id.memberGLongImgContainer).isFocusableInTouchMode = false
            requireView().findViewById<RecyclerView>(R.id.memberGLongImgContainer).isNestedScrollingEnabled = false
            longImgAdapter = KtMemberBuyLongImgContainerAdapter(mContext)
            requireView().findViewById<RecyclerView>(R.id.memberGLongImgContainer).adapter = longImgAdapter
            if (longImgAdapter!!.data.isEmpty()){
                ConfigImageLoader.loadConfigImage(this, "hyqy_g_tab", R.drawable.member_big_g)
            }
        }

        // Runs whether or not the list view exists. The result comes back through onConfigResolved
        // under the "hyqy_g_head" key.
        ConfigImageLoader.resolveConfig(this, "hyqy_g_head", R.drawable.member_big_g_head)
    }






    /**
     * Offers the KIND_INDEX options. The chosen label is written into the property field, and
     * toOrgType maps it to a code on submit.
     */
    private fun clickProperty() {
        showWheelPicker(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_property),
                ViewFormatUtils.getString(R.string.kg_property), KIND_INDEX)
    }

    /**
     * Wires the entry form and resets visibility left over from any earlier state. Each state
     * method binds applyMemberG itself, so that button's action follows the current state.
     */
    private fun bindAddressForm() {
        ViewClickUtil.setOnDelayedClickListener(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_address), ::clickAddress)
        initNameInput()
        initKeyboardListener()

        ViewClickUtil.setOnDelayedClickListener(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_property), ::clickProperty)

        // Digits only, up to 3 characters, so the teacher count entered ranges from 0 to 999.
        requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_teacher_count).editText.inputType = InputType.TYPE_CLASS_NUMBER
        requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_teacher_count).editText.filters = arrayOf(InputFilter.LengthFilter(3))

        // Digits only, at most 11 characters. This matches clickComplete, which accepts only
        // 11-digit numbers that start with "1".
        requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_contack_phone).editText.inputType = InputType.TYPE_CLASS_NUMBER
        requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_contack_phone).editText.filters = arrayOf(InputFilter.LengthFilter(11))

        // The backup button only scrolls the page (see clickToMiddle); submitting is bound to
        // applyMemberG alone.
        ViewClickUtil.setOnDelayedClickListener(requireView().findViewById<TextView>(R.id.applyMemberG_backup), ::clickToMiddle)
        ViewClickUtil.setOnDelayedClickListener(requireView().findViewById<TextView>(R.id.member_g_fun_call), ::clickCall)
        ViewClickUtil.setOnDelayedClickListener(requireView().findViewById<TextView>(R.id.member_g_fun_consult), ::clickConsult)
        requireView().findViewById<ConstraintLayout>(R.id.layout_input_feedback).visibility = View.GONE
        requireView().findViewById<View>(R.id.input_item_kg_shadow).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_input).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.applyMemberG).isEnabled = true
        requireView().findViewById<TextView>(R.id.applyMemberG_backup).isEnabled = true
        // The free-trial branch rewrites the button, heading and bottom tips text. The other
        // branch leaves the tips text as the layout defines it, but the tips are shown in both
        // cases.
        if (AppUtils.isFreeTrial()) {
            ViewUtils.setText("立即申请免费使用", requireView().findViewById<TextView>(R.id.applyMemberG))
            ViewUtils.setText("立即申请免费使用", requireView().findViewById<TextView>(R.id.applyMemberG_backup))
            ViewUtils.setText("填写园所信息，申请免费使用", requireView().findViewById<TextView>(R.id.useLessTv1))
            ViewUtils.setText("提交申请后，我们会在24小时内为申请人所在园所开通会员服务。非真实幼儿园等虚假信息不予处理。", requireView().findViewById<TextView>(R.id.txt_bottom_memberg_tips))
        } else {
            ViewUtils.setText(ViewFormatUtils.getString(R.string.kg_g_bottom_btn_apply1), requireView().findViewById<TextView>(R.id.applyMemberG))
            ViewUtils.setText(ViewFormatUtils.getString(R.string.kg_g_bottom_btn_apply1), requireView().findViewById<TextView>(R.id.applyMemberG_backup))
            ViewUtils.setText(ViewFormatUtils.getString(R.string.kg_gold_mark), requireView().findViewById<TextView>(R.id.useLessTv1))
        }
        ViewUtils.show(requireView().findViewById<TextView>(R.id.txt_bottom_memberg_tips))

        ViewClickUtil.setOnDelayedClickListener(requireView().findViewById<TextView>(R.id.applyMemberG), ::clickComplete)
    }

    /**
     * useFeedback is checked first. Otherwise the preference result for "key_current_data_" with
     * argument 2 chooses between the submitted view and the entry form, and dispatchState then
     * redraws.
     */
    private fun refreshState() {
        val existsSubmittedData = AppPreferences.isExpiredAfterDays(
                "key_current_data_", 2) //标识是否有申请过
        currentState = if (useFeedback) {
            stateFeedback
        } else {
            if (existsSubmittedData) {
                stateSubmitted
            } else {
                stateForm
            }
        }
        dispatchState()
    }

    /**
     * Both the feedback and the submitted paths delete "key_current_data_" before refreshState
     * reads it again. The state that follows therefore depends on useFeedback and on what
     * AppPreferences reports for the missing key.
     */
    private fun changeState(state: Int) {
        if (state == stateForm) {
            useFeedback = false
        } else if (state == stateFeedback) {
            useFeedback = true
            //清除之前数据
            com.orhanobut.hawk.Hawk.delete("key_current_data_")
        } else if (state == stateSubmitted) {
            useFeedback = false
            com.orhanobut.hawk.Hawk.delete("key_current_data_")
        }
        refreshState()
    }

    /**
     * Hides the entry form and shows the feedback panel with both buttons enabled. It then rebinds
     * applyMemberG to clickFeedback.
     */
    private fun showFeedbackForm() {
        requireView().findViewById<View>(R.id.input_item_kg_shadow).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_input).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layout_input_feedback).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.applyMemberG).isEnabled = true
        requireView().findViewById<TextView>(R.id.applyMemberG_backup).isEnabled = true
        ViewUtils.setText(ViewFormatUtils.getString(R.string.kg_g_bottom_btn_apply2), requireView().findViewById<TextView>(R.id.applyMemberG))
        ViewUtils.setText(ViewFormatUtils.getString(R.string.kg_g_bottom_btn_apply2), requireView().findViewById<TextView>(R.id.applyMemberG_backup))
        ViewUtils.setText(ViewFormatUtils.getString(R.string.kg_gold_mark2), requireView().findViewById<TextView>(R.id.useLessTv1))
        ViewUtils.hide(requireView().findViewById<View>(R.id.txt_bottom_memberg_tips))
        // One debounced callback is shared by the eight option checkboxes.
        ViewClickUtil.setOnDebouncedClickListeners(object : ViewClickUtil.ViewCallback<CheckBox> {
            override fun callback(view: CheckBox) {
                // Example: with A then B checked, the list is [B, A]. Checking C gives [C, B, A];
                // the size 3 exceeds 2, so A is taken from the tail and unchecked, leaving [C, B].
                if (view.isChecked) {
                    selectedBoxes.addFirst(view)
                    // keep at most maxSelected boxes checked, unchecking the oldest one
                    if (selectedBoxes.size > maxSelected) {
                        val removed = selectedBoxes.removeLast()
                        removed?.isChecked = false
                    }
                } else {
                    // Unchecking removes that box from the list. The log shows whether it was
                    // present and how many boxes remain.
                    Logger.log(selectedBoxes.remove(view).toString() + "  :" + selectedBoxes.size)
                }
            }
        }, requireView().findViewById(R.id.cb_kg_00), requireView().findViewById(R.id.cb_kg_01), requireView().findViewById(R.id.cb_kg_10), requireView().findViewById(R.id.cb_kg_11), requireView().findViewById(R.id.cb_kg_20), requireView().findViewById(R.id.cb_kg_21), requireView().findViewById(R.id.cb_kg_30),
                requireView().findViewById(R.id.cb_kg_31))
        ViewClickUtil.setOnDelayedClickListener(requireView().findViewById<TextView>(R.id.applyMemberG), ::clickFeedback)
    }

    /**
     * Needs at least one checked box and one radio choice, and shows a toast for whichever is
     * missing. It then sends the joined box texts, the radio label and applyId, and only a true
     * reply moves the screen to the submitted state.
     */
    private fun clickFeedback() {
        if (!ViewFormatUtils.isNotEmpty(selectedBoxes)) {
            ToastUtil.safeToast(ViewFormatUtils.getString(R.string.kg_g_feedback_tips1))
            return
        }
        val groupViewId = requireView().findViewById<RadioGroup>(R.id.feedback_rg).checkedRadioButtonId
        if (groupViewId == -1) {
            ToastUtil.safeToast(ViewFormatUtils.getString(R.string.kg_g_feedback_tips2))
            return
        }
        val rb = requireView().findViewById<RadioGroup>(R.id.feedback_rg).findViewById<RadioButton>(groupViewId)
        val contentBuilder = StringBuilder()
        // The separator is added only while i < last - 1, so there is none at the end. For [C, B]
        // the result is "C;B", newest choice first.
        val last = selectedBoxes.size
        var i = 0
        for (box in selectedBoxes) {
            contentBuilder.append(box.text.toString())
            if (last - 1 > i) {
                contentBuilder.append(";")
            }
            i++
        }
        val contentStr = contentBuilder.toString()
        Logger.log("选中信息: $contentStr / ${rb.text.toString()}")
        val memberGroupIntentionApplyAttachVo = MemberGroupIntentionApplyAttachVo(applyId, contentBuilder.toString(), rb.text.toString())
        MemberHelper.attachGroupIntention(memberGroupIntentionApplyAttachVo, object : ErrorHandlingSubscriber<Boolean>() {
            override fun onSuccess(aBoolean: Boolean?) {
                if (aBoolean == true) {
                    changeState(stateSubmitted)
                }
            }

        })

    }

    /**
     * Keeps the filled form visible under the overlay, disables both buttons, and shows a blurred
     * copy of the form in img_wait_submit.
     */
    private fun showSubmittedState() {
        // the overlay swallows all touches on the submitted form
        requireView().findViewById<View>(R.id.input_item_kg_shadow).setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return true
            }

        })
        requireView().findViewById<TextView>(R.id.applyMemberG).isEnabled = false
        requireView().findViewById<TextView>(R.id.applyMemberG_backup).isEnabled = false
        requireView().findViewById<LinearLayout>(R.id.layout_input).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.input_item_kg_shadow).visibility = View.VISIBLE
        ViewUtils.setText(ViewFormatUtils.getString(R.string.kg_g_bottom_btn_apply1), requireView().findViewById<TextView>(R.id.applyMemberG))
        ViewUtils.setText(ViewFormatUtils.getString(R.string.kg_g_bottom_btn_apply1), requireView().findViewById<TextView>(R.id.applyMemberG_backup))
        ViewUtils.setText(ViewFormatUtils.getString(R.string.kg_gold_mark2), requireView().findViewById<TextView>(R.id.useLessTv1))
        // Posting to the form view defers the capture until after the next layout pass, once the
        // visibility changes above have been applied.
        requireView().findViewById<LinearLayout>(R.id.layout_input).post {
            // Because observeOn(io) comes before flatMap, the capture and blur run on the io
            // scheduler. The result is delivered on the main thread, and an empty Observable means
            // no image is set.
            Observable.just(1)
                    .observeOn(Schedulers.io())
                    .flatMap(object: Func1<Int, Observable<Bitmap?>> {
                        override fun call(t: Int?): Observable<Bitmap?> {
                            if (snapshotBitmap != null) {
                                return Observable.just(snapshotBitmap)
                            }
                            val bm = BlurBitmapUtils.captureView(requireView().findViewById<LinearLayout>(R.id.layout_input))
                            if (bm != null) {
                                snapshotBitmap = BlurBitmapUtils.blurBitmap(mContext, bm)
                                if (snapshotBitmap != null) {
                                    return Observable.just(snapshotBitmap)
                                }
                            }
                            return Observable.empty<Bitmap?>()
                        }
                    })
                    .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object : ErrorHandlingSubscriber<Bitmap?>() {
                        override fun onSuccess(bitmap: Bitmap?) {
                            if (bitmap != null && mContext != null) {
                                requireView().findViewById<ImageView>(R.id.img_wait_submit).setImageDrawable(BitmapDrawable(mContext.resources, bitmap))
                            }
                        }
                    })
        }
    }

    /**
     * A value other than the three states renders nothing.
     */
    private fun dispatchState() {
        if (currentState == stateForm) {
            bindAddressForm()
        } else if (currentState == stateFeedback) {
            showFeedbackForm()
        } else if (currentState == stateSubmitted) {
            showSubmittedState()
        }
    }

    /**
     * The title's right text opens the coupon input popup (typeInput). The code entered there
     * comes back through onResult to exchangeCoupon.
     */
    private fun initTitleBar() {
        requireView().findViewById<KtCustomTitleView>(R.id.titlebar).rightTextView.textColor = ViewFormatUtils.getColor(R.color.text_black)
        requireView().findViewById<KtCustomTitleView>(R.id.titlebar).rightTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showMemberPopup(PopupStyle.typeInput)
            }
        })
    }

    /**
     * Picking a suggestion sets keyword before writing the text, so the text change it causes
     * matches keyword and no new lookup is sent.
     */
    private fun initNameInput() {
        nameInputView = requireView().findViewById(R.id.input_item_kg_name)
        nameInputView?.setEnablePop(true)
        nameInputView?.initAutoComplete(null, PopItemBinder())
        nameInputView?.initAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is KindergartenRecommendVo) {
                nameInputView?.dismissPopup()
                keyword = item.name
                nameInputView?.setEditText(keyword)
            }
        }
        // RxBinding's textChanges emits the current text on subscribe, which skip(1) drops.
        // debounce(500 ms) then waits for typing to pause before a lookup is considered.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(nameInputView!!.editText)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .flatMap(object : Func1<CharSequence, Observable<List<KindergartenRecommendVo>>> {
                    override fun call(t: CharSequence): Observable<List<KindergartenRecommendVo>> {
                        val newKeyword = t.toString()
                        // Skips the request when the text equals the last keyword. An empty or
                        // null keyword never causes a skip.
                        if (!com.blankj.utilcode.util.StringUtils.isEmpty(keyword) && keyword.equals(newKeyword, ignoreCase = false)) {
                            return Observable.empty()
                        }
                        keyword = newKeyword
                        val chooseText = requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_address).txtContentView.text.toString()
                        // The address text is the space-joined picker result. For example, "P C D"
                        // splits into three parts, which become the region arguments of the
                        // lookup.
                        val citys = chooseText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        // A lookup is sent only for non-empty text with at least three address
                        // parts. Request errors turn into an empty result so the text stream keeps
                        // running.
                        if (!com.blankj.utilcode.util.StringUtils.isEmpty(t.toString()) && !com.blankj.utilcode.util.StringUtils.isEmpty(chooseText) && citys.size > 2) {

                            return ApiClient.getRetrofit().create(KindergartenAPI::class.java).autocomplete(
                                    t.toString(), citys[0], citys[1], citys[2])
                                    .onErrorResumeNext(Observable.empty<List<KindergartenRecommendVo>>())
                        }
                        return Observable.empty()
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandlingSubscriber<List<KindergartenRecommendVo>>() {
                    // A null or empty result clears the suggestion list rather than keeping old
                    // entries. toggleAutoCompletePop is then called either way.
                    override fun onSuccess(hyQyVos: List<KindergartenRecommendVo>?) {
                        if (hyQyVos != null && !hyQyVos.isEmpty() && nameInputView != null) {
                            nameInputView?.setPopDate(hyQyVos)
                        } else {
                            nameInputView?.setPopDate(emptyList<KindergartenRecommendVo>())
                        }
                        if (nameInputView != null) {
                            nameInputView?.toggleAutoCompletePop(nameInputView!!, mContext)
                        }
                    }
                })
    }


    /**
     * Reacts only when the name field holds focus. Example: for a keyboard height of 800, the form
     * scrolls down 400 on show and back up 400 on hide, because scrollFormBy halves the amount.
     */
    private fun initKeyboardListener() {
        KeyboardVisibilityListener(mRootView).addListener(object : KeyboardVisibilityListener.KeyboardListener {
            override fun onShown(height: Int) {
                Logger.log("keyborad open")
                if (mRootView.findFocus() == nameInputView?.editText) {
                    keyboardHeight = height
                    scrollFormBy(keyboardHeight)
                } else {
                    keyboardHeight = 0
                }
            }

            override fun onHidden() {
                Logger.log("keyborad close")
                if (keyboardHeight != 0) {
                    scrollFormBy(-keyboardHeight)
                    keyboardHeight = 0
                }
            }
        })
    }

    /**
     * Order matters: the title bar and list must exist before refreshState renders a state that
     * uses them.
     */
    override fun initViews() {
        super.initViews()
        initTitleBar()
        initMemberList()
        refreshState()
    }

    /**
     * Preselects the current address when it has exactly three parts, and otherwise starts at the
     * default region.
     */
    fun clickAddress() {
        val chooseText = requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_address).txtContentView.text.toString()
        var p = "北京市"
        var cs = "北京市"
        var ds = "东城区"
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(chooseText)) {
            val citys = chooseText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            if (citys.size == 3) {
                p = citys[0]
                cs = citys[1]
                ds = citys[2]
            }
        }
        val builder = CityPicker.Builder(mContext)
        builder.textSize(20)
        builder.titleBackgroundColor("#E94653")
        builder.titleTextColor("#000000")
        builder.backgroundPop(-0x60000000)
        builder.province(p)
        builder.city(cs)
        builder.district(ds)
        builder.textColor(Color.parseColor("#000000"))
        builder.provinceCyclic(false)
        builder.cityCyclic(false)
        builder.districtCyclic(false)
        builder.visibleItemsCount(7)
        builder.itemPadding(10)
        val cityPicker = builder.build()

        cityPicker.show()
        cityPicker.setOnCityItemClickListener(object : CityPicker.OnCityItemClickListener {
            // Writes the selection in the same space-separated "province city district" form that
            // initNameInput and clickAddress split. Clearing keyword lets the next name lookup run
            // under the new region.
            override fun onSelected(vararg citySelected: String) {
                this@KtKindergartenBuyFragment.citySelected = citySelected
                requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_address).txtContentView.text = citySelected[0] + " " + citySelected[1] + " " + citySelected[2]
                keyword = null
            }

            override fun onCancel() {

            }
        })

    }

    fun clickCall() {
        PhoneUtils.dialNumber(mContext, ViewFormatUtils.getString(R.string.memberg_call))
    }

    /**
     * First checks that the required fields are filled, then checks the phone format. It logs the
     * YSHY_SQ event with intentSource, then submits directly in free trial or when the is-self box
     * is checked; otherwise it shows the review popup, whose confirmation in onResult submits.
     */
    fun clickComplete() {
        if (isFormValid()) {
            if (ViewUtils.getText(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_contack_phone).editText).startsWith("1")
                    && ViewUtils.getText(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_contack_phone).editText).length == 11) {
            } else {
                ToastUtil.safeToast(ViewFormatUtils.getString(R.string.input_error_phone))
                return
            }

            AnalyticsUtils.onEvent("YSHY_SQ",intentSource)

            if (AppUtils.isFreeTrial()) {
                submitMemberGroupApply()
            } else {
                if (requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_is_self) != null && requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_is_self).checkBox.isChecked) {
                    submitMemberGroupApply()
                } else {
                    showMemberPopup(PopupStyle.typeReview)
                }
            }


        } else {
            ToastUtil.safeToast(ViewFormatUtils.getString(R.string.input_error_info_not_complete))
        }
    }

    /**
     * Read from the host activity's intent on every access. It is null when that extra is absent.
     */
    val intentSource: String?
        get() {
            return mContext.intent.getStringExtra(KtMemberBuyActivity.getFromKey())
        }

    fun clickConsult() {
        //在线咨询
        OnlineConsult.openCustomerService()
    }

    /**
     * Scrolls to the top after 500 ms. The view is looked up again inside the runnable because the
     * fragment's view may be gone by then.
     */
    fun clickToMiddle() {
        if (requireView().findViewById<NestedScrollView>(R.id.scrollView) != null) {
            requireView().findViewById<NestedScrollView>(R.id.scrollView).postDelayed(Runnable {
                if (view?.findViewById<NestedScrollView>(R.id.scrollView) != null) {
                    view?.findViewById<NestedScrollView>(R.id.scrollView)?.fullScroll(View.FOCUS_UP)
                }
            }, 500)
        }
    }

    /**
     * Uses user id 0 when not logged in. Free trial shows a contact, switches to the submitted
     * state and shows the applied popup; otherwise an id above 0 is stored and leads to the
     * feedback state, while 0 or less only shows the applied popup.
     */
    fun submitMemberGroupApply() {
        val userId: Long? = if (UserSession.isLoggedIn()) UserSession.getCurrentUserId() else 0

        // Stays 0 when the field is empty or fails to parse; the exception is swallowed.
        var teacherCount: Long? = 0
        try {
            val countText = ViewUtils.getText(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_teacher_count).editText)
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(countText)) {
                teacherCount = countText.toLong()
            }
        } catch (e: Exception) {
        }

        val memberGroupVo = KtMemberGroupIntentionApplyVo(userId,
                ViewUtils.getText(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_contack_name).editText),
                ViewUtils.getText(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_contack_phone).editText),
                ViewUtils.getText(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_name).editText),
                teacherCount,
                ViewUtils.getText(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_contack_work).txtContentView),
                toOrgType(ViewUtils.getText(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_property).txtContentView)))
        if (citySelected != null) {
            memberGroupVo.province = citySelected!![0]
            memberGroupVo.city = citySelected!![1]
            memberGroupVo.district = citySelected!![2]
        }
        memberGroupVo.isHeadmaster = requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_is_self).checkBox.isChecked

        MemberHelper.applyGroupIntention(memberGroupVo, object : ErrorHandlingSubscriber<Long>() {
            override fun onSuccess(id: Long?) {
                // A null id counts as a failed application, and the screen state is left
                // unchanged.
                if (id != null) {
                    com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(mContext)

                    if (AppUtils.isFreeTrial()) {
                        AppUtils.showWechatContact(AppConfig.getConfig("new_sars_vip_wx", "sample_account_01").value)

                        changeState(stateSubmitted)
                        showMemberPopup(PopupStyle.typeApplied)
                    } else {
                        if (id > 0) {
                            dismissPopup()
                            applyId = id
                            changeState(stateFeedback)
                        } else {
                            dismissPopup()
                            showMemberPopup(PopupStyle.typeApplied)
                        }
                    }

                } else {
                    ToastUtil.warn("申请异常，请重新申请")
                }
            }
        })
    }

    /**
     * Acts only on the most recently shown popup, since showMemberPopup overwrites memberPopup.
     */
    fun dismissPopup() {
        memberPopup?.dismissWithAnimation()
    }

    /**
     * Requires six fields to exist and be non-empty. The role field (contack_work) and the is-self
     * box are not checked here.
     */
    fun isFormValid(): Boolean {
        return requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_address) != null
                && !ViewUtils.isEmpty(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_address).txtContentView)
                && requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_contack_name) != null
                && !ViewUtils.isEmpty(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_contack_name).editText)
                && requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_contack_phone) != null
                && !ViewUtils.isEmpty(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_contack_phone).editText)
                && requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_name) != null
                && !ViewUtils.isEmpty(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_name).editText)
                && requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_teacher_count) != null
                && !ViewUtils.isEmpty(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_teacher_count).editText)
                && requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_property) != null
                && !ViewUtils.isEmpty(requireView().findViewById<KtCustomInputItemView<*>>(R.id.input_item_kg_property).txtContentView)
    }

    /**
     * If a popup is showing, the first back press closes it and is consumed. Otherwise back
     * proceeds.
     */
    override fun allowBack(): Boolean {
        if (memberPopup != null) {
            if (memberPopup!!.isShowing) {
                memberPopup?.dismissWithAnimation()
                return false
            }

        }
        return true
    }

    /**
     * Redirects to login when signed out and silently ignores an empty code. The exchange request
     * carries the code, the user id and the "MEMBER_P1" type.
     */
    fun exchangeCoupon(code: String) {
        if (!UserSession.isLoggedIn()) {
            NewBaseActivity.launchLogin(mContext)

            return
        }
        if (!TextUtils.isEmpty(code)) {
            CouponRequests.exchangeCoupon(CouponExchangeVo(code, UserSession.getUserVo().id, "MEMBER_P1"), object : ErrorHandlingSubscriber<StatusCode>() {
                override fun onSuccess(statusCode: StatusCode?) {
                    // The popup is closed before the status is examined, whatever the outcome.
                    dismissPopup()
                    if (statusCode != null) {
                        when (statusCode) {
                            // On success the screen's activity is finished and two refresh events
                            // are posted so other screens can reload membership data.
                            StatusCode.OK -> {
                                ToastUtil.success("开通个人会员成功！")
                                if (!mContext.isFinishing) {
                                    mContext.finish()
                                }
                                de.greenrobot.event.EventBus.getDefault().post(MemberRefreshEvent())
                                de.greenrobot.event.EventBus.getDefault().post(RefreshEvent2(3))
                                return
                            }
                            StatusCode.COUPON_NOT_EXIST -> {
                                ToastUtil.warn("该兑换码不存在")
                                return
                            }
                            StatusCode.COUPON_ILLEGAL_STATUS, StatusCode.COUPON_ILLEGAL_USE -> {
                                ToastUtil.warn("该兑换码暂不可用")
                                return
                            }
                            else -> {}
                        }

                    }
                    // Reached for a null status or any status that the cases above do not return
                    // from.
                    ToastUtil.warn("兑换失败，请稍后再试")
                }
            })
        }
    }

    /**
     * load() runs only when a style's popup is first created. Every call shows the popup again,
     * centred on the root view.
     */
    fun showMemberPopup(popup: Int) {
        memberPopup = popCache.get(popup)
        if (memberPopup == null) {
            memberPopup = MemberKgDetailPop(mContext, PopupStyle.getLayoutRes(popup), popup, this).apply {
                this.load()
                isFocusable = true
            }
            popCache.put(popup, memberPopup)
        }
        memberPopup?.showAtLocation(mRootView, Gravity.CENTER, 0, 0)

    }

    /**
     * Recycles the blurred snapshot unless it is already recycled, and clears the field.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (snapshotBitmap != null) {
            if (!snapshotBitmap!!.isRecycled) {
                snapshotBitmap?.recycle()
            }
            snapshotBitmap = null
        }
    }


    /**
     * Any error type from a popup just closes the current popup.
     */
    override fun onError(type: Int) {
        dismissPopup()
    }

    companion object {
        val KIND_INDEX = 0//类型
        var ROLE_INDEX = 1//角色
            private set

        /**
         * KIND_INDEX and ROLE_INDEX select their option lists. Any other index returns an empty
         * array.
         */
        fun getOptionsFor(index: Int): Array<String> {
            if (index == KIND_INDEX) {
                return arrayOf("公办园", "民办园", "培训机构", "其他")
            } else if (index == ROLE_INDEX) {
                return arrayOf("园长", "副园长", "保教园长", "教研组长", "一线幼师", "其他")
            }
            return arrayOf<String>()
        }
    }

    /**
     * A single wheel popup is reused; each call replaces its title and data. TargetTextSetter
     * ignores the position and copies the chosen text into the target field.
     */
    fun showWheelPicker(target: KtCustomInputItemView<*>, title: String, index: Int) {

        class TargetTextSetter(private val target: KtCustomInputItemView<*>) : Function2<Int, String, Unit> {

            override fun invoke(position: Int, content: String) {
                target.txtContentView.text = content
            }
        }

        if (wheelPop == null) {
            wheelPop = KtWheelNorPop(mContext)
        }
        wheelPop?.setTitle(title)
        wheelPop?.setData(KtKindergartenBuyFragment.getOptionsFor(index), TargetTextSetter(target))
        wheelPop?.showAtLocation(mRootView, Gravity.CENTER, 0, 0)

    }

    /**
     * Handles only "hyqy_g_head". A non-empty URL is loaded, and otherwise the fallback resource
     * id is shown.
     */
    override fun onConfigResolved(imageLoaderKey: String, imageResId: Int, imageUrl: String?) {

        if (!mContext.isFinishing) {
            when (imageLoaderKey) {
               "hyqy_g_head" ->
                    if (!com.blankj.utilcode.util.StringUtils.isEmpty(imageUrl)) {
                        ImageLoader.loadImage(mContext, imageUrl, view?.findViewById<ImageView>(R.id.image_substitute1))
                    } else {
                        ViewUtils.setImageRes(view?.findViewById<ImageView>(R.id.image_substitute1), imageResId)
                    }
                else -> {
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_kindergarten_buy
    }

    /**
     * May be called off the main thread, so the update is posted with runOnUiThread; nothing
     * happens when there is no activity. Only "hyqy_g_tab" is handled, and its pieces replace the
     * list data.
     */
    override fun onImagesSplit(imageLoaderKey: String, dataList: List<BitmapPiece>?) {

        getActivity()?.runOnUiThread {
            if (!mContext.isFinishing) {
                when (imageLoaderKey) {
                    "hyqy_g_tab" -> {
                        longImgAdapter?.replaceData(dataList)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Scrolls by half of y after a 500 ms delay, so a negative y scrolls back up. The view is
     * looked up again in the runnable in case it is gone by then.
     */
    fun scrollFormBy(y: Int) {
        if (requireView().findViewById<NestedScrollView>(R.id.scrollView) != null) {
            requireView().findViewById<NestedScrollView>(R.id.scrollView).postDelayed(Runnable {
                if (view?.findViewById<NestedScrollView>(R.id.scrollView) != null) {
                    view?.findViewById<NestedScrollView>(R.id.scrollView)?.smoothScrollBy(0, y / 2)
                }
            }, 500)
        }
    }

    /**
     * typeInput passes a coupon code to exchangeCoupon, typeApplied closes the popup, and
     * typeReview submits the application.
     */
    override fun onResult(type: Int, item: Any?) {
        if (type == PopupStyle.typeInput) {
            if (item is String) {
                exchangeCoupon(item)
            }
        } else if (type == PopupStyle.typeApplied) {
            dismissPopup()
        } else if (type == PopupStyle.typeReview) {
            submitMemberGroupApply()
        }
    }

    /**
     * Maps the first three KIND_INDEX labels to codes. "其他", any other text and null all map to
     * "OTHER".
     */
    fun toOrgType(value: String?): String {
        val orgType: String
        when (value) {
            "公办园" -> orgType = "PUBLIC"
            "民办园" -> orgType = "PRIVATE"
            "培训机构" -> orgType = "INSTITUTION"
            else -> orgType = "OTHER"
        }

        return orgType
    }
}
