/*
 * Reports each stage of KtKgMemberAddPop.saveQrCode to its caller.
 */
package kt.widget.pop.kgmembermanager

import android.graphics.Bitmap

interface SaveCallback {
    fun onStart()
    fun onBitmapReady(bmp:Bitmap?)
    fun onSaved(result:String?)
    fun onError()
    fun onComplete()
}
