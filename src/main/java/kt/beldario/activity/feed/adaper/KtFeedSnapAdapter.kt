/*
 * Extends KtFeedTopAdapter with an in-memory bitmap cache keyed by image URL. preloadImages fills
 * the cache from the URLs gathered by collectImageUrls. The overridden loadImage and loadFileImage
 * show a cached bitmap when the same URL string is requested and otherwise defer to the parent. A
 * hit needs the exact URL string built here.
 */
package kt.beldario.activity.feed.adaper

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import android.widget.ImageView
import app.longimage.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.entity.FileType
import java.util.ArrayList
import kt.bean.feed.FeedFileViewVo
import kt.beldario.activity.feed.category.FeedDetailPresenter

class KtFeedSnapAdapter<T:MultiItemEntity>(data:List<T>,presenter:FeedDetailPresenter?,private val mActivity:Context):KtFeedTopAdapter<T>(data,presenter){
    private val bitmapCache:LruCache<String,Bitmap>


    init {
        // The limit is an eighth of the max heap in KB, and sizeOf also counts KB; a 256 MB heap
        // gives 262144 KB and a 32768 KB cache.
        val maxMemory = Runtime.getRuntime().maxMemory()/1024 // KB
        val cacheSize = maxMemory /8  // 缓存大小


        bitmapCache = object : LruCache<String,Bitmap>(cacheSize.toInt()) {
            override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
        }
    }

    override fun loadImage(context: Context?, url: String?, désView: ImageView?) {
        // A hit skips the parent loader; a miss is not added to the cache here.
        val bitmap = bitmapCache.get(url)
        if(bitmap != null){
            désView?.setImageBitmap(bitmap)
        }else{
            super.loadImage(context, url, désView)
        }
    }


    fun preloadImages(){
        val urls = collectImageUrls()

        for(i in 0 until urls.size){
            try {
                val target = Glide.with(mActivity)
                        .applyDefaultRequestOptions(RequestOptions().placeholder(R.drawable.shape_img_gray_bg)
                                .error(R.drawable.shape_img_gray_bg))
                        .asBitmap()
                        .load(urls[i])
                        .submit()

                // get() blocks until Glide delivers the bitmap, so this loop must run off the main
                // thread and fetches URLs one after another.
                val bitmap = target.get()
                bitmapCache.put(urls[i],bitmap)
                Logger.debug("async load:: ","success load "+urls[i])
            }catch (ignore : Exception){
                // an image that fails to load is skipped
            }
        }
    }

    /**
     * 拿到imageurl
     * */
    fun collectImageUrls() : ArrayList<String>{
        val list = ArrayList<String> ()
        // URLs follow mData order, and a repeated URL is added again.
        for (i in 0 until mData.size){
            val item = mData.get(i)

            // Only main-content items that are FeedFileViewVo contribute. A video adds its
            // thumbnail, an image adds its file URL, and other file types add nothing.
            if(item.itemType == KtFeedTopAdapter.MAIN_CONTENT_TYPE){
                if(item is FeedFileViewVo){
                    val file = item.fileViewVo
                    val fileType = file?.fileType
                    if(fileType != null){
                        when(fileType){
                            FileType.VIDEO ->{
                                // The thumbnail is requested at CONTENT_WIDTH with the height
                                // calcImageHeight derives from the file's own size.
                                val thumbHeight = calcImageHeight(file.imgWidth, file.imgHeight)
                                val coverImg = AppUtils.getThumbnailUrl(file.coverHashName, CONTENT_WIDTH,thumbHeight,false)
                                list.add(coverImg)
                            }
                            FileType.IMAGE ->{
                                list.add(getFileImageUrl(item))
                            }
                            else -> {}
                        }

                    }
                }
            }
        }
        return list
    }

    override fun loadFileImage(context: Context?, url: String?, désView: ImageView?, item: FeedFileViewVo) {
        // Same cache lookup as loadImage, for file items; a miss passes item on to the parent.
        val bitmap = bitmapCache.get(url)
        if(bitmap != null){
            désView?.setImageBitmap(bitmap)
        }else{
            super.loadFileImage(context, url, désView, item)
        }
    }
}
