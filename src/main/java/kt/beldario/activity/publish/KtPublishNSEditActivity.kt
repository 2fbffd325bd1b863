/*
 * Hosts the fragment that edits a publish draft, and supplies helpers that rebuild a
 * PublishDataDto from intent extras. handleIntent gets the dto through getPublishDto. The fragment
 * reads it back through the Host interface, with host set before the fragment is added. The back
 * key opens an exit dialog instead of leaving directly. From that dialog the user can leave, stay,
 * or validate and save a draft before leaving. Activity results and onResume are passed on to the
 * fragment by hand.
 */
package kt.beldario.activity.publish

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import app.longimage.Logger
import com.velbemex.client.R
import com.velbemex.client.event.PublishSuccessEvent
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.base.KtSimpleNewBaseActivity
import kt.bean.publish.PublishDataDto
import kt.bean.publish.PublishKgVo
import kt.beldario.fragment.publish.KtPublishNSEditFragment

class KtPublishNSEditActivity : KtSimpleNewBaseActivity(), KtPublishNSEditFragment.Host {
    private var publishDto: PublishDataDto? = null
    private var editFragment: KtPublishNSEditFragment? = null

    override fun getPublishDto() = publishDto

    /**
     * getPublishDto returns null only for a null intent; otherwise it builds a fallback dto. So
     * finish runs here only when there is no intent.
     */
    override fun handleIntent(intent: Intent?) {
        publishDto = KtPublishNSEditActivity.getPublishDto(intent)
        if (publishDto == null) finish()
    }

    override fun loadData() {
    }

    /**
     * Returns false when there is no fragment or its validation fails. persistDraft runs only
     * after validateInput(true) has passed.
     */
    private fun validateAndSave(): Boolean {
        val v = editFragment?.validateInput(true) ?: false
        if (v) {
            editFragment?.persistDraft()
        }
        return v
    }

    /**
     * host must be set before the transaction, so the fragment can reach getPublishDto once it is
     * attached.
     */
    override fun initView() {
        editFragment = KtPublishNSEditFragment.newInstance()
        editFragment?.host = this
        fragmentManager.beginTransaction().
                add(R.id.fragment_container, editFragment).
                commitAllowingStateLoss()
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }

    /**
     * The fragment is added by hand and does not receive results through this path unless they are
     * passed on here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        editFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Closes this screen once a PublishSuccessEvent is delivered to this method.
     */
    fun onEvent(event: PublishSuccessEvent) {
        finish()
    }

    /**
     * Returns false, so showExitDialog always takes the else branch, which offers the draft
     * option.
     */
    private fun isEditing():Boolean{
        return false
    }

    /**
     * Both branches leave through onBackPressed, which goes around onKeyDown and so does not
     * reopen this dialog.
     */
    override fun showExitDialog() {
        val build=AlertDialog.Builder(this)
        when{
            isEditing()->{
                build.setMessage("要退出吗？")
                        .setPositiveButton("退出"){
                            di:DialogInterface,i:Int->
                            di.dismiss()
                            onBackPressed()
                        }
                        .setNegativeButton("留在本页"){
                            di:DialogInterface,i:Int->
                            di.dismiss()
                        }
                        .create().show()
            }
            else->{
                build.setMessage("要退出吗？")
                        .setPositiveButton("退出"){
                            di:DialogInterface,i:Int->
                            di.dismiss()
                            onBackPressed()
                        }
                        .setNeutralButton("退出并存草稿"){
                            di:DialogInterface,i:Int->
                            di.dismiss()
                            // If validation fails, the dialog closes and the user stays on the
                            // page.
                            if (validateAndSave()) onBackPressed()
                        }
                        .setNegativeButton("留在本页"){
                            di:DialogInterface,i:Int->
                            di.dismiss()
                        }
                        .create().show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        editFragment?.onResume()
    }

    /**
     * Returning true consumes the back key, so the default back handling does not run and the
     * dialog is shown instead.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    companion object {
        val defaultValue = 0

        fun start(mContext: Context, dto: PublishDataDto?) =
                mContext.startActivity(Intent(mContext, KtPublishNSEditActivity::class.java).putExtra("publish_dto", dto))

        /**
         * 要求图片的大小不允许超过30张
         */
        fun trimPhotos(list: ArrayList<String>?): ArrayList<String>? {
            return if (ViewFormatUtils.isNotEmpty(list))
                ArrayList(list!!.subList(0, minOf(list.size, 30)))
            else list
        }

        /**
         * Returns null only for a null intent. If the "publish_kgvo" extra is missing, a new
         * PublishKgVo is returned.
         */
        fun getPublishKgVo(intent: Intent?): PublishKgVo? = intent?.let {
            intent.getSerializableExtra("publish_kgvo") as PublishKgVo? ?: PublishKgVo()
        }

        /**
         * A serialized "publish_dto" extra is used as it is. Without it, a dto is built from
         * separate extras, with defaults of 0, false and null, and the photo list is trimmed to
         * 30. In both cases the apply block replaces null photo lists with empty ones and fills in
         * a missing publishKgVo. So the result is non-null whenever the intent is non-null.
         */
        fun getPublishDto(intent: Intent?): PublishDataDto? = intent?.let {
            (intent.getSerializableExtra("publish_dto") as PublishDataDto? ?: PublishDataDto().also { dto ->
                dto.draftId = intent.getLongExtra("id", 0L)
                dto.inDraftMode = intent.getBooleanExtra("inDraftMode", false)
                Logger.debug("in draftMode: $dto?.inDraftMode -- id: $dto?.draftId")
                dto.coverIdx = intent.getIntExtra("coverIndex", 0)
                dto.originalTag = intent.getStringExtra("tags")
                dto.title = intent.getStringExtra("title")
                dto.desc = intent.getStringExtra("desc")
                dto.mVideoCoverPath = intent.getStringExtra("selectedVideoCoverPath")
                dto.photoDescs = intent.getStringArrayListExtra("selectedImageDescs")
                //最多30张图片
                dto.selectedPhotos = trimPhotos(intent.getStringArrayListExtra("selecedImages"))
            }).apply {
                if (this.selectedPhotos == null) this.selectedPhotos = ArrayList()
                if (this.photoDescs == null) this.photoDescs = ArrayList()
                if (this.publishKgVo == null) this.publishKgVo = KtPublishNSEditActivity.getPublishKgVo(intent)
            }
        }

        /**
         * Returns the index of the first non-empty path containing ".mp4", or -1 for a null list
         * or no match. For example, ["a.jpg", "b.mp4", "c.mp4"] gives 1.
         */
        fun indexOfVideo(selectedPhotos: ArrayList<String>?): Int {
            var idx = -1
            selectedPhotos?.let {
                for (i in 0 until selectedPhotos.size) {
                    if (ViewFormatUtils.isNotEmpty(selectedPhotos[i]) && selectedPhotos[i].contains(".mp4")) {
                        idx = i
                        break
                    }
                }
            }
            return idx
        }
    }
}
