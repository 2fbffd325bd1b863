/*
 * Shows and edits a kindergarten application form, then uploads its photos and submits it. The
 * form's values live in a MemberInfoRecordVo taken from the navigator. Text watchers, pickers and
 * the address pop-up write straight into formData, fillFormFromData copies formData back into the
 * views, and checkAuthed hands formData back to the navigator when leaving. Photo selections are
 * kept in two PublishDataDto fields, one for required qualification material and one for an
 * optional logo. Both are updated before the album is launched and again when a
 * TitledPublishHolder event returns the choice. On submit, validateForm gates an Rx chain that
 * uploads the material, then the logo if any, then sends a filled KindergartenAuthApplyVo and
 * branches on the result code.
 */
package kt.beldario.fragment.memberinfo

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import app.track.TrackEvents
import app.image.ImageLoader
import com.velbemex.client.account.text.SimpleTextWatcher

import app.longimage.Logger

import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.entity.KindergartenType
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.event.TitledPublishHolder
import com.velbemex.client.ui.activity.PhotoViewPagerActivity
import com.velbemex.client.widget.pop.AddressPopWindow
import com.velbemex.client.widget.pop.address.AddressDataManager
import com.evtaza.jdkit_library.vo.FileSelectVo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.pictureselect.SelectMediaView
import com.evtaza.jdkit_library.jdwidget.simple.CustomNormalSelectView

import rx.Subscription

import kt.api.helper.MemberInfoHelper
import kt.base.baseui.SimpleBottomViewBaseFragment
import kt.bean.CommonAPIResultVo
import kt.bean.memberinfo.KindergartenAuthApplyVo
import kt.bean.memberinfo.KindergartenPositionType
import kt.bean.memberinfo.KindergartenServicePlatform
import kt.bean.publish.PublishDataDto
import kt.beldario.activity.KtAlbumSelectorActivity
import kt.beldario.activity.memberinfo.AuthCheckable
import kt.beldario.activity.memberinfo.KtMemberInfoNeoAct
import kt.beldario.activity.memberinfo.MemberInfoNavigator
import kt.beldario.activity.memberinfo.setState
import kt.beldario.activity.memberinfo.getState
import kt.beldario.activity.memberinfo.MemberInfoRecordVo
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.fragment.publish.KtPublishActivityRecordFragment
import kt.widget.KtCustomTitleView

import rx.Observable
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * 填写园所信息表单
 */
class KtMemberInfoStepFormNeoFragment : SimpleBottomViewBaseFragment(), AuthCheckable {

