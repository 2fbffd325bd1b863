/*
 * Opens the create-album form prefilled with an existing album and saves changes through
 * updateAlbum. initView reads the album from the intent and rejects a missing or negative id. It
 * then lets the parent set hints before the button label and field values are filled in.
 * Submitting reuses the parent's validation; a true result posts the new name in an
 * AlbumUpdateEvent, which the album screen uses to reload, then shows a toast and closes.
 */
package kt.beldario.activity.miniprogalbum

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.event.AlbumUpdateEvent
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_kt_create_album.*
import kt.api.album.AlbumApi
import kt.bean.KtAlbumCreateVo
import kt.bean.KtAlbumVo
import kt.bean.KtCommonAPIResultVo

class KtEditAlbumActivity :KtCreateAlbumActivity(){

    private var albumId = -1L
    private var album :KtAlbumVo? = null

    companion object {

        /**
         * start and initView both use this key for the serialized album.
         */
        private var extraAlbumIdKey = "extra_albumId"

        fun getExtraKey():String {
            return extraAlbumIdKey
        }

        fun start(activity : Activity, albumVo: KtAlbumVo){
            val intent = Intent(activity, KtEditAlbumActivity::class.java)
            intent.putExtra(getExtraKey(), albumVo)
            activity.startActivity(intent)
        }

    }

    override fun initView() {


        album = intent.getSerializableExtra(extraAlbumIdKey) as? KtAlbumVo
        albumId = album?.id?:-1
        // Returning before super.initView skips hints and field filling for bad data; a missing
        // album gives -1 here.
        if(albumId < 0){
            ToastUtil.showToast("数据异常，请重试")
            onBackPressed()
            return
        }
        super.initView()

        ViewUtils.setText("确认",tvCommit)
        populateFields()
    }

    private fun populateFields(){
        ViewUtils.setText(album!!.title,etClassName)
        // An empty password is left unset so the field keeps the public-album hint.
        if(!TextUtils.isEmpty(album!!.password)){
            ViewUtils.setText(album!!.password,pwdTxt)
        }

    }

    /**
     * Always enabled, unlike the parent; an empty name is still caught by validateInput on click.
     */
    override fun updateCommitState() {
        tvCommit.isEnabled = true
    }

    override fun submit() {
        AlbumApi.updateAlbum(albumId, KtAlbumCreateVo(ViewUtils.getText(etClassName),ViewUtils.getText(pwdTxt)), object : ErrorHandlingSubscriber<KtCommonAPIResultVo<Boolean>>() {
            override fun onSuccess(data: KtCommonAPIResultVo<Boolean>) {
                // Comparing with true treats a null result like false.
                if(data.data == true) {
                    // The id argument is ignored by the override below.
                    onCreateSuccess(0L)
                }else{
                    ToastUtil.showToast("更新失败，请稍后再试")

                }
            }
        })
    }

    override fun onCreateSuccess(albumId: Long?) {
        EventBus.getDefault().post(AlbumUpdateEvent(ViewUtils.getText(etClassName)))
        ToastUtil.showToast("更新成功")
        onBackPressed()
    }
}
