/*
 * Turns a FilterType value into a newly built image filter, with one branch per supported type and
 * a null result for any type it does not list. Most branches call a no-argument constructor; a few
 * pass fixed starting values, load a bundled resource, or nest other filters. All blend types go
 * through createFilterFromClass, which builds the filter by reflection and attaches a source
 * bitmap before returning it. The companion keeps the last type passed to createFilter in a shared
 * field, and that field is written before any branch runs.
 */
package com.example.libimagefilter.factory

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import com.blankj.utilcode.util.Utils
import com.example.libimagefilter.R
import com.example.libimagefilter.filter.preset.AmaroFilter
import com.example.libimagefilter.filter.preset.AntiqueFilter
import com.example.libimagefilter.filter.preset.BlackCatFilter
import com.example.libimagefilter.filter.preset.BrannanFilter
import com.example.libimagefilter.filter.preset.BrooklynFilter
import com.example.libimagefilter.filter.preset.CalmFilter
import com.example.libimagefilter.filter.preset.CoolFilter
import com.example.libimagefilter.filter.preset.CrayonFilter
import com.example.libimagefilter.filter.preset.EarlybirdFilter
import com.example.libimagefilter.filter.preset.EmeraldFilter
import com.example.libimagefilter.filter.preset.EvergreenFilter
import com.example.libimagefilter.filter.preset.FairytaleFilter
import com.example.libimagefilter.filter.preset.FreudFilter
import com.example.libimagefilter.filter.preset.HealthyFilter
import com.example.libimagefilter.filter.preset.HefeFilter
import com.example.libimagefilter.filter.preset.HudsonFilter
import com.example.libimagefilter.filter.preset.ImageAdjustFilter
import com.example.libimagefilter.filter.preset.InkwellFilter
import com.example.libimagefilter.filter.preset.KevinFilter
import com.example.libimagefilter.filter.preset.LatteFilter
import com.example.libimagefilter.filter.preset.LomoFilter
import com.example.libimagefilter.filter.preset.N1977Filter
import com.example.libimagefilter.filter.preset.NashvilleFilter
import com.example.libimagefilter.filter.preset.NostalgiaFilter
import com.example.libimagefilter.filter.preset.PixarFilter
import com.example.libimagefilter.filter.preset.RiseFilter
import com.example.libimagefilter.filter.preset.RomanceFilter
import com.example.libimagefilter.filter.preset.SakuraFilter
import com.example.libimagefilter.filter.preset.SierraFilter
import com.example.libimagefilter.filter.preset.SketchFilter
import com.example.libimagefilter.filter.preset.SkinWhitenFilter
import com.example.libimagefilter.filter.preset.SunriseFilter
import com.example.libimagefilter.filter.preset.SunsetFilter
import com.example.libimagefilter.filter.preset.SutroFilter
import com.example.libimagefilter.filter.preset.SweetsFilter
import com.example.libimagefilter.filter.preset.TenderFilter
import com.example.libimagefilter.filter.preset.Toaster2Filter
import com.example.libimagefilter.filter.preset.ValenciaFilter
import com.example.libimagefilter.filter.preset.WaldenFilter
import com.example.libimagefilter.filter.preset.WarmFilter
import com.example.libimagefilter.filter.preset.WhiteCatFilter
import com.example.libimagefilter.filter.preset.XproIIFilter
import com.example.libimagefilter.filter.base.core.BaseFilter
import com.example.libimagefilter.filter.base.core.BrightnessFilter
import com.example.libimagefilter.filter.base.core.ContrastFilter
import com.example.libimagefilter.filter.base.core.ExposureFilter
import com.example.libimagefilter.filter.base.core.HueFilter
import com.example.libimagefilter.filter.base.core.SaturationFilter
import com.example.libimagefilter.filter.base.core.SharpenFilter
import com.example.libimagefilter.filter.beauty.CustomBeautyFilter
import com.example.libimagefilter.filter.custom.CustomGaojizhazhiFilter
import com.example.libimagefilter.filter.custom.CustomGanjingnaibai1Filter
import com.example.libimagefilter.filter.custom.CustomGanjingnaibaiFilter
import com.example.libimagefilter.filter.custom.CustomGuozhi1Filter
import com.example.libimagefilter.filter.custom.CustomGuozhiFilter
import com.example.libimagefilter.filter.custom.CustomLengdiao1Filter
import com.example.libimagefilter.filter.custom.CustomLengdiaoFilter
import com.example.libimagefilter.filter.custom.CustomLiaolijiaFilter
import com.example.libimagefilter.filter.custom.CustomLiaolijiaT1Filter
import com.example.libimagefilter.filter.custom.CustomMh13Filter
import com.example.libimagefilter.filter.custom.CustomMh1Filter
import com.example.libimagefilter.filter.custom.CustomMn63Filter
import com.example.libimagefilter.filter.custom.CustomMn6Filter
import com.example.libimagefilter.filter.custom.CustomMx2Filter
import com.example.libimagefilter.filter.custom.CustomMeishijiaopianFilter
import com.example.libimagefilter.filter.custom.CustomNoneFilter
import com.example.libimagefilter.filter.custom.CustomRixi1Filter
import com.example.libimagefilter.filter.custom.CustomRixiFilter
import com.example.libimagefilter.filter.custom.CustomShenxiFilter
import com.example.libimagefilter.filter.gpuimage.BilateralBlurFilter
import com.example.libimagefilter.filter.gpuimage.BlendAddFilter
import com.example.libimagefilter.filter.gpuimage.BlendAlphaFilter
import com.example.libimagefilter.filter.gpuimage.BlendChromaKeyFilter
import com.example.libimagefilter.filter.gpuimage.BlendColorBurnFilter
import com.example.libimagefilter.filter.gpuimage.BlendColorDodgeFilter
import com.example.libimagefilter.filter.gpuimage.BlendColorFilter
import com.example.libimagefilter.filter.gpuimage.BlendDarkenFilter
import com.example.libimagefilter.filter.gpuimage.BlendDifferenceFilter
import com.example.libimagefilter.filter.gpuimage.BlendDissolveFilter
import com.example.libimagefilter.filter.gpuimage.BlendDivideFilter
import com.example.libimagefilter.filter.gpuimage.BlendExclusionFilter
import com.example.libimagefilter.filter.gpuimage.BlendHardLightFilter
import com.example.libimagefilter.filter.gpuimage.BlendHueFilter
import com.example.libimagefilter.filter.gpuimage.BlendLightenFilter
import com.example.libimagefilter.filter.gpuimage.BlendLinearBurnFilter
import com.example.libimagefilter.filter.gpuimage.BlendLuminosityFilter
import com.example.libimagefilter.filter.gpuimage.BlendMultiplyFilter
import com.example.libimagefilter.filter.gpuimage.BlendNormalFilter
import com.example.libimagefilter.filter.gpuimage.BlendOverlayFilter
import com.example.libimagefilter.filter.gpuimage.BlendSaturationFilter
import com.example.libimagefilter.filter.gpuimage.BlendScreenFilter
import com.example.libimagefilter.filter.gpuimage.BlendSoftLightFilter
import com.example.libimagefilter.filter.gpuimage.BlendSourceOverFilter
import com.example.libimagefilter.filter.gpuimage.BlendSubtractFilter
import com.example.libimagefilter.filter.gpuimage.BoxBlurFilter
import com.example.libimagefilter.filter.gpuimage.BulgeDistortionFilter
import com.example.libimagefilter.filter.gpuimage.CgaColorspaceFilter
import com.example.libimagefilter.filter.gpuimage.ColorBalanceFilter
import com.example.libimagefilter.filter.gpuimage.ColorFilter
import com.example.libimagefilter.filter.gpuimage.CrosshatchFilter
import com.example.libimagefilter.filter.gpuimage.DilationFilter
import com.example.libimagefilter.filter.gpuimage.EmbossFilter
import com.example.libimagefilter.filter.gpuimage.FalseColorFilter
import com.example.libimagefilter.filter.adjust.FilterGroupFilter
import com.example.libimagefilter.filter.adjust.GammaFilter
import com.example.libimagefilter.filter.gpuimage.GaussianBlurFilter
import com.example.libimagefilter.filter.gpuimage.GlassSphereFilter
import com.example.libimagefilter.filter.gpuimage.GrayscaleFilter
import com.example.libimagefilter.filter.gpuimage.HalftoneFilter
import com.example.libimagefilter.filter.adjust.HazeFilter
import com.example.libimagefilter.filter.adjust.HighlightShadowFilter
import com.example.libimagefilter.filter.gpuimage.InvertFilter
import com.example.libimagefilter.filter.gpuimage.KuwaharaFilter
import com.example.libimagefilter.filter.gpuimage.LaplacianFilter
import com.example.libimagefilter.filter.gpuimage.LevelsFilterMin
import com.example.libimagefilter.filter.gpuimage.LookupAmatorkaFilter
import com.example.libimagefilter.filter.gpuimage.LuminanceFilter
import com.example.libimagefilter.filter.gpuimage.LuminanceThresholdFilter
import com.example.libimagefilter.filter.gpuimage.MonochromeFilter
import com.example.libimagefilter.filter.gpuimage.NonMaximumSuppressionFilter
import com.example.libimagefilter.filter.gpuimage.OpacityFilter
import com.example.libimagefilter.filter.gpuimage.PixelationFilter
import com.example.libimagefilter.filter.gpuimage.PosterizeFilter
import com.example.libimagefilter.filter.gpuimage.RgbDilationFilter
import com.example.libimagefilter.filter.adjust.RgbFilter
import com.example.libimagefilter.filter.gpuimage.SepiaFilter
import com.example.libimagefilter.filter.gpuimage.SmoothToonFilter
import com.example.libimagefilter.filter.gpuimage.SobelEdgeDetectionFilter
import com.example.libimagefilter.filter.gpuimage.SolarizeFilter
import com.example.libimagefilter.filter.gpuimage.SphereRefractionFilter
import com.example.libimagefilter.filter.gpuimage.SwirlFilter
import com.example.libimagefilter.filter.gpuimage.ThreeXThreeConvolutionFilter
import com.example.libimagefilter.filter.gpuimage.ThresholdEdgeDetectionFilter
import com.example.libimagefilter.filter.gpuimage.ToneCurveFilter
import com.example.libimagefilter.filter.gpuimage.ToonFilter
import com.example.libimagefilter.filter.gpuimage.Transform2DFilter
import com.example.libimagefilter.filter.gpuimage.VibranceFilter
import com.example.libimagefilter.filter.gpuimage.VignetteFilter
import com.example.libimagefilter.filter.gpuimage.WeakPixelInclusionFilter
import com.example.libimagefilter.filter.adjust.WhiteBalanceFilter
import com.example.libimagefilter.filter.gpuimage.ZoomBlurFilter
import com.example.libimagefilter.filter.gpuimage.GpuFilter

