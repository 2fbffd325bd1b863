/*
 * Turns image entries from AppConfig into URLs and bitmaps and hands them to an ImageListener.
 * resolveConfig only reports the first ';'-separated value of a config entry. loadConfigImage
 * resolves the same URL, then has Glide load it as a bitmap, or loads the resource id when there
 * is no URL. BitmapSplitTarget cuts that bitmap into AppConfig.factory.getMaxCount() horizontal
 * strips in an Rx chain and passes them to onImagesSplit. loadDrawable is a separate path that
 * reports a single drawable and its size to a lambda.
 */
package app.draft2

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import app.image.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.velbemex.client.BPlusApplication
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil

class ConfigImageLoader {

    /**
     * onConfigResolved is called synchronously with the parsed URL or null. onImagesSplit is
     * called later, after a load, with the strips and the key that started it.
     */
    interface ImageListener {
        fun onConfigResolved(key :String, resId:Int,realUrl:String?):Unit
        fun onImagesSplit(key:String,images:List<BitmapPiece>?):Unit
    }

    companion object Loader{

        /**
         * 解析配置中的图片或者格式
         */
        fun resolveConfig(listener: ImageListener,key :String, resId :Int) {

            var vo = AppConfig.factory.getConfig(key)

            // A config value like "a.png;b.png" yields "a.png". A missing config or an empty value
            // yields null, which is still passed to the listener.
            var url :String? = vo?.value?.let { value ->
                if (!TextUtils.isEmpty(value)){
                    value.split(";")[0]
                }else null
            }

           listener.onConfigResolved(key, resId, url)
        }

        /**
         * 根据key从配置拿出图片url，组装为url设置到imageview中
         * 这里使用新Glide
         */
        fun loadConfigImage(listener: ImageListener,key:String, resId:Int) {

            val vo = AppConfig.factory.getConfig(key)
            // Uses the same first-segment rule as resolveConfig. Kotlin's split returns at least
            // one element, so a non-empty value always gives values[0].
            val url = if (vo != null) {
                val value = vo.value
                if (!TextUtils.isEmpty(value)) {
                    val values = value.split(";")
                    if (values.isNotEmpty()) {
                        values[0]
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
            loadInto(listener, key, url, resId)
        }

        private fun loadInto(listener: ImageListener?,key :String,url :String?, resId: Int) {

            val ctx = BPlusApplication.instance

            val requestBuilder = Glide.with(ctx).asBitmap()

            // A non-empty URL is loaded first. Without one, the resource id is loaded instead.
            // With neither (resId 0) nothing is requested and the listener is never called.
            if (!TextUtils.isEmpty(url)){
                requestBuilder.load(AppUtils.getImageUrl(url, 0, 0, false))
            }else if (resId == 0)return else requestBuilder.load(resId)

            // resId is also the placeholder while a URL loads. The bitmap goes to
            // BitmapSplitTarget, so a successful load ends in onImagesSplit, not onConfigResolved.
            requestBuilder.placeholder(resId).diskCacheStrategy(DiskCacheStrategy.ALL).into(BitmapSplitTarget(listener,key))
        }

        fun splitImage(originUrl :String, splitImage:Boolean, listener: ImageListener?):List<BitmapPiece>{

            if (!splitImage){
                // Without splitting, originUrl serves as both the callback key and the URL, and
                // resId 0 means no placeholder. The strips arrive later through onImagesSplit, so
                // the returned list here is empty.
                loadInto(listener, originUrl, originUrl, 0)
                return emptyList()
            }else{
                return ArrayList<BitmapPiece>()
            }
        }

        fun loadDrawable(url:String?,listener: ((BitmapPiece) -> Unit)?){

            var builder = Glide.with(BPlusApplication.instance).load(url)

            builder.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).apply(ImageLoader.defaultOptions())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)

            builder.into(DrawableTarget(url,listener))
        }

        class DrawableTarget(private val url:String? ,private val listener: ((BitmapPiece) -> Unit)?):SimpleTarget<Drawable>(){
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {

                var piece = BitmapPiece()
                // These are the drawable's intrinsic size, which Drawable reports as -1 when it
                // has none.
                piece.width = resource.intrinsicWidth
                piece.height = resource.intrinsicHeight

                piece.url = url
                piece.isUrl = true
                piece.drawable = resource

                listener?.invoke(piece)
            }
        }


        class BitmapSplitTarget(private val listener: ImageListener?, private val key :String):SimpleTarget<Bitmap>(){

            /**
             * A terminal subscriber whose success handler does nothing; the listener has already
             * received the strips in the map before it.
             */
            class BitmapCallback : ErrorHandlingSubscriber<Bitmap>(){
                override fun onSuccess(resource: Bitmap) {
                    // 此处不需要做处理了
                }
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                // 按配置的份数把图片纵向切成若干块
                rx.Observable.just(resource).map { t ->
                    val width = t.width
                    // The strip height uses integer division. For example, a 1000px-tall bitmap
                    // with a max count of 3 gives 333px strips. A max count of zero makes this
                    // division throw inside map.
                    val height = t.height / AppConfig.factory.getMaxCount()

                    val pieceList = ArrayList<BitmapPiece>()
                    (0..AppConfig.factory.getMaxCount()-1).forEach { index ->

                        var piece = BitmapPiece()
                        piece.isUrl = false
                        piece.width = width
                        var total = height * index
                        // The last strip takes the remainder. With 1000px and 3 strips, the
                        // offsets are 0, 333 and 666, and the heights are 333, 333 and 334, so
                        // every row is covered.
                        if (index == AppConfig.factory.getMaxCount()-1) {
                            piece.height = t.height - total
                        }else piece.height = height

                        // Creates a bitmap from the rows between total and total plus piece.height
                        // of the source, at full width.
                        piece.bitmap = Bitmap.createBitmap(resource, 0,total,width, piece.height)
                        pieceList.add(piece)

                    }

                    pieceList
                }.compose(ViewClickUtil.ioToMainTransformer()).map { pieces ->
                    listener?.onImagesSplit(key,pieces)
                    resource
                }.subscribe(BitmapCallback())
            }
        }
    }
}
