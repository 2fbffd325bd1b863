/*
 * Backs a screen that renames or deletes one folder, whose id and state live on the host fragment.
 * save reads the text typed into the fragment's edit field and, when it is non-empty, asks
 * FeedFolderHelper to rename the folder. delete first checks the fragment's canDelete flag, then
 * asks for confirmation in a dialog before calling the delete request. Both requests act only on
 * success: they post a FolderEvent on the default EventBus so that other subscribers learn of the
 * change, then finish the host activity. On failure the screen stays open, and
 * ErrorHandlingSubscriber alone decides what the user sees.
 */
package kt.beldario.fragment.memberapprove.vm

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.databinding.BaseObservable
import androidx.databinding.ObservableField
import app.draft2.ShareTags
import app.longimage.Logger
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.event.FolderEvent
import de.greenrobot.event.EventBus
import kt.api.helper.FeedFolderHelper
import kt.beldario.fragment.memberapprove.KtMemberKgManagerContentEditFragment

class KgCategoryEditViewModel(val fragment: KtMemberKgManagerContentEditFragment) : BaseObservable() {

    val name=ObservableField<String>()

    fun save() {

        val content = fragment.binding?.editText?.text.toString()
        Logger.log("edit: "+content)
        if (!StringUtils.isEmpty(content)) {
            val id = fragment.folderId
            // Without a positive folder id no request is sent and the screen stays open with no
            // message, even though the name was valid.
            if (id != null && id > 0) {
                FeedFolderHelper.renameFolder(id, content, object : ErrorHandlingSubscriber<Void>() {
                    override fun onSuccess(body: Void?) {
                        // The rename event carries the newly typed text, so subscribers get the
                        // new name rather than the old one.
                        EventBus.getDefault().post(FolderEvent(ShareTags.accessor.renameEvent(), content))
                        fragment.activity?.finish()
                    }
                })
            }
        } else {
            ToastUtil.safeToast("请输入分类名称")
        }
    }

    fun delete() {
        // Deletion is refused while the fragment reports that content is still bound to the
        // folder, and the toast asks the user to unbind it first.
        if (!fragment.canDelete) {
            ToastUtil.safeToast("请先解绑分类下的内容")
            return
        }
        AlertDialog.Builder(fragment.activity!!).setTitle("提示").setMessage("确定删除此分类吗?").setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            val id = fragment.folderId
            if (id != null && id > 0) {
                FeedFolderHelper.deleteFolder2(id, object : ErrorHandlingSubscriber<Void>() {
                    override fun onSuccess(body: Void?) {
                        // Unlike rename, the delete event carries the fragment's title rather than
                        // any typed text.
                        EventBus.getDefault().post(FolderEvent(ShareTags.accessor.deleteEvent(), fragment.title))
                        fragment.activity?.finish()
                    }
                })
            }
        }).setNegativeButton("取消", { dialog, which ->
            dialog.dismiss()
        }).show()
    }
}
