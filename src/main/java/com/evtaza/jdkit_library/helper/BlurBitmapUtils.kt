/*
 * Image helpers that turn a measured View into a dimmed bitmap, blur a bitmap with RenderScript at
 * reduced resolution, and tint a drawable resource. These are independent functions with no shared
 * state, but captureView's output is a typical input to blurBitmap.
 */
package com.evtaza.jdkit_library.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import com.blankj.utilcode.util.Utils

class BlurBitmapUtils {
    companion object{
        /**
         * 将View绘制到半透明背景的bitmap上
         */
        fun captureView(targetView: View): Bitmap {
            // The view must already be measured. A zero width or height makes createBitmap throw.
            val extractedThumbnail = Bitmap.createBitmap(targetView.measuredWidth, targetView.measuredHeight, Bitmap.Config.ARGB_8888)
            val paint = Paint()
            // The Paint's colour is black by default, so drawPaint fills the bitmap with black at
            // alpha 0x40 (about 25%), and the view is then drawn over that tint.
            paint.alpha = 0x40
            val canvas = Canvas(extractedThumbnail)
            canvas.drawPaint(paint)
            targetView.draw(canvas)
            return extractedThumbnail
        }

        /**
         * 模糊bitmap
         */
        fun blurBitmap(context: Context, inputBitmap: Bitmap, radius: Float = 15.0f, scale: Float = 0.25f): Bitmap {
            Log.e("BlurBitmapUtils: ","origin size:"+inputBitmap.width+"*"+inputBitmap.height)
            // A 400×200 input with scale 0.25 gives 100×50. Blurring the smaller bitmap is cheaper
            // and widens the visible blur, and the result is returned at that reduced size.
            val width = Math.round(inputBitmap.width * scale)
            val height = Math.round(inputBitmap.height * scale)
            val inputBmp = Bitmap.createScaledBitmap(inputBitmap, width, height, false)

            //创建Renderscript上下文
            val rs = RenderScript.create(context)

            Log.i("BlurBitmapUtils: ","scale size:"+inputBmp.width+"*"+inputBmp.height)

            //创建Allocation与其关联类型，包含bitmap到类型的映射。建立输入，输出内存。
            val tmpIn = Allocation.createFromBitmap(rs, inputBmp)
            val tmpOut = Allocation.createTyped(rs, tmpIn.type)

            //创建ScriptIntrinsicBlur，使用管理Allocation的RenderScript
            val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            theIntrinsic.setInput(tmpIn)
            theIntrinsic.setRadius(radius)
            theIntrinsic.forEach(tmpOut)
            // The blur result is written back into the scaled bitmap, so no extra output bitmap is
            // allocated. The copy has to finish before rs.destroy frees the context.
            tmpOut.copyTo(inputBmp)

            rs.destroy()
            return inputBmp
        }

        fun getTintedDrawable(@ColorInt colorInt: Int, drawableRes: Int): Drawable {
            val context = Utils.getApp()
            val drawable = context.resources.getDrawable(drawableRes)
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            val wrappedDrawable = DrawableCompat.wrap(drawable).mutate()
            DrawableCompat.setTint(wrappedDrawable, colorInt)
            return wrappedDrawable ?: drawable
        }

    }
}
