/*
 * Collects an album name and an optional password and creates the album through AlbumApi. Text
 * watchers on both fields recheck whether the commit button is enabled, and a click runs
 * validation before submit. On success an AlbumUpdateEvent is posted so listening screens reload,
 * the publish screen opens for the new id, and this screen closes. setHints, updateCommitState,
 * submit and onCreateSuccess are open so the edit screen can reuse the same form against an
 * existing album.
 */
package kt.beldario.activity.miniprogalbum

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.event.AlbumUpdateEvent
import com.velbemex.client.account.text.SimpleTextWatcher
import de.greenrobot.event.EventBus
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_kt_create_album.*
import kt.api.album.AlbumApi
import kt.base.KtSimpleNewBaseActivity
import kt.bean.KtAlbumCreateVo
import kt.bean.KtCommonAPIResultVo

//创建相册
open class KtCreateAlbumActivity : KtSimpleNewBaseActivity() {


    private var albumName :String? = null
    private var password :String = ""


    companion object {
        /**
         * Takes no extras; the form starts empty.
         */
        fun start(activity : Activity) {
            val intent = Intent(activity, KtCreateAlbumActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun setupLayout() {
        setContentView(R.layout.activity_kt_create_album)
    }

    override fun initTitleBar() {
        titleBar.setOnBackClickListener(object : ClickUtils.ClickListener{
            override fun onClick() {
                onBackPressed()
            }
        })
    }

    override fun initView() {
        super.initView()
        setHints()
    }

    open fun setHints(){
        etClassName.hint = resources.getString(R.string.album_name_hint)
        pwdTxt.hint = "如果您不输入，则该相册为公开相册"

    }

    override fun loadData() {
        etClassName.addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                updateCommitState()
            }
        })
        pwdTxt.addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                updateCommitState()
            }
        })
        ClickUtils.setOnClick(tvCommit,object : ClickUtils.ClickListener{
            override fun onClick() {
                if(validateInput()){
                    submit()
                }
            }
        })

    }

    /**
     * Reads both fields, then checks the name before the password, so only the first failing field
     * shows an error.
     */
    private fun validateInput() : Boolean{
        albumName = ViewUtils.getText(etClassName)
        password = ViewUtils.getText(pwdTxt)
        return when {
            TextUtils.isEmpty(albumName) -> {
                etClassName.error = "相册名不能为空"
                false
            }
            // matches() needs the whole password to be zero to four digits: "" and "0123" pass,
            // while "12345" or "12a" fail.
            !Pattern.compile("(\\d){0,4}").matcher(password).matches() -> {
                pwdTxt.error = "相册密码必须是长度为4的数字组成"
                false
            }
            else -> true
        }


    }

    /**
     * Only the name decides; the password watcher calls this too but cannot change the outcome.
     */
    open fun updateCommitState(){
        tvCommit.isEnabled = !TextUtils.isEmpty(ViewUtils.getText(etClassName))
    }

    open fun submit(){
        // Reads the current field text again rather than the values stored by validateInput.
        AlbumApi.createAlbum(KtAlbumCreateVo(ViewUtils.getText(etClassName),ViewUtils.getText(pwdTxt)), object : ErrorHandlingSubscriber<KtCommonAPIResultVo<Long>>() {
            override fun onSuccess(data: KtCommonAPIResultVo<Long>) {
                // Any code other than these two leaves the screen unchanged with no message.
                if(data.code == StatusCode.OK) {
                    onCreateSuccess(data.data)
                }else
                  if(data.code == StatusCode.MINIPROG_ALBUM_PASSWORD_LEGNTH_ERROR){
                      ToastUtil.showToast("密码长度不能超过4位")
                }
            }
        })
    }

    open fun onCreateSuccess(albumId : Long?){
        // A null id means nothing happens and the screen stays open.
        if(albumId != null) {
            EventBus.getDefault().post(AlbumUpdateEvent(""))
            KtAlbumPublishActivity.launch(mContext,albumId)
            onBackPressed()
        }
    }
}
