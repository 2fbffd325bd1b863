/*
 * Screen for creating a folder, where the user types a name and picks one of two cover forms, then
 * taps the title bar's right action to submit. Typing in the name field enables or greys out that
 * action, and the two buttons keep selected1 and selected2 mutually exclusive, with
 * updateSelectButtons redrawing both. On submit, validateInput checks login, a non-empty trimmed
 * name and a chosen form. submit then builds a FolderVo and sends it through FolderRequests or
 * FeedFolderHelper, depending on UserSession.isAuthedUser. Either success path posts the result on
 * the default EventBus as a FolderSelectionHolder and closes the screen.
 */
package kt.beldario.fragment.publish

import android.content.Context
import android.content.Intent
import android.text.Editable
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.FolderDisplayType
import com.velbemex.client.entity.FolderVo
import com.velbemex.client.event.FolderSelectionHolder
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.request.FolderRequests
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.act_kg_publish_selecttype2.*
import kt.api.helper.FeedFolderHelper
import kt.base.KtSimpleNewBaseActivity
import com.velbemex.client.account.text.SimpleTextWatcher

/**
 * 添加分类：填写名称并选择封面形式
 */
class KtAddKgTypeActivity : KtSimpleNewBaseActivity() {


    /**
     * Both flags are false until the user taps a button, and validateInput rejects that state;
     * after any tap, exactly one of them is true.
     */
    var selected1 = false
    var selected2 = false


    companion object {
        fun start(context: Context?) {
            context?.apply {
                startActivity(Intent(this, KtAddKgTypeActivity::class.java))
            }
        }
    }

    /**
     * Called only from submit, after validateInput has passed, so the name is non-empty and one
     * cover form is chosen.
     */
    private fun buildFolderVo(): FolderVo {

        var folderVo = FolderVo()
        folderVo.name = ViewUtils.getTextTrimmed(mEditKgTypeName)

        // selected1 maps to V and selected2 to H; the null branch is reached only if neither is
        // set, which validation prevents.
        folderVo.displayType = if (selected1) FolderDisplayType.V else if (selected2) FolderDisplayType.H else null

        // userId is left unset when there is no user object.
        if (UserSession.getUserVo() != null)
            folderVo.userId = UserSession.getAppUserId()

        return folderVo
    }

    /**
     * Each failure shows a single message and returns false. The name is checked before the cover
     * form, so an empty name with no form chosen reports only the name. When the user is not
     * logged in, LoginActivity is opened instead of showing a toast.
     */
    private fun validateInput(): Boolean {
        var bool = true
        if (UserSession.isLoggedIn() && UserSession.getUserVo() != null) {
            if (StringUtils.isEmpty(ViewUtils.getTextTrimmed(mEditKgTypeName))) {
                bool = false
                ToastUtil.safeToast(ViewFormatUtils.getString(R.string.msg_error_tips))
            } else if (!selected2 && !selected1) {
                bool = false
                ToastUtil.safeToast("请选择封面形式")
            }
        } else {
            NewBaseActivity.launchActivity(mContext, LoginActivity::class.java)
            bool = false
        }
        return bool
    }

    override fun initTitleBar() {
        // The action starts grey and disabled, and only the text watcher below enables it.
        mTitleBar?.setInitClickListener { if (validateInput()) submit() }
        mTitleBar?.setRightTextViewColor(R.color.text_gray)
        mTitleBar?.setRightTextViewEnable(false)

        mEditKgTypeName?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                // This checks the untrimmed text, so a whitespace-only name enables the action,
                // but validateInput trims it and then rejects it.
                if (editable == null || StringUtils.isEmpty(editable.toString())) {
                    mTitleBar.setRightTextViewColor(R.color.text_gray)
                    mTitleBar.setRightTextViewEnable(false)
                } else {
                    mTitleBar.setRightTextViewColor(R.color.theme_blue_light)
                    mTitleBar.setRightTextViewEnable(true)
                    // Keeps the cursor at the end of the text after each edit.
                    mEditKgTypeName.setSelection(editable.toString().length)
                }
            }
        })
    }

    override fun initView() {
        btn_selected1?.setOnClickListener {
            this.selected1 = true
            // Always false here, which keeps the two choices exclusive.
            this.selected2 = !this.selected1
            updateSelectButtons()
        }

        btn_selected2?.setOnClickListener {
            this.selected2 = true
            this.selected1 = !this.selected2
            updateSelectButtons()
        }
    }

    override fun setupLayout() {
        setContentView(R.layout.act_kg_publish_selecttype2)
    }

    /**
     * Both buttons are redrawn on every call, so the one just deselected goes back to the grey
     * style.
     */
    fun updateSelectButtons() {
        if (selected1) {
            btn_selected1?.text = "已选"
            ViewUtils.setTextColorRes(btn_selected1, R.color.white)
            ViewUtils.setBackgroundResource(btn_selected1,R.drawable.bg_rect_gradient_red_round_6dp)
        } else {
            btn_selected1?.text = "选用"
            ViewUtils.setTextColorRes(btn_selected1, R.color.text_gray)
            ViewUtils.setBackgroundResource(btn_selected1, R.drawable.rect_grayf0f0f0_corner_all_6dp)
        }

        if (selected2) {
            btn_selected2?.text = "已选"
            ViewUtils.setTextColorRes(btn_selected2, R.color.white)
            ViewUtils.setBackgroundResource(btn_selected2,R.drawable.bg_rect_gradient_red_round_6dp)
        } else {
            btn_selected2?.text = "选用"
            ViewUtils.setTextColorRes(btn_selected2, R.color.text_gray)
            ViewUtils.setBackgroundResource(btn_selected2, R.drawable.rect_grayf0f0f0_corner_all_6dp)
        }
    }


    fun submit() {

        // Both branches send the same FolderVo and have identical success handlers; only the
        // request helper differs.
        if (UserSession.isAuthedUser()) {
            FolderRequests.addFolder(buildFolderVo(), object : ErrorHandlingSubscriber<FolderVo>() {
                override fun onSuccess(data: FolderVo?) {
                    // data may be null, because onSuccess declares a nullable parameter.
                    EventBus.getDefault().post(FolderSelectionHolder(data))
                    finish()
                }
            })
        } else {
            FeedFolderHelper.addFolder2(buildFolderVo(), object : ErrorHandlingSubscriber<FolderVo>() {
                override fun onSuccess(data: FolderVo?) {
                    EventBus.getDefault().post(FolderSelectionHolder(data))
                    finish()
                }
            })
        }
    }
}