    companion object FragmentFactory {
        /**
         * Builds the fragment with its navigator and a source tag. The navigator is set directly
         * on the field, while the tag goes into arguments under "from" and is read back only for
         * the submit analytics event.
         */
        fun newInstance(c: MemberInfoNavigator<MemberInfoRecordVo>?, from: String?): KtMemberInfoStepFormNeoFragment {
            val fragment = KtMemberInfoStepFormNeoFragment()
            fragment.presenter = c
            val bundle = Bundle()
            bundle.putString("from", from)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**基本表单信息*/
    protected var presenter: MemberInfoNavigator<MemberInfoRecordVo>? = null
    /**
     * Working copy of the form, null until beforeInit loads it. Every watcher and picker writes
     * into it through safe calls, so edits made while it is null are dropped.
     */
    protected var formData: MemberInfoRecordVo? = null

    /**
     * Fills the views from formData, so it expects beforeInit to have loaded the state already.
     * Returns null because this fragment uses no Subscription presenter.
     */
    override fun createPresenter(): Subscription? {
        fillFormFromData()
        return null
    }

    override fun beforeInit() {
        // Takes the navigator's stored state as the working copy; checkAuthed writes it back with
        // setState.
        formData = presenter?.getState()
    }

    override fun isEventBusEnabled(): Boolean {
        // onEvent depends on this to receive the album selection as a TitledPublishHolder.
        return true
    }
    
    override fun initData() {
        view?.findViewById<Button>(R.id.btn_bottom)?.text = "确认提交"
        // Submission starts only after validateForm passes with its messages shown; a missing
        // "from" argument is tracked as an empty string.
        ViewClickUtil.setOnClick(view?.findViewById<Button>(R.id.btn_bottom), object : ViewClickUtil.OnClickCallback {
            override fun perform() {
                if (validateForm()) {
                    val userClient = arguments?.getString("from") ?: ""
                    AnalyticsUtils.trackEventWithParams(TrackEvents.memberInfoFormSubmit(), TrackEvents.params("from", userClient))
                    submitApplication()
                }
            }
        })
    }

    /**
     * Selections for the two media widgets, null until the user first taps add or an album event
     * arrives. validateForm needs at least one material photo, while the logo may stay empty.
     */
    private var materialData: PublishDataDto? = null
    private var logoData: PublishDataDto? = null

    override fun initListeners() {
        // The tag set here is matched against the from value in onMediaSelected and against the
        // event title in onEvent, which routes this widget's selections to materialData.
        view?.findViewById<SelectMediaView>(R.id.lookwidget_material)?.uniqueStr = EXTRA_FROM_MATERIAL
        view?.findViewById<SelectMediaView>(R.id.lookwidget_material)?.mediaCallBack = object : SelectMediaView.MediaCallBack {
            override fun onMediaItemClick(mediaView: SelectMediaView?, item: FileSelectVo, position: Int) {
                // Previews the widget's current contents by path, opening at the tapped position;
                // nothing opens when the path list is empty.
                val photoList = KtPublishActivityRecordFragment.factory.toPathList(mediaView?.mediaDatas)
                if (ViewFormatUtils.isCollectionNotEmpty(photoList)) {
                    PhotoViewPagerActivity.open(mContext, photoList, position, "local")
                }
            }

            override fun loadImage(url: String?, imageView: ImageView?) {
                ImageLoader.displayImage(mContext, url, imageView)
            }

            override fun onAppendClick(from: String?) {
                // Syncs materialData with what the widget shows before launching the album, which
                // starts from that data.
                onMediaSelected(from, view?.findViewById<SelectMediaView>(R.id.lookwidget_material))
                KtAlbumSelectorActivity.launch(mContext, materialData, from)
            }
        }

        view?.findViewById<SelectMediaView>(R.id.lookwidget_logo)?.uniqueStr = EXTRA_FROM_LOGO
        view?.findViewById<SelectMediaView>(R.id.lookwidget_logo)?.mediaCallBack = object : SelectMediaView.MediaCallBack {
            override fun onMediaItemClick(mediaView: SelectMediaView?, item: FileSelectVo, position: Int) {
                val photoList = KtPublishActivityRecordFragment.factory.toPathList(mediaView?.mediaDatas)
                if (ViewFormatUtils.isCollectionNotEmpty(photoList)) {
                    PhotoViewPagerActivity.open(mContext, photoList, position, "local")
                }
            }

            override fun loadImage(url: String?, imageView: ImageView?) {
                ImageLoader.displayImage(mContext, url, imageView)
            }


            override fun onAppendClick(from: String?) {
                // Same sync-then-launch order as the material widget, but for logoData.
                onMediaSelected(from, view?.findViewById<SelectMediaView>(R.id.lookwidget_logo))
                KtAlbumSelectorActivity.launch(mContext, logoData, from)
            }

        }

        // Each watcher copies its field into formData on every change, so validateForm and submit
        // read formData rather than the views.
        view?.findViewById<CustomNormalSelectView>(R.id.selectview_kgname)?.editText?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                formData?.kgName = s.toString()
            }
        })
        view?.findViewById<CustomNormalSelectView>(R.id.selectview_address)?.editText?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                formData?.address = s.toString()
            }
        })
        view?.findViewById<CustomNormalSelectView>(R.id.selectview_personname)?.editText?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                formData?.personName = s.toString()
            }
        })
        view?.findViewById<CustomNormalSelectView>(R.id.selectview_phone)?.editText?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                formData?.phone = s.toString()
            }
        })

        // Creates the pop-up before the click listener below can use it; the listener does nothing
        // while it is null.
        initAddressPopWindow()
        view?.findViewById<CustomNormalSelectView>(R.id.selectview_district)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (addressPopWindow != null) {
                    addressPopWindow!!.showAtLocation(this@KtMemberInfoStepFormNeoFragment.rootView, Gravity.BOTTOM, 0, 0)
                    // A new dismiss listener is set on every open, replacing the previous one.
                    addressPopWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            // Example: parts "A", "B", "" leave the stored province, city,
                            // district and the label untouched; parts "A", "B", "C" store all
                            // three and show "A B C".
                            val district = addressPopWindow!!.addressParts
                            // 只有省、市、区都选择后才更新
                            if (!StringUtils.isEmpty(district[0]) && !StringUtils.isEmpty(district[1]) && !StringUtils.isEmpty(district[2])) {
                                formData?.province = district[0]
                                formData?.city = district[1]
                                formData?.district = district[2]
                                val districtView = view?.findViewById<CustomNormalSelectView>(R.id.selectview_district)
                                districtView?.setSubTitleSelect("${formData?.province} ${formData?.city} ${formData?.district}")
                            }
                        }
                    })
                }
            }
        })

        view?.findViewById<CustomNormalSelectView>(R.id.selectview_kgtype)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This fragment sets kgType nowhere else, so validateForm's type check depends on
                // this picker filling formData; requireActivity throws if the fragment is
                // detached.
                MemberInfoPicker.showGroupTypePicker(requireActivity(), formData, view?.findViewById<CustomNormalSelectView>(R.id.selectview_kgtype))
            }
        })

        view?.findViewById<CustomNormalSelectView>(R.id.selectview_station)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Likewise post is set only through this picker, and validateForm rejects a null
                // post.
                MemberInfoPicker.showPositionPicker(requireActivity(), formData, view?.findViewById<CustomNormalSelectView>(R.id.selectview_station))
            }
        })

        //帮助
        view?.findViewById<TextView>(R.id.txt_question)?.setOnClickListener {
            val entity = KtWebEntity()
            // Opens the help page in the web screen with canGoBack turned off.
            entity.url = ReactUrls.feedCollection2006Url
            entity.canGoBack = false
            KtWebAct.LAUNCHER.launch(mContext, entity)
        }
    }

    /**提交申请*/
    private fun submitApplication() {
        showToast("提交中...")

        // One apply object is filled step by step along the chain below; each step runs after the
        // previous one emits, starting on the IO scheduler.
        val applyVo = KindergartenAuthApplyVo()
        /**1. 上传资质证照*/
        Observable
                .just(materialData)
                .subscribeOn(Schedulers.io())
                .flatMap(Func1<PublishDataDto?, Observable<ArrayList<String>>> { p -> Observable.just(PublishImageUploader.uploadPhotos(requireContext(), p)) })
                .flatMap(Func1<ArrayList<String>, Observable<ArrayList<String>>> { photos ->
                    applyVo.qualificationFiles = photos
                    /**2.如果LOGO提交，上传LOGO*/
                    return@Func1 if (ViewFormatUtils.isCollectionNotEmpty(logoData?.selectedPhotos)) {
                        // The logo is optional: with no selected logo an empty list is emitted, so
                        // the next step still runs.
                        Observable.just(PublishImageUploader.uploadPhotos(requireContext(), logoData))
                    } else {
                        Observable.just(arrayListOf<String>())
                    }
                })
                .flatMap(Func1<ArrayList<String>, Observable<CommonAPIResultVo>> { logos ->
                    /**3.获取LOGO地址*/
                    if (ViewFormatUtils.isCollectionNotEmpty(logos)) {
                        // Only the first uploaded logo URL is used, e.g. "u1", "u2" sets logo to
                        // "u1"; an empty list leaves logo unset.
                        applyVo.logo = logos[0]
                    }
                    /**4.提交幼儿园的详细信息*/
                    applyVo.kid = formData?.kid
                    // Form fields map to API fields by meaning, not name: kgName goes to name,
                    // personName and phone to the headmaster fields, and post to applierPosition.
                    applyVo.name = formData?.kgName
                    applyVo.province = formData?.province
                    applyVo.city = formData?.city
                    applyVo.district = formData?.district
                    applyVo.address = formData?.address
                    applyVo.type = formData?.kgType
                    applyVo.headmasterName = formData?.personName
                    applyVo.headmasterPhone = formData?.phone
                    applyVo.applierPlatform = KindergartenServicePlatform.app
                    applyVo.applierPosition = formData?.post
                    // The applier's identity comes from the current session, not from the form.
                    applyVo.applierId = UserSession.getCurrentUserId()
                    applyVo.applierName = UserSession.getUserName()
                    // Its result reaches the subscriber below; an error thrown by any upload or by
                    // the submit ends in onError instead.
                    return@Func1 MemberInfoHelper.submitAuth2(applyVo)
                })
                .subscribe(object : ErrorHandlingSubscriber<CommonAPIResultVo?>() {

                    override fun onSuccess(t: CommonAPIResultVo?) {
                        hideLoading()
                        // The result code branches three ways: OK shows success, the
                        // KINDER_APPLY_KID_AUTHED code opens the duplicate dialog with the
                        // returned data, and anything else toasts the server message.
                        if (StatusCode.OK.toString() == t?.code) {
                            showSubmitSuccess()
                        } else if (StatusCode.KINDER_APPLY_KID_AUTHED.toString() == t?.code) {
                            showDuplicateDialog(t?.data)
                        } else {
                            ToastUtil.safeToast(t?.msg)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        // The base subscriber's error handling runs first, then the loading state
                        // is cleared.
                        super.onError(e)
                        hideLoading()
                    }
                })
    }

    /**初始化地址选择器*/
    private fun initAddressPopWindow() {
        // Address data is loaded only when the manager reports it is not loaded yet, before the
        // pop-up is built.
        if (!AddressDataManager.isDataLoaded()) {
            AddressDataManager.getInstance().loadData(mContext)
        }
        addressPopWindow = AddressPopWindow(mContext)
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        addressPopWindow!!.setBackgroundDrawable(colorDrawable)
    }

    /**提交成功*/
    private fun showSubmitSuccess() {
        ToastUtil.safeToast("提交成功")
        // After the toast, the navigator is asked to show its completion pop.
        presenter?.showCompletePop()
    }

    /**地址选择的pop*/
    protected var addressPopWindow: AddressPopWindow? = null

    /**
     * The title bar's first click listener runs the same back check as checkAuthed; the second
     * listener is left null.
     */
    override fun initParams() {
        view?.findViewById<KtCustomTitleView>(R.id.mTitleBar)?.titleStr = "申请开通园所服务"
        view?.findViewById<KtCustomTitleView>(R.id.mTitleBar)?.setClickListeners(
                View.OnClickListener {
                    checkAuthed()
                }, null)
    }

    /**
     * Handles back: an open address pop-up is closed and true is returned, so one back press only
     * closes it. Otherwise the form is saved into the navigator and its isCanBack answer is
     * returned, which is null when there is no navigator.
     */
    override fun checkAuthed(): Boolean? {
        if (addressPopWindow != null && addressPopWindow!!.isShowing) {
            addressPopWindow?.dismissWithAnimation()
            return true
        }
        presenter?.setState(formData)
        return presenter?.isCanBack()
    }

    fun fillFormFromData() {
        view?.findViewById<TextView>(R.id.txt_auth_head_content)?.text = "园所认证仅面向真实园所开放，认证前需进行认证审核，请由园所管理员提交并申请。"
        view?.findViewById<CustomNormalSelectView>(R.id.selectview_kgname)?.setSubTitleEditor(formData?.kgName)
        // Example: province "P", city "C", district "D" shows "P C D"; if any part is empty, the
        // row shows the placeholder instead.
        val district = StringBuilder()
        if (!StringUtils.isEmpty(formData?.province) && !StringUtils.isEmpty(formData?.city) && !StringUtils.isEmpty(formData?.district)) {
            district.append(formData?.province).append(" ").append(formData?.city).append(" ").append(formData?.district)
        } else {
            district.append("请选择")
        }
        // Unlike the other rows this uses requireView, so it throws if called before the view
        // exists.
        requireView().findViewById<CustomNormalSelectView>(R.id.selectview_district).setSubTitleSelect(district.toString())
        view?.findViewById<CustomNormalSelectView>(R.id.selectview_address)?.setSubTitleEditor(formData?.address)

        // Type and post are stored as values and shown through their toName lookups.
        view?.findViewById<CustomNormalSelectView>(R.id.selectview_kgtype)?.setSubTitleSelect(KindergartenType.toName(formData?.kgType))
        view?.findViewById<CustomNormalSelectView>(R.id.selectview_station)?.setSubTitleSelect(KindergartenPositionType.toName(formData?.post))

        view?.findViewById<CustomNormalSelectView>(R.id.selectview_personname)?.setSubTitleEditor(formData?.personName)
        view?.findViewById<CustomNormalSelectView>(R.id.selectview_phone)?.setSubTitleEditor(formData?.phone)
        // Phone input is digits only and capped at 11 characters, matching validateForm's
        // exact-length check.
        view?.findViewById<CustomNormalSelectView>(R.id.selectview_phone)?.editText?.inputType = InputType.TYPE_CLASS_NUMBER
        view?.findViewById<CustomNormalSelectView>(R.id.selectview_phone)?.editText?.filters = arrayOf(InputFilter.LengthFilter(11))
    }


    /**
     * Album results return here. The title picks which selection to replace, an event without data
     * is ignored, and an unknown title changes nothing. The matching widget is then redrawn from
     * the selected paths.
     */
    fun onEvent(event: TitledPublishHolder) {
        Logger.debug("KtMemberInfoStepFormNeoFragment - KtAlbumImageChooseEvent")
        if (event.publishData == null) return
        if (EXTRA_FROM_MATERIAL == event.title) {
            materialData = event.publishData
            val photos = materialData?.selectedPhotos
            requireView().findViewById<SelectMediaView>(R.id.lookwidget_material).setAllMediaDatas(KtPublishActivityRecordFragment.factory.toMediaItems(photos))
        } else if (EXTRA_FROM_LOGO == event.title) {
            logoData = event.publishData
            val photos = logoData?.selectedPhotos
            requireView().findViewById<SelectMediaView>(R.id.lookwidget_logo).setAllMediaDatas(KtPublishActivityRecordFragment.factory.toMediaItems(photos))
        }
    }

    /**
     * Checks fields in form order and stops at the first failure, toasting its prompt unless
     * showMsg is false; a null formData fails without a message. Example: a 7-digit phone fails
     * even when every earlier field is valid.
     */
    fun validateForm(showMsg: Boolean = true): Boolean {
        if (formData == null) return false
        if (StringUtils.isEmpty(formData?.kgName)) {
            if (showMsg) ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.member_info_prompt_kg))
            return false
        }
        if (StringUtils.isEmpty(formData?.province) || StringUtils.isEmpty(formData?.city) || StringUtils.isEmpty(formData?.district)) {
            if (showMsg) ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.member_info_prompt_district))
            return false
        }
        if (StringUtils.isEmpty(formData?.address)) {
            if (showMsg) ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.member_info_prompt_kginput))
            return false
        }
        if (formData?.kgType == null) {
            if (showMsg) ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.member_info_prompt_kgtype))
            return false
        }
        if (formData?.post == null) {
            if (showMsg) ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.member_info_prompt_station))
            return false
        }
        if (StringUtils.isEmpty(formData?.personName)) {
            if (showMsg) ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.member_info_prompt_personname))
            return false
        }
        // The phone must be exactly 11 characters; its content is not otherwise checked here.
        if (StringUtils.isEmpty(formData?.phone) || (formData?.phone?.length ?: 0) != 11) {
            if (showMsg) ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.input_error_phone))
            return false
        }
        if (!ViewFormatUtils.isCollectionNotEmpty(materialData?.selectedPhotos)) {
            if (showMsg) ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.member_info_prompt_material))
            return false
        }
        /**设定的园所LOGO是非必须*/

        return true
    }

    override fun getContentLayoutId(): Int {
        return R.layout.frag_memberinfo_neo_step_form
    }

    /**
     * Tags shared by the widgets' uniqueStr, onMediaSelected and onEvent; they must match for a
     * selection to reach the right field.
     */
    private val EXTRA_FROM_MATERIAL: String = "extra_from_material"
    private val EXTRA_FROM_LOGO: String = "extra_from_logo"

    /**
     * Rebuilds the matching PublishDataDto's path list from the widget, creating the DTO on first
     * use; a null widget or an unknown tag does nothing.
     */
    fun onMediaSelected(from: String?, mediaView: SelectMediaView?) {
        mediaView ?: return
        if (EXTRA_FROM_MATERIAL == from) {
            if (null == materialData) materialData = PublishDataDto()

            materialData?.selectedPhotos = KtPublishActivityRecordFragment.factory.toPathList(mediaView.mediaDatas)
        } else if (EXTRA_FROM_LOGO == from) {
            if (null == logoData) logoData = PublishDataDto()

            logoData?.selectedPhotos = KtPublishActivityRecordFragment.factory.toPathList(mediaView.mediaDatas)
        }
    }

    /**
     * Offers to join the existing kindergarten or dismiss and correct the form; the message uses
     * the form's own kindergarten name.
     */
    private fun showDuplicateDialog(uid: Any?) {
        AlertDialog.Builder(mContext)
                .setTitle("信息重复")
                .setMessage("该地址的幼儿园已认证,名字为${formData?.kgName};您可申请加入该幼儿园或更正地址信息")
                .setPositiveButton("申请加入") { dialog, _ ->
                    dialog.dismiss()
                    // The returned data replaces kid only when it is a Long; otherwise the current
                    // kid, which may be null, is passed on.
                    if (uid is Long) {
                        formData?.kid = uid
                    }
                    KtMemberInfoNeoAct.LAUNCHER.launchFromKindergarten(mContext, formData?.kid, "表单页进入")
                }
                .setNegativeButton("更正信息", DismissDialogListener)
                .show()
    }
}
