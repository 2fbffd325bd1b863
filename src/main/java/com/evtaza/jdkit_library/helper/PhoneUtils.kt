/*
 * Opens the system dialer with a number already filled in, and shows a toast if that cannot be
 * done.
 */
package com.evtaza.jdkit_library.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils

class PhoneUtils {
    companion object{
        fun dialNumber(context: Context, number: String?) {
            try {
                // A null or empty number does nothing and shows no toast.
                if (!TextUtils.isEmpty(number)) {
                    // ACTION_DIAL only prefills the number and does not place the call. NEW_TASK
                    // lets a non-Activity context, such as the application context, start it.
                    val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
                    dialIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(dialIntent)
                }
            } catch (ex: Exception) {
                ToastUtils.showShort("对不起,暂不支持此功能,请检查是否能打电话哦~")
            }
        }
    }

}
