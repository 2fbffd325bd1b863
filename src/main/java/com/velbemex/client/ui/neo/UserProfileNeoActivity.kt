/*
 * Implements the profile screen where a user views and edits their avatar, name, description,
 * position, working age, email, kindergarten and address. On start, initView wires debounced click
 * handlers to each row, then loads the profile from the server and fills the name and description
 * from the local session. Edits go to the server through UserRequests, or to other screens through
 * launchPropertyEdit and the web address list. A successful text update posts ProfileUpdatedEvent,
 * and this screen's onEvent handler reloads the profile. The avatar flow runs through the storage
 * permission, an image pick, onActivityResult and uploadAvatar, and a shared ProgressDialog field
 * is shown and dismissed around each request.
 */
package com.velbemex.client.ui.neo

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Fragment
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.SnackbarUtils
import com.velbemex.client.entity.UserVo
import com.velbemex.client.request.UserRequests
import com.velbemex.client.event.ProfileUpdatedEvent
import com.velbemex.client.event.RefreshUserInfoEvent
import com.velbemex.client.ui.activity.MainActivity
import com.velbemex.client.ui.activity.PropertyEditActivity

import com.evtaza.jdkit_library.helper.DeviceCompat

import de.greenrobot.event.EventBus

import app.image.ImageLoader

import kankan.wheel.widget.WheelView
import kankan.wheel.widget.adapters.ArrayWheelAdapter

import kt.base.KtSimpleNewBaseActivity
import kt.beldario.activity.memberinfo.KtMemberInfoNeoAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.KtUserAddressListWebAct
import kt.beldario.activity.web.react.ReactUrls
import kt.widget.KtCustomNormalItemView
import kt.widget.KtCustomTitleView

/**
 * Holds the last server profile in userVo, which both the row labels and the kindergarten and
 * email click handlers read; while it is still null, those two handlers do nothing.
 */
class UserProfileNeoActivity : KtSimpleNewBaseActivity() {

    /**
     * Set from the "afterBindPhone" extra in handleIntent; it hides the title back icon and sends
     * back presses to MainActivity.
     */
    private var fromBindPhone: Boolean = false

    /**
     * Filled from the local session in bindLocalProfile and used as the starting text when the
     * name or description editor opens.
     */
    private var userName: String? = null
    private var userDesc: String? = null

    /**
     * Set from the picked image in onActivityResult just before uploadAvatar reads it.
     */
    private var avatarUri: Uri? = null

    /**
     * Loaded lazily from resources on first use, and loaded again if it is empty.
     */
    private var positionArray: Array<String>? = null
    private var workingAgeArray: Array<String>? = null

    /**
     * Null until the first successful loadMyUserInfo reply.
     */
    private var userVo: UserVo? = null
    /**
     * Replaced on every showProgressDialog call and cleared in onPause, so the dismiss helpers act
     * only on the most recently shown dialog.
     */
    private var progressDialog: ProgressDialog? = null


    /**
     * Empty or null content returns before any dialog or request. On success it posts
     * ProfileUpdatedEvent, which makes onEvent fetch the profile again.
     */
    private fun updateDescription(content: String?) {
        if (StringUtils.isEmpty(content)) return
        showProgressDialog()
        UserRequests.updatePost(content, object : ErrorHandlingSubscriber<Boolean>() {
            override fun onSuccess(aBoolean: Boolean?) {
                dismissProgressDialog()
                ToastUtil.success("更新成功")
                EventBus.getDefault().post(ProfileUpdatedEvent())
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                hideProgressOnError()
            }
        })
    }


    /**
     * The wheel entry is parsed to an integer before any dialog is shown, so a value that fails to
     * parse shows nothing and sends no request.
     */
    private fun updateWorkingAge(content: String?) {
        if (StringUtils.isEmpty(content)) return
        try {
            // Strips the unit suffix before parsing, so an entry "5年" sends 5; a
            // NumberFormatException from a non-numeric entry is swallowed by the catch below.
            val age = content!!.replace("年", "").toInt()
            showProgressDialog()
            UserRequests.updateWorkingAge(age, object : ErrorHandlingSubscriber<Boolean>() {
                override fun onSuccess(jsonResultEntity: Boolean?) {
                    dismissProgressDialog()
                    ToastUtil.success("更新成功")
                    EventBus.getDefault().post(ProfileUpdatedEvent())
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    hideProgressOnError()
                }
            })
        } catch (e: Exception) {

        }

    }


