/*
 * Maps an image filter type to the display name shown for it. Most types resolve to a string
 * resource through ViewFormatUtils.getString, the basic adjustment types reuse edit_* resources,
 * and the custom types return fixed Chinese literals that do not go through resources at all. A
 * null filter or any type without a branch yields an empty string rather than an exception or
 * null.
 */
package filter.label

import com.example.libimagefilter.factory.FilterType
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils

object FilterLabels {

    /**
     * Each branch returns directly, so exactly one lookup runs per call; adding a FilterType
     * without a matching branch here silently gives it an empty label.
     */
    fun getLabel(filter: FilterType?): String {
        // A null filter skips the when entirely and falls through to the final empty-string
        // return.
        if (filter != null) {
            when (filter) {
                FilterType.NONE -> return ViewFormatUtils.getString(R.string.filter_none)
                FilterType.WHITECAT -> return ViewFormatUtils.getString(R.string.filter_whitecat)
                FilterType.BLACKCAT -> return ViewFormatUtils.getString(R.string.filter_blackcat)
                FilterType.ROMANCE -> return ViewFormatUtils.getString(R.string.filter_romance)
                FilterType.SAKURA -> return ViewFormatUtils.getString(R.string.filter_sakura)
                FilterType.AMARO -> return ViewFormatUtils.getString(R.string.filter_amaro)
                FilterType.BRANNAN -> return ViewFormatUtils.getString(R.string.filter_brannan)
                FilterType.BROOKLYN -> return ViewFormatUtils.getString(R.string.filter_brooklyn)
                // filter_Earlybird is the only resource id in this list with a capital letter; the
                // reference must match the resource name exactly.
                FilterType.EARLYBIRD -> return ViewFormatUtils.getString(R.string.filter_Earlybird)
                FilterType.FREUD -> return ViewFormatUtils.getString(R.string.filter_freud)
                FilterType.HEFE -> return ViewFormatUtils.getString(R.string.filter_hefe)
                FilterType.HUDSON -> return ViewFormatUtils.getString(R.string.filter_hudson)
                FilterType.INKWELL -> return ViewFormatUtils.getString(R.string.filter_inkwell)
                FilterType.KEVIN -> return ViewFormatUtils.getString(R.string.filter_kevin)
                FilterType.LOMO -> return ViewFormatUtils.getString(R.string.filter_lomo)
                FilterType.N1977 -> return ViewFormatUtils.getString(R.string.filter_n1977)
                FilterType.NASHVILLE -> return ViewFormatUtils.getString(R.string.filter_nashville)
                FilterType.PIXAR -> return ViewFormatUtils.getString(R.string.filter_pixar)
                FilterType.RISE -> return ViewFormatUtils.getString(R.string.filter_rise)
                FilterType.SIERRA -> return ViewFormatUtils.getString(R.string.filter_sierra)
                FilterType.SUTRO -> return ViewFormatUtils.getString(R.string.filter_sutro)
                // TOASTER2 is looked up through filter_toastero, so the resource name and the enum
                // name differ here.
                FilterType.TOASTER2 -> return ViewFormatUtils.getString(R.string.filter_toastero)
                FilterType.VALENCIA -> return ViewFormatUtils.getString(R.string.filter_valencia)
                FilterType.WALDEN -> return ViewFormatUtils.getString(R.string.filter_walden)
                FilterType.XPROII -> return ViewFormatUtils.getString(R.string.filter_xproii)
                FilterType.ANTIQUE -> return ViewFormatUtils.getString(R.string.filter_antique)
                FilterType.CALM -> return ViewFormatUtils.getString(R.string.filter_calm)
                FilterType.COOL -> return ViewFormatUtils.getString(R.string.filter_cool)
                FilterType.EMERALD -> return ViewFormatUtils.getString(R.string.filter_emerald)
                FilterType.EVERGREEN -> return ViewFormatUtils.getString(R.string.filter_evergreen)
                FilterType.FAIRYTALE -> return ViewFormatUtils.getString(R.string.filter_fairytale)
                FilterType.HEALTHY -> return ViewFormatUtils.getString(R.string.filter_healthy)
                FilterType.NOSTALGIA -> return ViewFormatUtils.getString(R.string.filter_nostalgia)
                FilterType.TENDER -> return ViewFormatUtils.getString(R.string.filter_tender)
                FilterType.SWEETS -> return ViewFormatUtils.getString(R.string.filter_sweets)
                FilterType.LATTE -> return ViewFormatUtils.getString(R.string.filter_latte)
                FilterType.WARM -> return ViewFormatUtils.getString(R.string.filter_warm)
                FilterType.SUNRISE -> return ViewFormatUtils.getString(R.string.filter_sunrise)
                FilterType.SUNSET -> return ViewFormatUtils.getString(R.string.filter_sunset)
                FilterType.SKINWHITEN -> return ViewFormatUtils.getString(R.string.filter_skinwhiten)
                FilterType.CRAYON -> return ViewFormatUtils.getString(R.string.filter_crayon)
                FilterType.SKETCH -> return ViewFormatUtils.getString(R.string.filter_sketch)
                // From CONTRAST through VIBRANCE the labels come from edit_* resources, so these
                // filters share their text with anything else that reads those resources.
                FilterType.CONTRAST -> return ViewFormatUtils.getString(R.string.edit_contrast)
                FilterType.BRIGHTNESS -> return ViewFormatUtils.getString(R.string.edit_brightness)
                FilterType.EXPOSURE -> return ViewFormatUtils.getString(R.string.edit_exposure)
                FilterType.HUE -> return ViewFormatUtils.getString(R.string.edit_hue)
                FilterType.SATURATION -> return ViewFormatUtils.getString(R.string.edit_saturation)
                // SHARPEN maps to edit_sharpness rather than a resource named after the enum.
                FilterType.SHARPEN -> return ViewFormatUtils.getString(R.string.edit_sharpness)
                FilterType.VIBRANCE -> return ViewFormatUtils.getString(R.string.edit_vibrance)
                // From here on the labels are hard-coded literals, so unlike the resource-based
                // labels above they do not follow the device language.
                FilterType.IMAGE_ADJUST -> return "基础滤镜混合"
                FilterType.CUSTOM_BEAUTY -> return "美颜"
                FilterType.CUSTOM_MH1 -> return "自然MH1"
                FilterType.CUSTOM_NONE -> return "原图"
                FilterType.CUSTOM_MX2 -> return "追光MX2"
                // CUSTOM_MN6 and CUSTOM_MN63 return identical text, so a list of labels cannot
                // tell these two filters apart.
                FilterType.CUSTOM_MN6 -> return "西柚"
                FilterType.CUSTOM_MH13 -> return "自然"
                FilterType.CUSTOM_MN63 -> return "西柚"
                FilterType.CUSTOM_SHENXI -> return "森系"
                FilterType.CUSTOM_MEISHIJIAOPIAN -> return "胶片"
                FilterType.CUSTOM_GAOJIZHAZHI -> return "杂志"
                FilterType.CUSTOM_LIAOLIJIA -> return "料理家"
                FilterType.CUSTOM_LIAOLIJIA_T1 -> return "美食"
                // Each base type and its _1 variant share one label here and on the next two
                // lines, so users see the same name for both.
                FilterType.CUSTOM_RIXI, FilterType.CUSTOM_RIXI_1 -> return "日系"
                FilterType.CUSTOM_GUOZHI, FilterType.CUSTOM_GUOZHI_1 -> return "果汁"
                FilterType.CUSTOM_LENGDIAO, FilterType.CUSTOM_LENGDIAO_1 -> return "冷调"
                // Unlike the pairs above, the _1 variant of this type gets its own, shorter label.
                FilterType.CUSTOM_GANJINGNAIBAI -> return "干净奶白"
                FilterType.CUSTOM_GANJINGNAIBAI_1 -> return "奶白"
                else -> {
                }
            }
        }
        // Reached for a null filter and for every type without a branch, such as any value added
        // to FilterType later; callers always get an empty label, never null.
        return ""
    }

}