/**
 * Has no instance members; all of its behaviour lives in the companion object, so callers use it
 * as FilterFactory.createFilter(...) without creating an instance.
 */
class FilterFactory {

    /**
     * Holds the one shared filterType field, so every caller in the process reads and overwrites
     * the same value.
     */
    companion object{

        /**
         * Starts as NONE and is replaced on every createFilter call, even when the argument is
         * null or has no branch. It is nullable because createFilter accepts a null type and
         * stores it unchanged.
         */
        var filterType:FilterType? = FilterType.NONE

        /**
         * 根据类获取对应filter实例
         */
        fun createFilterFromClass(filterClass: Class<out GpuFilter>,origin:Bitmap? = null):BaseFilter{
            // Declared without a value so that it is assigned exactly once inside the try. Any
            // failure leaves the method through the catch instead.
            val baseFilter:BaseFilter
            // Uses the caller's bitmap when one is given; otherwise it decodes the bundled
            // drawable through the application's resources. A fresh Bitmap is decoded on every
            // call without origin. The decode runs before instantiation, so it happens even when
            // the class later fails to build.
            val bitmap:Bitmap = origin ?:BitmapFactory.decodeResource(Utils.getApp().resources,R.drawable.gpuimage_origin)
            try {
                // newInstance needs a public no-argument constructor. setBitmap runs on the
                // GpuFilter before the cast to BaseFilter. A class that is a GpuFilter but not a
                // BaseFilter therefore still gets the bitmap, and then fails the cast with a
                // ClassCastException. That exception, like instantiation or access errors, is
                // caught below.
                baseFilter = filterClass.newInstance().apply { setBitmap(bitmap) } as BaseFilter
            } catch (e: Exception) {
                // The failure is only printed. Nothing is rethrown, so the caller cannot tell a
                // failed build from a successful one by exceptions.
                e.printStackTrace()
                // A plain BaseFilter is what createFilter returns for NONE. A failed reflective
                // build therefore gives the caller the same kind of object as choosing no filter,
                // and the declared non-null return type is kept.
                return BaseFilter() // 一定要 new BaseFilter（）不要赋空
            }
            // Reached only when instantiation, setBitmap and the cast all succeeded. The result
            // carries either the caller's bitmap or the decoded bundled one.
            return baseFilter
        }

        /**
         * Builds a new filter on each call and caches nothing, so two calls with the same type
         * give two independent objects. It returns null only through the final else: for a null
         * type, or for any enum value not listed here. Callers must handle null, unlike with
         * createFilterFromClass.
         */
        fun createFilter(type:FilterType?):BaseFilter? {
            // Assigned before the when, so filterType records the request even when the method
            // goes on to return null. A null argument sets filterType to null.
            filterType = type;
            when(type){
                // NONE gives a plain BaseFilter, the same type used as the failure fallback in
                // createFilterFromClass. CUSTOM_NONE further down builds a different class.
                FilterType.NONE -> return BaseFilter()
                // This preset run, from WHITECAT through SKETCH, uses no-argument constructors
                // only, so any settings come from each preset's own defaults.
                FilterType.WHITECAT -> return WhiteCatFilter()
                FilterType.BLACKCAT -> return BlackCatFilter()
                FilterType.SKINWHITEN -> return SkinWhitenFilter()
                FilterType.ROMANCE -> return RomanceFilter()
                FilterType.SAKURA -> return SakuraFilter()
                FilterType.AMARO -> return AmaroFilter()
                FilterType.WALDEN -> return WaldenFilter()
                FilterType.ANTIQUE -> return AntiqueFilter()
                FilterType.CALM -> return CalmFilter()
                FilterType.BRANNAN -> return BrannanFilter()
                FilterType.BROOKLYN -> return BrooklynFilter()
                FilterType.EARLYBIRD -> return EarlybirdFilter()
                FilterType.FREUD -> return FreudFilter()
                FilterType.HEFE -> return HefeFilter()
                FilterType.HUDSON -> return HudsonFilter()
                FilterType.INKWELL -> return InkwellFilter()
                FilterType.KEVIN -> return KevinFilter()
                FilterType.LOMO -> return LomoFilter()
                FilterType.N1977 -> return N1977Filter()
                FilterType.NASHVILLE -> return NashvilleFilter()
                FilterType.PIXAR -> return PixarFilter()
                FilterType.RISE -> return RiseFilter()
                FilterType.SIERRA -> return SierraFilter()
                FilterType.SUTRO -> return SutroFilter()
                FilterType.TOASTER2 -> return Toaster2Filter()
                FilterType.VALENCIA -> return ValenciaFilter()
                FilterType.XPROII -> return XproIIFilter()
                FilterType.EVERGREEN -> return EvergreenFilter()
                FilterType.HEALTHY -> return HealthyFilter()
                FilterType.COOL -> return CoolFilter()
                FilterType.EMERALD -> return EmeraldFilter()
                FilterType.LATTE -> return LatteFilter()
                FilterType.WARM -> return WarmFilter()
                FilterType.TENDER -> return TenderFilter()
                FilterType.SWEETS -> return SweetsFilter()
                FilterType.NOSTALGIA -> return NostalgiaFilter()
                FilterType.FAIRYTALE -> return FairytaleFilter()
                FilterType.SUNRISE -> return SunriseFilter()
                FilterType.SUNSET -> return SunsetFilter()
                FilterType.CRAYON -> return CrayonFilter()
                FilterType.SKETCH -> return SketchFilter()


                // The single-value adjustment filters from the core package start at their
                // constructor defaults. The trailing notes give each one's display name.
                FilterType.BRIGHTNESS -> return BrightnessFilter() // 亮度
                FilterType.CONTRAST -> return ContrastFilter() //对比度
                FilterType.EXPOSURE -> return ExposureFilter() //曝光
                FilterType.HUE -> return HueFilter() //色调
                FilterType.SATURATION -> return SaturationFilter() //饱和度
                FilterType.SHARPEN -> return SharpenFilter() //锐度
                // Comes from the preset package, unlike the core adjustment filters above it, but
                // it is also built with no arguments.
                FilterType.IMAGE_ADJUST -> return ImageAdjustFilter()

                // Unlike most branches, gamma gets an explicit starting value of 2.0f through its
                // constructor.
                FilterType.GAMMA -> return GammaFilter(2.0f)
                FilterType.INVERT -> return InvertFilter()
                FilterType.PIXELATION -> return PixelationFilter()
                FilterType.GRAYSCALE -> return GrayscaleFilter()
                FilterType.SEPIA -> return SepiaFilter()
                FilterType.SOBEL_EDGE_DETECTION -> return SobelEdgeDetectionFilter()
                FilterType.THRESHOLD_EDGE_DETECTION -> return ThresholdEdgeDetectionFilter()
                FilterType.THREE_X_THREE_CONVOLUTION -> return ThreeXThreeConvolutionFilter()
                FilterType.EMBOSS -> return EmbossFilter()
                FilterType.POSTERIZE -> return PosterizeFilter()
                // Each call builds three new child filters (contrast, color, grayscale) and passes
                // them in that list order, so separate group instances never share a child filter
                // object.
                FilterType.FILTER_GROUP -> return FilterGroupFilter(listOf(ContrastFilter(),ColorFilter(),GrayscaleFilter()))
                // Built with the fixed arguments 0.0f and 1.0f instead of a default constructor.
                // Changing them changes every highlight/shadow filter this factory hands out.
                FilterType.HIGHLIGHT_SHADOW -> return HighlightShadowFilter(0.0f, 1.0f)
                // Takes 1.0f plus a four-element float array. A new array is made on each call, so
                // changing one filter's array does not affect another filter.
                FilterType.MONOCHROME -> return MonochromeFilter(1.0f, floatArrayOf(0.6f, 0.45f, 0.3f, 1.0f))
                // Built with 1.0f, and RGB below with 1.0f for each of its three arguments. These
                // are the starting values every new instance gets from this factory.
                FilterType.OPACITY -> return OpacityFilter(1.0f)
                FilterType.RGB -> return RgbFilter(1.0f, 1.0f, 1.0f)
                // Built with the fixed values 5000.0f and 0.0f. Any other starting point has to be
                // set on the returned object, because this factory has no parameters for it.
                FilterType.WHITE_BALANCE -> return WhiteBalanceFilter(5000.0f, 0.0f)
                // Gets a new PointF(0.5f, 0.5f), a three-element float array of zeros, and the
                // values 0.3f and 0.75f, all fixed here. Each call allocates its own PointF and
                // array.
                FilterType.VIGNETTE -> return VignetteFilter( PointF(0.5f, 0.5f), floatArrayOf(0.0f, 0.0f, 0.0f), 0.3f, 0.75f)
                // The curve is read from a raw resource stream at creation time. Any exception
                // from opening or parsing it reaches the caller of createFilter, because this
                // method has no try around it.
                FilterType.TONE_CURVE -> return ToneCurveFilter().apply {
                    // openRawResource opens a new stream on every call. The data is loaded into
                    // the filter before it is returned, so the filter comes back with its curve
                    // already set.
                    loadCurve(Utils.getApp().resources.openRawResource(R.raw.tone_cuver_sample))
                }
                FilterType.LUMINANCE -> return LuminanceFilter()
                // The threshold filter starts from the fixed argument 0.5f. The
                // LUMINANCE_THRESHSOLD spelling must match the enum constant exactly.
                FilterType.LUMINANCE_THRESHSOLD -> return LuminanceThresholdFilter(0.5f)


                // Every blend branch from here to BLEND_NORMAL goes through createFilterFromClass
                // without an origin, so each one decodes the bundled drawable again as its second
                // input. A build failure here returns a plain BaseFilter, not null.
                FilterType.BLEND_DIFFERENCE -> return createFilterFromClass(BlendDifferenceFilter::class.java)
                FilterType.BLEND_SOURCE_OVER -> return createFilterFromClass(BlendSourceOverFilter::class.java)
                FilterType.BLEND_COLOR_BURN -> return createFilterFromClass(BlendColorBurnFilter::class.java)
                FilterType.BLEND_COLOR_DODGE -> return createFilterFromClass(BlendColorDodgeFilter::class.java)
                // Same path as the other blend types. The extra spaces after the arrow have no
                // effect.
                FilterType.BLEND_DARKEN ->   return createFilterFromClass(BlendDarkenFilter::class.java)
                FilterType.BLEND_DISSOLVE -> return createFilterFromClass(BlendDissolveFilter::class.java)
                FilterType.BLEND_EXCLUSION -> return createFilterFromClass(BlendExclusionFilter::class.java)
                FilterType.BLEND_HARD_LIGHT -> return createFilterFromClass(BlendHardLightFilter::class.java)
                FilterType.BLEND_LIGHTEN -> return createFilterFromClass(BlendLightenFilter::class.java)
                FilterType.BLEND_ADD -> return createFilterFromClass(BlendAddFilter::class.java)
                FilterType.BLEND_DIVIDE -> return createFilterFromClass(BlendDivideFilter::class.java)
                FilterType.BLEND_MULTIPLY -> return createFilterFromClass(BlendMultiplyFilter::class.java)
                FilterType.BLEND_OVERLAY -> return createFilterFromClass(BlendOverlayFilter::class.java)
                FilterType.BLEND_SCREEN -> return createFilterFromClass(BlendScreenFilter::class.java)
                FilterType.BLEND_ALPHA -> return createFilterFromClass(BlendAlphaFilter::class.java)
                FilterType.BLEND_COLOR -> return createFilterFromClass(BlendColorFilter::class.java)
                FilterType.BLEND_HUE -> return createFilterFromClass(BlendHueFilter::class.java)
                FilterType.BLEND_SATURATION -> return createFilterFromClass(BlendSaturationFilter::class.java)
                FilterType.BLEND_LUMINOSITY -> return createFilterFromClass(BlendLuminosityFilter::class.java)
                FilterType.BLEND_LINEAR_BURN -> return createFilterFromClass(BlendLinearBurnFilter::class.java)
                FilterType.BLEND_SOFT_LIGHT -> return createFilterFromClass(BlendSoftLightFilter::class.java)
                FilterType.BLEND_SUBTRACT -> return createFilterFromClass(BlendSubtractFilter::class.java)
                FilterType.BLEND_CHROMA_KEY -> return createFilterFromClass(BlendChromaKeyFilter::class.java)
                FilterType.BLEND_NORMAL -> return createFilterFromClass(BlendNormalFilter::class.java)



                // The lookup filter needs its table bitmap before use. The bitmap is decoded from
                // the bundled drawable on every call, in the apply block, before the filter is
                // returned.
                FilterType.LOOKUP_AMATORKA -> return LookupAmatorkaFilter()
                    .apply {
                        setLookupBitmap(BitmapFactory.decodeResource(Utils.getApp().resources, R.drawable.lookup_amatorka))
                    }
                // The remaining GPU effects, through VIBRANCE, are built with no-argument
                // constructors and start at their own defaults. None of them gets a bitmap from
                // this factory.
                FilterType.GAUSSIAN_BLUR -> return GaussianBlurFilter()
                FilterType.CROSSHATCH -> return CrosshatchFilter()
                FilterType.BOX_BLUR -> return BoxBlurFilter()
                FilterType.CGA_COLORSPACE -> return CgaColorspaceFilter()
                FilterType.DILATION -> return DilationFilter()
                FilterType.KUWAHARA -> return KuwaharaFilter()
                FilterType.RGB_DILATION -> return RgbDilationFilter()
                FilterType.TOON -> return ToonFilter()
                FilterType.SMOOTH_TOON -> return SmoothToonFilter()
                FilterType.BULGE_DISTORTION -> return BulgeDistortionFilter()
                FilterType.GLASS_SPHERE -> return GlassSphereFilter()
                FilterType.HAZE -> return HazeFilter()
                FilterType.LAPLACIAN -> return LaplacianFilter()
                FilterType.NON_MAXIMUM_SUPPRESSION -> return NonMaximumSuppressionFilter()
                FilterType.SPHERE_REFRACTION -> return SphereRefractionFilter()
                FilterType.SWIRL -> return SwirlFilter()
                FilterType.WEAK_PIXEL_INCLUSION -> return WeakPixelInclusionFilter()
                FilterType.FALSE_COLOR -> return FalseColorFilter()
                FilterType.COLOR_BALANCE -> return ColorBalanceFilter()
                // The class name ends in Min while the enum constant is LEVELS_FILTER_MIN, so
                // renaming either one means updating this line.
                FilterType.LEVELS_FILTER_MIN -> return LevelsFilterMin()
                FilterType.HALFTONE -> return HalftoneFilter()
                FilterType.BILATERAL_BLUR -> return BilateralBlurFilter()
                FilterType.ZOOM_BLUR -> return ZoomBlurFilter()
                // Built with defaults like its neighbours, so any transform starts at whatever
                // Transform2DFilter sets in its own constructor.
                FilterType.TRANSFORM2D -> return Transform2DFilter()
                FilterType.SOLARIZE -> return SolarizeFilter()
                FilterType.VIBRANCE -> return VibranceFilter()

                // The CUSTOM_ branches all build with no arguments. Each numbered variant, such as
                // MH1 and MH13, maps to its own class rather than one class with a setting.
                FilterType.CUSTOM_MH1 -> return CustomMh1Filter()
                FilterType.CUSTOM_MX2 -> return CustomMx2Filter()
                FilterType.CUSTOM_MN6 -> return CustomMn6Filter()
                // This class is imported from the beauty package, not the custom package, even
                // though its enum constant sits among the CUSTOM_ entries.
                FilterType.CUSTOM_BEAUTY -> return CustomBeautyFilter()
                FilterType.CUSTOM_MH13 -> return CustomMh13Filter()
                FilterType.CUSTOM_MN63 -> return CustomMn63Filter()
                // Like the other custom filters, it is built fresh on each request, and filterType
                // has already been set to CUSTOM_SHENXI by the time it is returned.
                FilterType.CUSTOM_SHENXI -> return CustomShenxiFilter()
                FilterType.CUSTOM_MEISHIJIAOPIAN -> return CustomMeishijiaopianFilter()
                FilterType.CUSTOM_GAOJIZHAZHI -> return CustomGaojizhazhiFilter()
                FilterType.CUSTOM_LIAOLIJIA -> return CustomLiaolijiaFilter()
                // The T1 and _1 variants below are separate classes from their base entries.
                // Adding a new variant needs both an enum constant and a branch here, or
                // createFilter returns null for it.
                FilterType.CUSTOM_LIAOLIJIA_T1 -> return CustomLiaolijiaT1Filter()
                FilterType.CUSTOM_RIXI -> return CustomRixiFilter()
                FilterType.CUSTOM_RIXI_1 -> return CustomRixi1Filter()
                FilterType.CUSTOM_GUOZHI -> return CustomGuozhiFilter()
                FilterType.CUSTOM_GUOZHI_1 -> return CustomGuozhi1Filter()
                FilterType.CUSTOM_LENGDIAO -> return CustomLengdiaoFilter()
                FilterType.CUSTOM_LENGDIAO_1 -> return CustomLengdiao1Filter()
                FilterType.CUSTOM_GANJINGNAIBAI -> return CustomGanjingnaibaiFilter()
                FilterType.CUSTOM_GANJINGNAIBAI_1 -> return CustomGanjingnaibai1Filter()
                // CUSTOM_NONE gives a CustomNoneFilter, not the plain BaseFilter that NONE gives.
                // Code that checks the returned type must treat these two as different results.
                // Any type below this line falls through to the else branch and returns null.
                FilterType.CUSTOM_NONE -> return CustomNoneFilter()
                else -> return null

            }
        }
    }

}
