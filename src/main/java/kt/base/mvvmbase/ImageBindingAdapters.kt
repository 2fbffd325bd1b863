/*
 * Provides four data-binding attributes for ImageView. Each one passes the view's context, the
 * bound value and the view to one ImageLoader call, so all loading behaviour lives in ImageLoader.
 * JvmStatic makes them static methods that the generated binding code can call.
 */
package kt.base.mvvmbase

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import app.image.ImageLoader

/**
 * Use data binding to load an image into an [ImageView].
 */
class ImageBindingAdapters {

    companion object ImageBindingImpl {

        @JvmStatic
        @BindingAdapter("customSrcResId")
        fun setSrcResId(view: ImageView?, itemId: Int) {
            // With a null view the call does nothing, and every adapter here has the same guard.
            view?.run {

                ImageLoader.loadImageRes(view.context, itemId, view)
            }
        }

        @JvmStatic
        @BindingAdapter("customSrcRes")
        fun setSrcRes(view: ImageView?, drawable: Drawable) {
            view?.run {

                ImageLoader.loadDrawable(view.context, drawable, view)
            }
        }

        @JvmStatic
        @BindingAdapter("circleSrc")
        fun setCircleSrc(view: ImageView?, url: String?) {
            // The url is passed on as it is, including null, to the circular-image loader.
            view?.run {

                ImageLoader.loadCircleImage(view.context, url, view)
            }
        }

        @JvmStatic
        @BindingAdapter("customSrc")
        fun setSrc(view: ImageView?, url: String?) {
            view?.run {

                ImageLoader.loadImage(view.context, url, view)
            }
        }

    }
}
