/*
 * Shows a bottom-aligned dialog that confirms deleting a course discussion comment. It is built
 * through create, which stores the host activity used for the loading indicator. The caller sets
 * commentId, and optionally a listener, before showing it. Cancel dismisses it. Delete sends
 * commentId to CourseDiscussionHelper.deleteDiscussion: a true result dismisses the dialog,
 * notifies the listener and shows a toast, while a false result or an error only hides the
 * loading.
 */
package kt.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.ui.activity.BaseActivity
import kt.api.helper.CourseDiscussionHelper

class ReplyDialog : DialogFragment() {

    companion object factory {
        fun create(hostActivity: BaseActivity): ReplyDialog {
            val dialog = ReplyDialog()
            // hostActivity is held only in a field, and every use below goes through ?., so
            // loading calls are skipped when it is null.
            dialog.hostActivity = hostActivity
            return dialog
        }
    }

    var hostActivity: BaseActivity? = null
    /**
     * commentId is sent as-is when delete is tapped, so it stays 0 unless the caller sets it
     * first.
     */
    var commentId: Long = 0
    private var listener: DeleteConfirmListener? = null

    interface DeleteConfirmListener {
        fun onConfirm()
    }

    fun setDialogListener(dialogListener: DeleteConfirmListener) {
        listener = dialogListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pop_check_delete_discussion, container)
        // A transparent window background lets the layout's own shape show, and bottom gravity
        // places the dialog at the screen's bottom edge.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setGravity(Gravity.BOTTOM)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClicks()
    }

    private fun setupClicks() {
        // requireView cannot throw here because setupClicks runs only from onViewCreated.
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.delete).setOnClickListener {
            hostActivity?.showLoadingPop()
            CourseDiscussionHelper.deleteDiscussion(commentId, object : ErrorHandlingSubscriber<Boolean>() {
                override fun onSuccess(o: Boolean?) {
                    // The result is cast to Boolean, so a null result throws.
                    deleted( ( o as Boolean))
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hostActivity?.hideLoading()
                }

                fun deleted(success: Boolean) {
                    hostActivity?.hideLoading()
                    // A false result leaves the dialog open with loading hidden, so the user can
                    // tap delete again or cancel.
                    if (!success) return
                    dismiss()
                    listener?.onConfirm()
                    ToastUtil.safeToast("评论已删除")
                }
            })
        }
    }
}
