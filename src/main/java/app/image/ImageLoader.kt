/*
 * Wraps Glide in static loaders that put remote urls, drawable resource ids, bitmaps and drawables
 * into ImageViews, each with a fixed mix of cross-fade, a thumbnail pass scaled by thumbnailRatio,
 * gray or avatar placeholders, override sizes, and crop, fit, circle or rounded-corner
 * transformations. Every loader that takes an ImageView reaches the private canLoad check,
 * directly or by delegation, before Glide.with binds the request to the context's lifecycle. Many
 * url loaders route the url through AppUtils.getThumbnailUrl or AppUtils.toAbsoluteImageUrl before
 * Glide sees it. The one-line aliases at the end forward to these loaders, so changing a loader
 * changes every alias that calls it. State shared across calls is thumbnailRatio and cornerRadius;
 * pauseRequests holds loads for a context until resumeRequests is called with it.
 */
package app.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 图片加载工具类
 */
class ImageLoader private constructor() {

    /**
     * Everything lives in the companion and the constructor is private, so code outside the class
     * calls these members on ImageLoader itself and cannot create an instance.
     */
    companion object {

        /**
         * Multiplier Glide uses for the thumbnail request that runs beside each main load: with
         * 0.5f and a 400×300 target, a 200×150 version is decoded and shown first, then replaced
         * by the full result.
         */
        var thumbnailRatio = 0.5f
            /**
             * Only code inside this class could reassign it, and nothing in this class does, so
             * every loader sees 0.5f.
             */
            private set

        /**
         * Converted from 6 dp to pixels once, when the companion is initialized, using the display
         * density at that moment; at density 2.0 this is 12 px. Loaders that take no radius
         * argument read this value.
         */
        val cornerRadius = ConvertUtils.dp2px(6f)

        /**
         * No corners are rounded here: the resource is decoded at exactly width×height through
         * override, with a thumbnail pass first. With no transformation set, Glide picks a crop or
         * fit from the view's scaleType.
         */
        fun loadResIdSizedRounded(context: Context?, @DrawableRes avatorResId: Int, width: Int, height: Int, holder: ImageView?) {
            // Returns with nothing loaded when the context or view is null or the context is an
            // Activity that is already destroyed; Glide.with on a destroyed Activity throws, and
            // this check keeps that from happening. Once it passes, the !! below cannot fail.
            if (!canLoad(context, holder)) return
            // When the context is an Activity, Glide.with ties the request to that Activity's
            // lifecycle, so it stops with that screen; an application context ties it to the app's
            // lifetime.
            Glide.with(context!!)
                .load(avatorResId)
                .override(width, height)
                .thumbnail(thumbnailRatio)
                .into(holder!!)
        }

        /**
         * 加载资源图片到指定视图
         */
        fun loadResIdWithPlaceholder(context: Context?, @DrawableRes avatorResId: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return
            // Same as loadResIdSizedRounded without override, so the decode size comes from the
            // view's measured size. No placeholder is set.
            Glide.with(context!!)
                .load(avatorResId)
                .thumbnail(thumbnailRatio)
                .into(holder!!)
        }

        /**
         * The url passes through AppUtils.getThumbnailUrl with the given width and height; they do
         * not reach override, so Glide still sizes the decode from the view.
         */
        fun loadWithTransformation(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int, transformation: Transformation<Bitmap>) {
            if (!canLoad(context, holder)) return
            // Glide keeps the last transformation set, so transform(transformation) takes the
            // place of the centerCrop() call before it. The gray shape shows in the view until the
            // thumbnail or full image arrives.
            Glide.with(context!!)
                .load(AppUtils.getThumbnailUrl(url, width, height, false))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .centerCrop()
                .transform(transformation)
                .placeholder(R.drawable.shape_img_gray_bg)
                .into(holder!!)
        }

        /**
         * roundRect is a radius in pixels, not dp: passing 6 gives 6 px corners, while
         * cornerRadius gives the default look at the current density.
         */
        fun loadRoundedWithRadius(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int, roundRect: Int) {
            if (!canLoad(context, holder)) return
            // MultiTransformation applies its steps in list order. CenterCrop() runs first and the
            // corners are cut from its output, so reordering them changes the result.
            // RoundedCornersTransformation's second argument is the margin, kept at 0 throughout
            // this file.
            Glide.with(context!!)
                .load(AppUtils.getThumbnailUrl(url, width, height, false))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(roundRect, 0)
                ))
                .into(holder!!)
        }

        /**
         * Same chain as loadRoundedWithRadius plus the gray placeholder;
         * roundedWithRadiusPlaceholder forwards here.
         */
        fun loadRoundedWithRadiusPlaceholder(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int, roundRect: Int) {
            if (!canLoad(context, holder)) return
            Glide.with(context!!)
                .load(AppUtils.getThumbnailUrl(url, width, height, false))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(roundRect, 0)
                ))
                .placeholder(R.drawable.shape_img_gray_bg)
                .into(holder!!)
        }

        /**
         * Rounds a drawable resource by roundRect pixels after a center crop. There is no
         * override, so the decode size comes from the view's layout.
         */
        fun loadResIdRoundedSized(context: Context?, avatorResId: Int, holder: ImageView?, roundRect: Int) {
            if (!canLoad(context, holder)) return
            Glide.with(context!!)
                .load(avatorResId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(
                        MultiTransformation(
                                CenterCrop(),
                                RoundedCornersTransformation(roundRect, 0)
                        )
                )
                .into(holder!!)
        }

        /**
         * 以默认圆角半径加载缩略图
         */
        fun loadRounded(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int) {
            // Fixes the radius at cornerRadius; most aliases below that take (holder, width,
            // height) in that order end here.
            loadRoundedWithRadius(context, url, holder, width, height, cornerRadius)
        }

        /**
         * The url is loaded as given, without AppUtils processing. placeholderRes is any drawable
         * id and stays in the view until the first frame; the corners use cornerRadius.
         */
        fun loadRoundedPlaceholderRes(context: Context?, url: String?, holder: ImageView?, placeholderRes: Int) {
            if (!canLoad(context, holder)) return
            Glide.with(context!!)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(cornerRadius, 0)
                ))
                .placeholder(placeholderRes)
                .into(holder!!)
        }

        /**
         * Raw url, crop then cornerRadius corners on all four sides, gray placeholder;
         * loadUncropped forwards here.
         */
        fun loadRoundedWithPlaceholder(context: Context?, url: String?, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(cornerRadius, 0)
                ))
                .placeholder(R.drawable.shape_img_gray_bg)
                .into(holder!!)
        }

        /**
         * Same as loadRoundedWithPlaceholder without a placeholder.
         */
        fun loadRoundedPlain(context: Context?, url: String?, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(cornerRadius, 0)
                ))
                .into(holder!!)
        }

        /**
         * CornerType.BOTTOM limits the rounding to the two bottom corners; the top two stay
         * square. loadCropBottom forwards here.
         */
        fun loadBottomRounded(context: Context?, url: String?, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(
                        MultiTransformation(
                                CenterCrop(),
                                RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.BOTTOM)
                        )
                )
                .placeholder(R.drawable.shape_img_gray_bg)
                .into(holder!!)
        }

        /**
         * CornerType.TOP rounds only the two top corners and leaves the bottom square; loadCropTop
         * forwards here.
         */
        fun loadTopRounded(context: Context?, url: String?, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(
                        MultiTransformation(
                                CenterCrop(),
                                RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.TOP)
                        )
                )
                .placeholder(R.drawable.shape_img_gray_bg)
                .into(holder!!)
        }

        /**
         * Same top-only rounding as loadTopRounded, but the url first goes through
         * AppUtils.getThumbnailUrl with 0 for both sizes, and no placeholder is set.
         */
        fun loadTopRoundedDefault(context: Context?, url: String?, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(AppUtils.getThumbnailUrl(url, 0, 0, false))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(
                        MultiTransformation(
                                CenterCrop(),
                                RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.TOP)
                        )
                )
                .into(holder!!)
        }

        /**
         * No CornerType is given, so RoundedCornersTransformation rounds all four corners. The url
         * goes through AppUtils.toAbsoluteImageUrl rather than getThumbnailUrl. optionalTransform
         * applies the chain to the resource types Glide knows how to transform and skips the
         * others, where transform() would fail the load.
         */
        fun loadTopRoundedWithPlaceholder(context: Context?, url: String?, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            // The radius here comes from a fresh ConvertUtils.dp2px(6f) per request rather than cornerRadius.
            // The argument is the same, so any change to the default must be made in both places.
            Glide.with(context!!)
                .load(AppUtils.toAbsoluteImageUrl(url))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .optionalTransform(MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(ConvertUtils.dp2px(6f), 0)
                ))
                .dontAnimate()
                .placeholder(R.drawable.shape_img_gray_bg)
                .into(holder!!)
        }

        /**
         * Same request as loadTopRoundedWithPlaceholder without the placeholder: absolute url, all
         * four corners rounded, optionalTransform.
         */
        fun loadAbsoluteRounded(context: Context?, url: String?, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(AppUtils.toAbsoluteImageUrl(url))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .optionalTransform(MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(ConvertUtils.dp2px(6f), 0)
                ))
                .dontAnimate()
                .into(holder!!)
        }

        /**
         * Raw url, center crop, cross-fade and no thumbnail request, so nothing shows until the
         * full image is decoded. load, loadCachedPlain and loadPath forward here.
         */
        fun loadPlain(context: Context?, url: String?, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(holder!!)
        }

        /**
         * fitCenter scales the whole image to fit inside the view with no cropping. Nothing here
         * calls asGif(), so Glide decides from the data whether it delivers an animated GIF
         * drawable or a still image.
         */
        fun loadGif(context: Context?, url: String?, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .fitCenter()
                .into(holder!!)
        }

        /**
         * Only centerCrop is applied here; no corners are rounded. roundedResId forwards here.
         */
        fun loadResIdRounded(context: Context?, id: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(id)
                .thumbnail(thumbnailRatio)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(holder!!)
        }

        /**
         * Same as loadResIdRounded without the cross-fade, so the result replaces the view content
         * at once.
         */
        fun loadResIdNoTransition(context: Context?, id: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(id)
                .thumbnail(thumbnailRatio)
                .centerCrop()
                .into(holder!!)
        }

        /**
         * Cross-fade and thumbnail pass with no transformation, so the view's scaleType decides
         * how the resource is fitted.
         */
        fun loadResId(context: Context?, id: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(id)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .into(holder!!)
        }

        /**
         * No transition and no transformation: the thumbnail pass runs, then the full resource is
         * fitted by the view's scaleType.
         */
        fun loadResIdPlain(context: Context?, id: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(id)
                .thumbnail(thumbnailRatio)
                .into(holder!!)
        }

        /**
         * 按给定宽度设置视图尺寸,高度为 0 时按图片宽高比计算
         */
        class ResizingDrawableTarget(
                private val imageView: ImageView?,
                private val height: Int,
                private val width: Int
        ) : SimpleTarget<Drawable>() {
            /**
             * Glide calls this with each decoded drawable, including a thumbnail result, so the
             * view can be resized more than once. The height depends only on the aspect ratio, so
             * the passes give about the same value. The transition argument is not used, so the
             * drawable is set without the cross-fade.
             */
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {

                // With a null view the callback does nothing and the loaded drawable is not shown
                // anywhere.
                if (imageView != null) {
                    // Intrinsic sizes are those of the decoded drawable, which is what the ratio
                    // below is based on.
                    val drawableWidth =
                            resource.intrinsicWidth
                    val drawableHeight =
                            resource.intrinsicHeight
                    // A height of 0 means follow the image: an 800×600 drawable with width 1080
                    // gives 600 × 1.0f / 800 × 1080 = 810. The 1.0f forces float math; in Int
                    // arithmetic 600 / 800 would be 0. toInt() truncates, so 500 / 333 × 1080 =
                    // 1621.6 becomes 1621. A nonzero height is used as given.
                    val finalHeight = if (height == 0)
                        (drawableHeight * 1.0f / drawableWidth * width).toInt()
                    else
                        height
                    // The view's current LayoutParams object is changed in place and then set
                    // back, and setting it makes the view request a new layout at the new size.
                    val lp =
                            imageView.layoutParams
                    lp.width = width
                    lp.height = finalHeight
                    imageView.layoutParams = lp
                    imageView.setImageDrawable(resource)
                }
            }
        }

        /**
         * width defaults to the screen width in pixels, read on each call, and height 0 tells the
         * target to derive the height from the image ratio. The result goes to a
         * ResizingDrawableTarget instead of the view, so Glide does not take the decode size from
         * the view and does not record the request on it.
         */
        fun loadIntoResizingTarget(context: Context?, url: String?, holder: ImageView?, width: Int = ScreenUtils.getScreenWidth(), height: Int = 0) {
            if (!canLoad(context, holder)) return
            // The target's constructor takes height before width; the call below passes them in
            // that order.
            Glide.with(context!!)
                .load(AppUtils.getThumbnailUrl(url, 0, 0, false))
                .thumbnail(thumbnailRatio)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(ResizingDrawableTarget(holder, height, width))

        }

        /**
         * getThumbnailUrl with 0, 0, center crop and no placeholder; no corners are rounded, which
         * makes it the middle piece used by loadCropCenter.
         */
        fun loadCropped(context: Context?, url: String?, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(AppUtils.getThumbnailUrl(url, 0, 0, false))
                .thumbnail(thumbnailRatio)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(holder!!)
        }

        /**
         * override fixes the decode size at width×height. The later transform takes the place of
         * centerCrop(), and its MultiTransformation still crops first and then rounds with
         * cornerRadius. No placeholder is set.
         */
        fun loadSizedRadiusPlaceholder(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .override(width, height)
                .centerCrop()
                .thumbnail(thumbnailRatio)
                .transform(MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(cornerRadius, 0)
                ))
                .into(holder!!)
        }

        /**
         * CircleCrop keeps the largest centered circle on a square of the shorter side, so a
         * 300×200 result becomes a 200 px circle. displayImage with a placeholder id forwards
         * here.
         */
        fun loadCircleWithPlaceholder(context: Context?, url: String?, holder: ImageView?, placeholderResId: Int) {
            if (!canLoad(context, holder)) return

            // FitCenter() runs before CircleCrop(), so CircleCrop() works on FitCenter()'s output. Keep this order if either
            // step is replaced.
            Glide.with(context!!)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(
                        MultiTransformation(
                                FitCenter(),
                                CircleCrop()
                        )
                )
                .placeholder(placeholderResId)
                .into(holder!!)
        }

        /**
         * Same circle chain as loadCircleWithPlaceholder with the chat avatar drawable as a fixed
         * placeholder; loadCircleImage forwards here.
         */
        fun loadCirclePlaceholder(context: Context?, url: String?, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(
                        MultiTransformation(
                                FitCenter(),
                                CircleCrop()
                        )
                )
                .placeholder(R.drawable.chat_default_user_avatar)
                .into(holder!!)
        }

        /**
         * The value named radius is passed to placeholder(), where Glide reads it as a drawable
         * resource id; no corner transformation is applied. width and height reach only
         * getThumbnailUrl, not override.
         */
        fun loadSizedRadius(context: Context?, url: String?, width: Int, height: Int, radius: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(AppUtils.getThumbnailUrl(url, width, height, false))
                .thumbnail(thumbnailRatio)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(radius)
                .centerCrop()
                .into(holder!!)
        }

        /**
         * Raw url decoded at exactly width×height through override, with radiusPlaceholder as the
         * placeholder drawable and centerCrop; there is no thumbnail request.
         */
        fun loadSizedRadiusCached(context: Context?, url: String?, width: Int, height: Int, radiusPlaceholder: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .override(width, height)
                .placeholder(radiusPlaceholder)
                .centerCrop()
                .into(holder!!)
        }

        /**
         * Calls the three-argument getThumbnailUrl, without the false flag the other loaders pass,
         * and fits the whole image inside the view with fitCenter instead of cropping it.
         */
        fun loadSizedRadiusCachedPlaceholder(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(AppUtils.getThumbnailUrl(url, width, height))
                .thumbnail(thumbnailRatio)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.shape_img_gray_bg)
                .fitCenter()
                .into(holder!!)
        }

        /**
         * override and centerCrop only: no corners, no placeholder, no thumbnail request.
         */
        fun loadSizedRounded(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .override(width, height)
                .centerCrop()
                .into(holder!!)
        }

        /**
         * Like loadSizedRounded with the gray placeholder. The sizes are decode sizes in pixels:
         * override(200, 100) with centerCrop yields a 200×100 image whatever size the view
         * measures.
         */
        fun loadSizedOverride(context: Context?, url: String?, sizeX: Int, sizeY: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .override(sizeX, sizeY)
                .placeholder(R.drawable.shape_img_gray_bg)
                .centerCrop()
                .into(holder!!)
        }

        /**
         * The caller's MultiTransformation replaces the built-in CenterCrop() plus corners pair, so its
         * step order is the caller's to choose.
         */
        fun loadSizedMultiTransform(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int, multiTransformation: MultiTransformation<Bitmap>) {
            if (!canLoad(context, holder)) return

            // width and height reach only AppUtils.getThumbnailUrl; there is no override, so the
            // decode size still comes from the view.
            Glide.with(context!!)
                .load(AppUtils.getThumbnailUrl(url, width, height, false))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(multiTransformation)
                .placeholder(R.drawable.shape_img_gray_bg)
                .into(holder!!)
        }

        /**
         * Passes 0 for both sizes, so getThumbnailUrl receives 0, 0 like the other loaders that
         * take no size.
         */
        fun loadWithMultiTransform(context: Context?, url: String?, holder: ImageView?, multiTransformation: MultiTransformation<Bitmap>) {
            loadSizedMultiTransform(context, url, holder, 0, 0, multiTransformation)
        }

        /**
         * Resumes loads that pauseRequests held for this context's request manager.
         */
        fun resumeRequests(context: Context?) {
            // A null context is ignored. Glide.with returns the same request manager each time for
            // the same Activity, so pause and resume pair up only when both get the same context.
            if (context != null) Glide.with(context).resumeRequests()
        }

        /**
         * Cancels loads in progress for this context's request manager and holds new ones until
         * resumeRequests; images that already finished stay shown.
         */
        fun pauseRequests(context: Context?) {
            if (context != null) Glide.with(context).pauseRequests()
        }

        /**
         * Glide's load(Bitmap) turns off disk caching for the request, so the bitmap is only
         * transformed in memory; it gets the same crop-then-round chain and gray placeholder as
         * the url loaders.
         */
        fun loadBitmap(context: Context?, bitmap: Bitmap?, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(bitmap)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(
                        MultiTransformation(
                                CenterCrop(),
                                RoundedCornersTransformation(cornerRadius, 0)
                        )
                )
                .placeholder(R.drawable.shape_img_gray_bg)
                .into(holder!!)
        }

        /**
         * The result is a rounded rectangle, not a circle. override sets its bounds: override(200,
         * 200) on a 400×300 image fits it to 200×150 before the cornerRadius corners are cut.
         */
        fun loadSizedCircleRounded(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int) {
            if (!canLoad(context, holder)) return

            // FitCenter() runs first and the default cornerRadius rounding is applied to its output.
            Glide.with(context!!)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(
                        MultiTransformation(
                                FitCenter(),
                                RoundedCornersTransformation(cornerRadius, 0)
                        )
                )
                .override(width, height)
                .placeholder(R.drawable.shape_img_gray_bg)
                .into(holder!!)
        }

        /**
         * width and height reach only getThumbnailUrl; FitCenter then CircleCrop shape the avatar,
         * with the chat avatar drawable as placeholder. loadAvatar and loadImg forward here.
         */
        fun loadSizedCircleAvatar(context: Context?, avatarUrl: String?, width: Int, height: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(AppUtils.getThumbnailUrl(avatarUrl, width, height, false))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(
                        MultiTransformation(
                                FitCenter(),
                                CircleCrop()
                        )
                )
                .placeholder(R.drawable.chat_default_user_avatar)
                .into(holder!!)
        }

        /**
         * Raw url, gray placeholder, center crop and no thumbnail request; the three-argument
         * loadImage forwards here.
         */
        fun loadWithPlaceholder(context: Context?, url: String?, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.shape_img_gray_bg)
                .centerCrop()
                .into(holder!!)
        }

        /**
         * Same as loadWithPlaceholder but with fitCenter. No cache option is set here, so Glide's
         * default caching applies; displayImage and loadUrl forward here.
         */
        fun loadWithPlaceholderCached(context: Context?, url: String?, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.shape_img_gray_bg)
                .fitCenter()
                .into(holder!!)
        }

        /**
         * getThumbnailUrl with 0, 0, center crop, thumbnail pass and gray placeholder; loadThumb
         * forwards here.
         */
        fun loadThumbnailWithPlaceholder(context: Context?, url: String?, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(AppUtils.getThumbnailUrl(url, 0, 0, false))
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .thumbnail(thumbnailRatio)
                .placeholder(R.drawable.shape_img_gray_bg)
                .into(holder!!)
        }

        /**
         * Asks getThumbnailUrl for a square width×width image; the view's height plays no part in
         * the url.
         */
        fun loadWithPlaceholderSized(context: Context?, url: String?, width: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!)
                .load(AppUtils.getThumbnailUrl(url, width, width, false))
                .thumbnail(thumbnailRatio)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.shape_img_gray_bg)
                .centerCrop()
                .into(holder!!)
        }

        /**
         * 加载资源图片并裁剪为圆形
         */
        fun loadResIdCircle(context: Context?, @DrawableRes avatorResId: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return
            // FitCenter then CircleCrop on a drawable resource, with a gray circle drawable as
            // placeholder; loadRes forwards here.
            Glide.with(context!!)
                .load(avatorResId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(
                        MultiTransformation(
                                FitCenter(),
                                CircleCrop()
                        )
                )
                .placeholder(R.drawable.share_circle_gray_bg)
                .into(holder!!)
        }

        /**
         * Overload of the same name, told apart by the extra Int: in (url, 120, R.drawable.x,
         * view) the 120 is the side of the square request and the drawable is the placeholder.
         */
        fun loadWithPlaceholderSized(context: Context?, url: String?, pixelSize: Int, placeholderId: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return

            Glide.with(context!!).load(AppUtils.getThumbnailUrl(url, pixelSize, pixelSize, false))
                .thumbnail(thumbnailRatio)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(placeholderId)
                .centerCrop()
                .into(holder!!)
        }

        /**
         * Same as loadSizedWithPlaceholder except that it calls the three-argument
         * getThumbnailUrl.
         */
        fun loadSizedCached(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return
            Glide.with(context!!).load(AppUtils.getThumbnailUrl(url, width, height))
                .thumbnail(thumbnailRatio)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.shape_img_gray_bg)
                .centerCrop()
                .into(holder!!)
        }

        /**
         * Sized url through getThumbnailUrl, center crop, gray placeholder; many aliases that take
         * (width, height, holder) in that order end here.
         */
        fun loadSizedWithPlaceholder(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return
            Glide.with(context!!).load(AppUtils.getThumbnailUrl(url, width, height, false))
                .thumbnail(thumbnailRatio)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.shape_img_gray_bg)
                .centerCrop()
                .into(holder!!)
        }

        /**
         * The drawable itself is the model Glide loads; a thumbnail request still runs and no
         * transformation is set, so the view's scaleType decides the fit.
         */
        fun loadDrawable(context: Context?, drawable: Drawable, holder: ImageView?) {
            if (!canLoad(context, holder)) return
            val listBuilder = Glide
                .with(context!!)
                .load(drawable)
                .thumbnail(thumbnailRatio)
            listBuilder.into(holder!!)
        }

        /**
         * Goes through canLoad like the loaders, so a null context, a null view or a destroyed
         * Activity leaves any running request alone. Otherwise Glide cancels the request it
         * recorded on this view.
         */
        fun clearImage(context: Context?, holder: ImageView?) {
            if (!canLoad(context, holder)) return
            Glide.with(context!!).clear(holder!!)
        }

        /**
         * Delivers a Bitmap to a caller-supplied target. Only the url is checked:
         * StringUtils.isEmpty is true for null and for a zero-length string, and either returns
         * with no load. The context does not go through canLoad.
         */
        fun loadIntoTarget(context: Context?, url: String?, target: SimpleTarget<Bitmap>) {
            if (StringUtils.isEmpty(url)) return

            // asBitmap() makes Glide deliver a Bitmap, matching SimpleTarget<Bitmap>; an animated
            // GIF arrives as its first frame.
            val rBuilder = Glide
                    .with(context!!)
                    .asBitmap()
                    .load(AppUtils.getThumbnailUrl(url, 0, 0, false))

            // The target receives the bitmap in its onResourceReady, and its own size settings
            // decide the decode size.
            rBuilder.into(target)
        }

        fun loadCircleSized(mContext: Context?, avatarUrl: String?, width: Int, height: Int, holder: ImageView?) {
            if (!canLoad(mContext, holder)) return

            // Same circle chain as loadSizedCircleAvatar, with the gray circle drawable as
            // placeholder instead of the chat avatar.
            Glide.with(mContext!!)
                .load(AppUtils.getThumbnailUrl(avatarUrl, width, height, false))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRatio)
                .transform(MultiTransformation(
                        FitCenter(),
                        CircleCrop()
                ))
                .placeholder(R.drawable.share_circle_gray_bg)
                .into(holder!!)
        }

        /**
         * 加载资源图片到指定视图
         */
        fun loadResIdSized(context: Context?, avatorResId: Int, width: Int, height: Int, holder: ImageView?) {
            if (!canLoad(context, holder)) return
            // Decodes the resource at exactly width×height with a thumbnail pass and no
            // transformation; the sized loadResource forwards here.
            Glide.with(context!!)
                .load(avatorResId)
                .thumbnail(thumbnailRatio)
                .override(width, height)
                .into(holder!!)
        }



        // The callers name these loaders in other forms; each form runs the loader above that
        // takes the same arguments in the same order.
        fun loadImage(context: Context?, url: String?, holder: ImageView?) = loadWithPlaceholder(context, url, holder)
        /**
         * Overloads that share a name are picked by parameter order: loadImage(ctx, url, 300, 200,
         * view) goes to loadSizedWithPlaceholder, while loadImage(ctx, url, view, 300, 200) goes
         * to loadRounded and rounds the corners.
         */
        fun loadImage(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) = loadSizedWithPlaceholder(context, url, width, height, holder)
        fun loadImage(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int) = loadRounded(context, url, holder, width, height)
        /**
         * A single width here asks getThumbnailUrl for a square image with that side.
         */
        fun loadImage(context: Context?, url: String?, width: Int, holder: ImageView?) = loadWithPlaceholderSized(context, url, width, holder)
        fun load(context: Context?, url: String?, holder: ImageView?) = loadPlain(context, url, holder)
        /**
         * A literal null as the second argument can only match the String? overload, since Int
         * cannot be null; load(ctx, R.drawable.x, view) takes this resource form.
         */
        fun load(context: Context?, @DrawableRes id: Int, holder: ImageView?) = loadResIdPlain(context, id, holder)
        fun load(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int) = loadRounded(context, url, holder, width, height)
        fun load(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) = loadSizedWithPlaceholder(context, url, width, height, holder)
        /**
         * placeholderId is a drawable id shown while loading, and the image is decoded at exactly
         * width×height.
         */
        fun load(context: Context?, url: String?, width: Int, height: Int, placeholderId: Int, holder: ImageView?) = loadSizedRadiusCached(context, url, width, height, placeholderId, holder)
        fun loadAvatar(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) = loadSizedCircleAvatar(context, url, width, height, holder)
        /**
         * Without a size, loadResource skips the cross-fade; the sized form below decodes at
         * exactly the given size.
         */
        fun loadResource(context: Context?, @DrawableRes id: Int, holder: ImageView?) = loadResIdNoTransition(context, id, holder)
        fun loadResource(context: Context?, @DrawableRes id: Int, width: Int, height: Int, holder: ImageView?) = loadResIdSized(context, id, width, height, holder)
        fun loadCover(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int) = loadRounded(context, url, holder, width, height)
        fun rounded(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int) = loadRounded(context, url, holder, width, height)
        fun roundedWithRadiusPlaceholder(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int, roundRect: Int) = loadRoundedWithRadiusPlaceholder(context, url, holder, width, height, roundRect)
        fun roundedResId(context: Context?, @DrawableRes id: Int, holder: ImageView?) = loadResIdRounded(context, id, holder)
        fun topRoundedWithPlaceholder(context: Context?, url: String?, holder: ImageView?) = loadTopRoundedWithPlaceholder(context, url, holder)
        fun loadSizedCenter(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) = loadSizedOverride(context, url, width, height, holder)
        fun loadSizedCenter(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int) = loadSizedOverride(context, url, width, height, holder)
        fun loadCachedPlain(context: Context?, url: String?, holder: ImageView?) = loadPlain(context, url, holder)
        fun loadResized(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) = loadSizedOverride(context, url, width, height, holder)
        fun loadImageResized(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) = loadSizedOverride(context, url, width, height, holder)
        fun loadImageResized(context: Context?, url: String?, width: Int, holder: ImageView?) = loadWithPlaceholderSized(context, url, width, holder)
        fun loadImageResized(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int) = loadRounded(context, url, holder, width, height)
        fun loadImageInto(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int) = loadRounded(context, url, holder, width, height)
        fun loadImageWithSize(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int) = loadRounded(context, url, holder, width, height)
        fun loadImageWithSize(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) = loadSizedWithPlaceholder(context, url, width, height, holder)
        fun loadWithSize(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) = loadSizedWithPlaceholder(context, url, width, height, holder)
        fun loadRoundedImage(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) = loadSizedRadiusPlaceholder(context, url, width, height, holder)
        fun loadRoundedImage(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int, roundRect: Int) = loadRoundedWithRadius(context, url, holder, width, height, roundRect)
        fun loadRoundedImage(context: Context?, @DrawableRes id: Int, holder: ImageView?, roundRect: Int) = loadResIdRoundedSized(context, id, holder, roundRect)
        /**
         * Passes 0 for both sizes to loadRoundedWithRadius, so only roundRect shapes the result.
         */
        fun loadRoundImage(context: Context?, url: String?, holder: ImageView?, roundRect: Int) = loadRoundedWithRadius(context, url, holder, 0, 0, roundRect)
        fun loadThumbnail(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int) = loadRounded(context, url, holder, width, height)
        fun loadThumbnail(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) = loadSizedRadiusCachedPlaceholder(context, url, width, height, holder)
        /**
         * This function has the same name as the thumbnailRatio property; a call with arguments
         * resolves here, and a bare reference to the property.
         */
        fun thumbnailRatio(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) = loadSizedRadiusCachedPlaceholder(context, url, width, height, holder)
        fun displayImage(context: Context?, url: String?, holder: ImageView?) = loadWithPlaceholderCached(context, url, holder)
        /**
         * Adding a placeholder id switches displayImage from a fit-center rectangle to a circle
         * crop.
         */
        fun displayImage(context: Context?, url: String?, holder: ImageView?, placeholderResId: Int) = loadCircleWithPlaceholder(context, url, holder, placeholderResId)
        fun loadImageSized(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) = loadSizedWithPlaceholder(context, url, width, height, holder)
        fun loadSizedImage(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) = loadSizedWithPlaceholder(context, url, width, height, holder)
        fun loadScaledImage(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) = loadSizedWithPlaceholder(context, url, width, height, holder)
        /**
         * Adds no drawing of its own; the request is exactly loadSizedCached's.
         */
        fun loadWatermarkedImage(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) = loadSizedCached(context, url, width, height, holder)
        fun loadImg(context: Context?, url: String?, width: Int, height: Int, holder: ImageView?) = loadSizedCircleAvatar(context, url, width, height, holder)
        fun loadSized(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int) = loadRounded(context, url, holder, width, height)
        fun loadResizedImage(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int) = loadRounded(context, url, holder, width, height)
        fun loadUrlWithSize(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int) = loadRounded(context, url, holder, width, height)
        fun loadIntoView(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int) = loadRounded(context, url, holder, width, height)
        fun loadCoverImage(context: Context?, url: String?, holder: ImageView?, width: Int, height: Int) = loadRounded(context, url, holder, width, height)
        fun loadImageResource(context: Context?, @DrawableRes id: Int, holder: ImageView?) = loadResIdPlain(context, id, holder)
        fun loadImageRes(context: Context?, @DrawableRes id: Int, holder: ImageView?) = loadResId(context, id, holder)
        fun loadResIdCached(context: Context?, @DrawableRes id: Int, holder: ImageView?) = loadResIdPlain(context, id, holder)
        /**
         * loadRes gives a circle crop, while loadImageResource and loadResIdCached load the same
         * resource with no transformation.
         */
        fun loadRes(context: Context?, @DrawableRes id: Int, holder: ImageView?) = loadResIdCircle(context, id, holder)
        fun loadCircleImage(context: Context?, url: String?, holder: ImageView?) = loadCirclePlaceholder(context, url, holder)
        fun loadUrl(context: Context?, url: String?, holder: ImageView?) = loadWithPlaceholderCached(context, url, holder)
        fun loadPath(context: Context?, path: String?, holder: ImageView?) = loadPlain(context, path, holder)
        fun loadThumb(context: Context?, url: String?, holder: ImageView?) = loadThumbnailWithPlaceholder(context, url, holder)
        // The pieces of a long picture: the top piece rounds its top corners, the bottom piece its
        // bottom corners, a middle piece none; a picture shown whole rounds all four.
        fun loadCropTop(context: Context?, url: String?, holder: ImageView?) = loadTopRounded(context, url, holder)
        fun loadCropBottom(context: Context?, url: String?, holder: ImageView?) = loadBottomRounded(context, url, holder)
        fun loadCropCenter(context: Context?, url: String?, holder: ImageView?) = loadCropped(context, url, holder)
        fun loadUncropped(context: Context?, url: String?, holder: ImageView?) = loadRoundedWithPlaceholder(context, url, holder)
        /**
         * Builds a new RequestOptions on each call, so a caller can add options to it without
         * changing what another caller gets; it carries only the gray placeholder.
         */
        fun defaultOptions(): RequestOptions = RequestOptions().placeholder(R.drawable.shape_img_gray_bg)

        // Activity 已销毁时不再加载
        private fun canLoad(context: Context?, holder: ImageView?):Boolean  = context!=null && holder!=null && (context !is Activity || (!context.isDestroyed))

    }

}