    /**
     * Dismisses only a dialog that exists and is still showing, so calling it twice or after
     * onPause does nothing.
     */
    private fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            if (progressDialog != null) progressDialog!!.dismiss()
        }
    }

    /**
     * Both refreshProfile and fetchProfile end in requestUserInfo.
     */
    private fun refreshProfile() {
        fetchProfile()
    }

    /**
     * Stores the reply in userVo and then updates each row label. The name and description are
     * only overwritten when the server values are non-empty, so the values from bindLocalProfile
     * stay in that case.
     */
    private fun requestUserInfo() {
        UserRequests.loadMyUserInfo(object : ErrorHandlingSubscriber<UserVo>() {
            override fun onSuccess(data: UserVo?) {
                if (data != null) {
                    userVo = data

                    // Empty description and name values keep whatever text the row already shows.
                    if (!TextUtils.isEmpty(userVo?.description)) {
                        findViewById<KtCustomNormalItemView>(R.id.view_person_profile).setRightTips(userVo?.description)
                    }

                    if (!TextUtils.isEmpty(userVo?.userName)) {
                        findViewById<KtCustomNormalItemView>(R.id.view_name_profile).setRightTips(userVo?.userName)
                    }

                    // The first true flag wins, in this order: auth apply, join apply, verify,
                    // denied. For example, with both join apply and denied set, the row shows
                    // "审核中". With no flag set it shows kindergartenName, or an empty string when
                    // that is null.
                    if (userVo != null && userVo!!.isInAuthKindergartenApply) {
                        findViewById<KtCustomNormalItemView>(R.id.view_kg_profile).setRightTips("认证申请审核中")
                    } else if (userVo != null && userVo!!.isInJoinKindergartenApply) {
                        findViewById<KtCustomNormalItemView>(R.id.view_kg_profile).setRightTips("审核中")
                    } else if (userVo != null && userVo!!.isInKindergartenVerify) {
                        findViewById<KtCustomNormalItemView>(R.id.view_kg_profile).setRightTips("审核中")
                    } else if (userVo != null && userVo!!.isKindergartenVerifyDenied) {
                        findViewById<KtCustomNormalItemView>(R.id.view_kg_profile).setRightTips("审核不通过,再次提交")
                    } else {
                        findViewById<KtCustomNormalItemView>(R.id.view_kg_profile).setRightTips(userVo?.kindergartenName ?: "")
                    }

                    if (data.post != null) {
                        findViewById<KtCustomNormalItemView>(R.id.view_station_profile).setRightTips(data.post)
                    }
                    if (data.email != null) {
                        findViewById<KtCustomNormalItemView>(R.id.view_email_profile).setRightTips(data.email)
                    }
                    if (data.workingAge != null)
                        findViewById<KtCustomNormalItemView>(R.id.view_years_profile).setRightTips(data.workingAge.toString() + "年")

                    var address = ""
                    if (data.province != null) {
                        address = data.province!!
                    }
                    if (data.city != null) {
                        address = "$address ${data.city}"
                    }
                    if (data.district != null) {
                        address = "$address ${data.district}"
                    }
                    if (data.addressDetail != null) {
                        address = "$address ${data.addressDetail}"
                    }

                    // Loads the avatar as a 40dp by 40dp circle, converted to pixels.
                    ImageLoader.loadSizedCircleAvatar(mContext,
                        userVo?.avatar,
                        ConvertUtils.dp2px(40f),
                        ConvertUtils.dp2px(40f),
                        findViewById<ImageView>(R.id.img_avatar_profile))
                }

            }
        })
    }

    /**
     * Reads the name from the session's basic info and the description from the "userDesc"
     * preference with an empty default. When basic info is null, both fields keep their earlier
     * values, which start as null.
     */
    private fun bindLocalProfile() {

        if (UserSession.getUserBasicInfo() != null) {
            userName = UserSession.getUserBasicInfo()!!.userName
            userDesc = UserSession.getUserPreferencesInstance().getString("userDesc", "")
        }

        findViewById<KtCustomNormalItemView>(R.id.view_name_profile).setRightTips(userName)
        findViewById<KtCustomNormalItemView>(R.id.view_person_profile).setRightTips(userDesc)
    }

    private fun fetchProfile() {
        requestUserInfo()
    }

    /**
     * Cancelable, so the user can close it before the request finishes; the request callbacks then
     * find it not showing and skip the dismiss.
     */
    private fun showProgressDialog() {
        progressDialog = ProgressDialog.show(this, null, "更新中，请稍候...")
        progressDialog?.setCancelable(true)
    }

    /**
     * Sends avatarUri through UserRequests.updateAvatar. On success the returned URL is shown at
     * once, and onAvatarUploaded then closes the dialog.
     */
    private fun uploadAvatar() {
        showProgressDialog()
        UserRequests.updateAvatar(
            mContext, avatarUri, object : ErrorHandlingSubscriber<String>() {
                override fun onError(t: Throwable) {
                    hideProgressOnError()
                }

                override fun onSuccess(imageUrl: String?) {

                    // Passes 0 for both sizes, unlike the 40dp size used in requestUserInfo.
                    ImageLoader.loadSizedCircleAvatar(mContext,
                        imageUrl,
                        0,
                        0,
                        findViewById<ImageView>(R.id.img_avatar_profile))
                    // Posts RefreshUserInfoEvent for other listeners once the new image URL has been
                    // loaded here.
                    onAvatarUploaded()
                }
            })
    }

    /**
     * Every row uses ViewClickUtil's debounced listener. The profile request is started before the
     * local session values are bound, so the server reply can later replace the name and
     * description shown from the session.
     */
    override fun initView() {
        // After phone binding the back icon is hidden and the title changes, so the only way out
        // is onBackPressed, which opens MainActivity.
        if (fromBindPhone) {
            findViewById<KtCustomTitleView>(R.id.view_titlebar_profile).leftIcon.visibility = View.GONE
            findViewById<KtCustomTitleView>(R.id.view_titlebar_profile).setTitleStr("完善个人信息")
        } else {
            findViewById<KtCustomTitleView>(R.id.view_titlebar_profile).leftIcon.visibility = View.VISIBLE
            findViewById<KtCustomTitleView>(R.id.view_titlebar_profile).leftIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onBackPressed()
                }
            })


            findViewById<KtCustomTitleView>(R.id.view_titlebar_profile).setTitleStr("个人信息")
        }


        ViewClickUtil.setOnDebouncedClickListener(
            findViewById<LinearLayout>(R.id.view_avatar_profile), object : ViewClickUtil.ClickAction {
            override fun perform() {
                pickAvatar()
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(
            findViewById<KtCustomNormalItemView>(R.id.view_name_profile), object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The name editor starts with userName, does not allow empty input, is single
                // line, has a maximum length of 20 and uses input type -1, which
                // launchPropertyEdit turns into 0.
                launchPropertyEdit(
                    mContext,
                    PropertyEditActivity.HEADER_VALIDATED_PUBLISH,
                    userName,
                    false,
                    false,
                    20,
                    -1
                )
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(
            findViewById<KtCustomNormalItemView>(R.id.view_person_profile), object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The description editor allows empty input, is multi-line and has a maximum
                // length of 800.
                launchPropertyEdit(
                    mContext,
                    PropertyEditActivity.HEADER_USER_INFO_UPDATE,
                    userDesc,
                    true,
                    true,
                    800,
                    -1
                )
            }
        })


        ViewClickUtil.setOnDebouncedClickListener(
            findViewById<KtCustomNormalItemView>(R.id.view_station_profile), object : ViewClickUtil.ClickAction {
            override fun perform() {
                showPositionPicker()
            }
        })


        ViewClickUtil.setOnDebouncedClickListener(
            findViewById<KtCustomNormalItemView>(R.id.view_kg_profile), object : ViewClickUtil.ClickAction {
            override fun perform() {
                // Uses the same checks as the row label, except the fourth one tests
                // isInAuthedKindergarten instead of the denied flag. KtMemberInfoNeoAct is opened
                // only when userVo exists, no review flag is set and UserSession.isAuthedUser() is
                // false.
                if (userVo != null && userVo!!.isInAuthKindergartenApply) {
                    ToastUtil.safeToast("信息审核中")
                } else if (userVo != null && userVo!!.isInJoinKindergartenApply) {
                    ToastUtil.safeToast("信息审核中")
                } else if (userVo != null && userVo!!.isInKindergartenVerify) {
                    ToastUtil.safeToast("信息审核中")
                } else if (userVo != null && userVo!!.isInAuthedKindergarten) {
                    ToastUtil.safeToast("您是认证园所成员，无法修改，请联系客服")
                } else if (userVo != null) {
                    if (UserSession.isAuthedUser()) {
                        ToastUtil.safeToast("机构用户无法使用此功能")
                    } else {
                        KtMemberInfoNeoAct.launch(mContext)
                    }
                }
            }
        })


        ViewClickUtil.setOnDebouncedClickListener(
            findViewById<KtCustomNormalItemView>(R.id.view_years_profile), object : ViewClickUtil.ClickAction {
            override fun perform() {
                showWorkingAgePicker()
            }
        })


        ViewClickUtil.setOnDebouncedClickListener(
            findViewById<KtCustomNormalItemView>(R.id.view_email_profile), object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (userVo != null) {
                    // Opens the email editor only after the profile has loaded, starting from
                    // userVo.email, with empty input allowed, a maximum length of 50 and input
                    // type 32 passed through unchanged.
                    launchPropertyEdit(
                        mContext,
                        PropertyEditActivity.HEADER_EMAIL,
                        userVo?.email,
                        true,
                        false,
                        50,
                        32
                    )
                }
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(
            findViewById<KtCustomNormalItemView>(R.id.view_address_profile), object : ViewClickUtil.ClickAction {
            override fun perform() {


                // Opens the address list as a web page with canGoBack set to false.
                val webEntity = KtWebEntity()
                webEntity.url = ReactUrls.addressList
                webEntity.canGoBack = false
                KtUserAddressListWebAct.start(mContext, webEntity)
            }
        })


        // Starts the request and then binds local values right away, so fields appear before the
        // server replies.
        refreshProfile()
        bindLocalProfile()
    }

    override fun setupLayout() {


        setContentView(R.layout.activity_user_profile2)

    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked. Without it the code requests it under code 10, and
     * onRequestPermissionsResult continues the pick. With it, the gallery opens directly under
     * code 100.
     */
    fun pickAvatar() {
        if (ContextCompat.checkSelfPermission(
                mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtil.success("请允许访问手机相册")
            }
            // The snackbar is shown only on API 23 and later, and onRequestPermissionsResult
            // dismisses it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SnackbarUtils.showSnackbar(
                    mContext,
                    null,
                    "权限提示：",
                    "为了设置头像，需要打开相册、存储权限",
                    -2)
            }
            ActivityCompat.requestPermissions(
                mContext,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                10)
        } else {
            // Request code 100 is the one onActivityResult matches to start the avatar upload.
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, 100)
        }
    }

    /**
     * Each call builds a new dialog and wheel that start at the first entry, not at the user's
     * saved position.
     */
    fun showPositionPicker() {
        if (positionArray == null || positionArray!!.isEmpty()) {
            positionArray = resources.getStringArray(R.array.position_array)
        }
        val inflater = LayoutInflater.from(this)
        val popupLayout = inflater.inflate(R.layout.position_popup_layout, null)
        val positionWheel = popupLayout.rootView.findViewById<WheelView>(R.id.position_popup_wheel)
        setupWheel(positionWheel, positionArray)
        // The confirm button passes the entry under the wheel's currentItem to updateDescription;
        // cancel only closes the dialog.
        AlertDialog.Builder(this).setTitle("岗位").setView(popupLayout).setPositiveButton("确定",
            DialogInterface.OnClickListener { dialog, which ->
                updateDescription(
                    if (positionArray == null) null else positionArray!![positionWheel.currentItem])
            }).setNegativeButton("取消", null).show()
    }


    /**
     * Uses the same popup layout and wheel id as the position picker, filled with the working-age
     * array instead.
     */
    fun showWorkingAgePicker() {

        if (workingAgeArray == null || workingAgeArray!!.isEmpty()) {
            workingAgeArray = resources.getStringArray(R.array.workingages)
        }

        val inflater = LayoutInflater.from(this)
        val popupLayout = inflater.inflate(R.layout.position_popup_layout, null)
        val positionWheel = popupLayout.rootView.findViewById<WheelView>(R.id.position_popup_wheel)
        setupWheel(positionWheel, workingAgeArray)
        AlertDialog.Builder(this).setTitle("教龄").setView(popupLayout).setPositiveButton("确定",
            DialogInterface.OnClickListener { dialog, which ->
                updateWorkingAge(
                    if (workingAgeArray == null) null else workingAgeArray!![positionWheel.currentItem])
            }).setNegativeButton("取消", null).show()
    }

    /**
     * Any result other than RESULT_OK is ignored for both codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 ->
                if (resultCode == Activity.RESULT_OK) {
                    avatarUri = data?.data
                    uploadAvatar()
                }
            // On code 106, the "propertyContent" extra is copied into userVo.phone in memory only;
            // no request is sent and no row is changed.
            106 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (userVo != null) {
                        userVo!!.phone = data?.getStringExtra("propertyContent")
                    }
                }
            }
        }
    }

    /**
     * In the phone-binding flow, back starts MainActivity and does not call finish.
     */
    override fun onBackPressed() {
        if (fromBindPhone) {
            val intent = Intent(applicationContext, MainActivity::class.java)
            startActivity(intent)
        } else
            finish()
    }

    /**
     * ##############################下面是EVENEBUS##############################
     */

    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: ProfileUpdatedEvent?) {
        // Reloads the whole profile so the row labels show the server's saved values after an
        // edit.
        fetchProfile()
    }

    /**
     * ##############################下面是生命周期##############################
     */

    override fun usesEventBus(): Boolean {
        return true
    }

    /**
     * Removes the dialog before the screen leaves the foreground; later callbacks then find a null
     * field and skip the dismiss.
     */
    override fun onPause() {
        super.onPause()
        dismissProgressDialog()
        progressDialog = null
    }

    /**
     * Any result closes the permission snackbar. Only code 10 is handled: when the first entry is
     * granted it opens the same picker as pickAvatar, otherwise it shows a toast pointing to
     * system settings.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        SnackbarUtils.dismissSnackbar()
        when (requestCode) {
            10 ->
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = "image/*"
                    startActivityForResult(intent, 100)
                } else {
                    ToastUtil.safeToast("为了设置头像，需要在系统设置中打开相册、存储权限")
                }
        }
    }


    /**
     * Reads the flag from getIntent() and ignores the intent parameter.
     */
    override fun handleIntent(intent: Intent?) {
        // 初次绑定手机之后来到本页面
        fromBindPhone = getIntent().getBooleanExtra("afterBindPhone", false)
    }

    ////*************以下是常用操作函数**************//////


    fun setupWheel(
        positionWheel: WheelView, positionArray: Array<String>?) {
        // Text size 18 with the black color resource. A null array goes straight to the adapter
        // without a check.
        val adapter = ArrayWheelAdapter(this, positionArray)
        adapter.setTextSize(18)
        adapter.setTextColor(R.color.black)
        positionWheel.setViewAdapter(adapter)
        // Always resets to the first entry and shows 7 rows.
        positionWheel.currentItem = 0
        positionWheel.setVisibleItems(7)
    }

    /**
     * Called only from uploadAvatar's success path. It posts RefreshUserInfoEvent, not
     * ProfileUpdatedEvent, so this screen's onEvent does not reload for an avatar change.
     */
    private fun onAvatarUploaded() {
        dismissProgressDialog()
        ToastUtil.success("更新成功！")
        EventBus.getDefault().post(RefreshUserInfoEvent())
    }

    private fun hideProgressOnError() {
        dismissProgressDialog()
    }

    /**
     * The three launch methods all set the same "afterBindPhone" extra that handleIntent reads,
     * and differ only in how the activity is started.
     */
    companion object Launcher {
        /** Callers start the screen as launcher.launch too. */
        val launcher get() = this


        /**
         * Starts the screen with no result expected.
         */
        fun launch(context: Context, fromBindPhone: Boolean) {
            context.startActivity(
                Intent(
                    context,
                    UserProfileNeoActivity::class.java
                )
                    .putExtra("afterBindPhone", fromBindPhone))
        }

        /**
         * Any result goes back to the calling Activity under the given requestCode.
         */
        fun launchForResult(context: Activity, requestCode: Int, fromBindPhone: Boolean) {
            val intent = Intent(context, UserProfileNeoActivity::class.java)
            intent.putExtra("afterBindPhone", fromBindPhone)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Builds the intent from the fragment's activity but starts it through the fragment, so
         * the result returns to that fragment.
         */
        fun launchForFragmentResult(context: Fragment, requestCode: Int, fromBindPhone: Boolean) {
            val intent = Intent(context.activity, UserProfileNeoActivity::class.java)
            intent.putExtra("afterBindPhone", fromBindPhone)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Packs the editor settings into "property…" extras and starts PropertyEditActivity with
         * startActivity, so no result comes back to onActivityResult from this call.
         */
        fun launchPropertyEdit(
            mContext: Context,
            header: String?,
            content: String?,
            canEmpty: Boolean,
            isMultiLine: Boolean,
            maxContentLength: Int,
            inputType: Int) {

            val intent = Intent(mContext, PropertyEditActivity::class.java)
            intent.putExtra("propertyHeader", header)
            intent.putExtra("propertyContent", content)
            intent.putExtra("propertyCanEmpty", canEmpty)
            intent.putExtra("propertyMultiLine", isMultiLine)
            intent.putExtra("propertyMaxLength", maxContentLength)
            // An input type of -1 is stored as 0, and every other value is passed through as
            // given.
            intent.putExtra("propertyInputType",
                if (inputType == -1) 0 else inputType)

            mContext.startActivity(intent)
        }
    }
}
