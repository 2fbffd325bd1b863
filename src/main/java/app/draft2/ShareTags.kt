/*
 * Static helpers shared across the app: image URLs built from a hash name with optional size, crop
 * and watermark parts, tall images split into square-width slices, authority checks against the
 * session user, share-link checks, lesson intents, view lookups and a monthly trial popup. Nested
 * holders expose integer constants for folder event kinds and size and type settings. URL data
 * flows from buildFileSlices or buildImageUrl into buildImageUrlWithParams, which joins the host
 * with buildSizeParams and encodeWatermark. The companion's private fields are only read by the
 * code here, so every helper can be called in any order.
 */
package app.draft2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.view.View
import androidx.annotation.IdRes
import android.util.Base64
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.entity.AuthorityType
import com.velbemex.client.entity.CourseLessonType
import com.velbemex.client.entity.CourseType
import com.velbemex.client.entity.KindergartenAuthorityVo
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.ui.activity.CourseLessonDetailActivity
import com.velbemex.client.widget.pop.address.ProbationPop
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import java.text.SimpleDateFormat
import java.util.Locale
import kt.api.helper.TrailHelper
import kt.bean.feed.FeedFileViewVo
import kt.beldario.activity.KtVideoCourseLessonActivity
import kt.beldario.activity.memberids.KtMemberCourseNeoAct
import kt.beldario.activity.memberids.KtRequiredLessonDetailAct

/**
 * Only a namespace: the class itself has no state, and all behaviour lives in the nested objects
 * and the companion.
 */
class ShareTags {

    /**
     * The three private vars are only read through their getters, so they keep 2, 3 and 4 unless
     * companion code assigns them.
     */
    class SizeConfig {
        companion object SizeConfigAccessor {
            private var sizeOne: Int = 2
            private var sizeTwo: Int = 3
            private var sizeThree: Int = 4

            fun getSizeTwo(): Int = sizeTwo

            fun getSizeOne(): Int = sizeOne

            fun getSizeThree(): Int = sizeThree

            /** A folder reordered: the folder pages reload as after an update. */
            fun reorderType(): Int = EventType.updateType()
        }

        /** The kinds of change a FolderEvent reports. */
        object EventType {
            /**
             * Event kinds are plain ints 1, 2 and 3, so reorder and rename events share the value
             * 3 and receivers cannot tell them from an update.
             */
            fun createType(): Int = 1
            fun deleteType(): Int = 2
            fun updateType(): Int = 3
        }
    }

    /** The FolderEvent kinds under the names the category editor posts them with. */
    object FolderEvents {
        /**
         * Renaming has no kind of its own and is posted as the update kind 3; deletion is posted
         * as kind 2.
         */
        fun renameEvent(): Int = SizeConfig.EventType.updateType()
        fun deleteEvent(): Int = SizeConfig.EventType.deleteType()
    }

    /**
     * Same accessor pattern as SizeConfig: private vars that keep 1 and 2 and are only read
     * through getters.
     */
    class TypeConfig {
        companion object TypeConfigAccessor {
            private var typeOne: Int = 1
            private var typeTwo: Int = 2

            fun getTypeOne(): Int = typeOne

            fun getTypeTwo(): Int = typeTwo
        }
    }

    /**
     * Members of this companion are callable directly as ShareTags.name, without an instance.
     */
    companion object MediaHelper {
        /** Callers reach the FolderEvent kinds as ShareTags.accessor. */
        val accessor get() = FolderEvents

        /** Callers reach these helpers as ShareTags.helper too. */
        val helper get() = this

        /**
         * These ids are private and nothing shown assigns them, so each getter below returns the
         * empty initial value.
         */
        private var zykOriginId = ""
        private var zykTestOriginId = ""
        private var yxOriginId = ""
        private var czyOriginId = ""
        private var jylxlOriginId = ""
        private var jylxlTestOriginId = ""

        fun getZykTestOriginId(): String = zykTestOriginId

        fun getZykOriginId(): String = zykOriginId

        fun getYxOriginId(): String = yxOriginId

        fun getCzyOriginId(): String = czyOriginId

        fun getJylxlOriginId(): String = jylxlOriginId

        fun getJylxlTestOriginId(): String = jylxlTestOriginId

        /**
         * Caps the width at 4096 and scales the height by the same ratio. When the scaled height
         * exceeds one width, the image is cut into square slices of newWidth plus a shorter last
         * slice. Example: width 1000, original width 1000, height 2500 gives newHeight 2500,
         * picSize 2, remainder 500, so three slices of 1000, 1000 and 500 at y 0, 1000 and 2000.
         * originalWidth and newWidth must be non-zero, or the divisions throw ArithmeticException.
         */
        fun buildFileSlices(hashName: String, imageWidth: Int, originalWidth: Int, height: Int, s: String?): MutableList<FeedFileViewVo> {
            var newWidth = imageWidth
            val modelList = mutableListOf<FeedFileViewVo>()
            var showUrl: String?
            if (newWidth > 4096) {
                newWidth = 4096
            }
            // Integer math truncates, and the product must fit in an Int, which holds for heights
            // up to about 524,000 at the 4096 cap.
            var newHeight = newWidth * height / originalWidth
            val picSize = newHeight / newWidth
            var picPieceCount = picSize+ if (newHeight % newWidth != 0) 1 else 0
            // A height of at most one width yields a single uncropped entry from the else branch.
            if (picPieceCount > 1) {
                var i = 0
                var posh = 0
                while (i < picPieceCount) {
                    val model = FeedFileViewVo()
                    // The last slice passes a crop height of 0 and asks for the watermark, so only
                    // the bottom piece is watermarked. Its realH is whatever height remains below
                    // posh.
                    if (i == picPieceCount - 1) { // 结尾
                        showUrl = buildImageUrlWithParams(
                                hashName,
                                newWidth,
                                newHeight,
                                0, posh, newWidth,
                                0,
                                true, s)
                        model.realH = newHeight - posh
                    } else {
                        // Every earlier slice requests a square newWidth by newWidth crop at
                        // offset posh without a watermark. posh then advances by one width for the
                        // next slice.
                        showUrl = buildImageUrlWithParams(
                                hashName,
                                newWidth,
                                newHeight,
                                0, posh, newWidth,
                                newWidth,
                                false, s)
                        posh += newWidth
                        model.realH = newWidth
                    }
                    model.realW = newWidth
                    model.showUrl = showUrl
                    model.isCrop = true
                    // The top and bottom flags let the view treat the outer edges of the stacked
                    // slices differently from the inner joins.
                    model.isCropTop = i == 0
                    model.isCropBottom = i == picPieceCount - 1
                    modelList.add(model)
                    i++
                }
            } else {
                // An unsliced image keeps the watermark and sets isCrop false. The top and bottom
                // flags are left at the FeedFileViewVo defaults.
                showUrl = buildImageUrl(hashName, newWidth, newHeight, true, s)

                val model = FeedFileViewVo()
                model.realW = newWidth
                model.realH = newHeight
                model.showUrl = showUrl
                model.isCrop = false
                modelList.add(model)
            }
            return modelList
        }

        /**
         * A null vos falls back to the session user's authorityVos, but an empty list does not. An
         * empty list on either side, or different sizes, gives false. Otherwise the method counts
         * the requested types that have a matching held type by toString, and returns true only
         * when all of them matched. Example: held [A, B] and requested [B, A] count 2, which
         * equals 2, so true.
         */
        fun hasAllAuthorities(vos: List<KindergartenAuthorityVo>?, authorityTypes: Array<AuthorityType>): Boolean {
            val authorities = vos ?: UserSession.getUserVo()?.authorityVos
            if (ViewFormatUtils.isNotEmpty(authorities) &&
                    ViewFormatUtils.isNotEmpty(authorityTypes)) {
                if (authorities!!.size  != authorityTypes.size) {
                    return false
                }
                var authIndex = 0
                for ((index, authorityType) in authorityTypes.withIndex()) {
                    // The labelled break stops at the first match, so each requested type adds at
                    // most one to authIndex.
                    loop@ for ((index2, vo) in authorities.withIndex()) {
                        if (authorityType.toString() == vo.authorityType.toString()) {
                            authIndex++
                            break@loop
                        }
                    }
                }
                return authIndex == authorityTypes.size
            }
            return false
        }

        /**
         * Returns true on the first requested type whose string equals any held type. There is no
         * session fallback here: a null or empty list gives false.
         */
        fun containsAuthorityType(authorities: List<AuthorityType>?, authorityTypes: Array<AuthorityType>): Boolean {
            if (ViewFormatUtils.isNotEmpty(authorities) &&
                    ViewFormatUtils.isNotEmpty(authorityTypes)) {
                for ((index, authorityType) in (authorityTypes.withIndex())) {
                    loop@ for ((index2, authorityType2) in authorities!!.withIndex()) {
                        if (authorityType.toString() == authorityType2.toString()) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * 构建图片url
         * */
        fun buildImageUrl(hashName: String
                          , w: Int, h: Int, isShowWM: Boolean, s: String?): String {
            // Delegates with all crop values set to zero.
            return buildImageUrlWithParams(hashName, w, h, 0, 0, 0, 0, isShowWM, s)
        }

        /**
         * 构建图片url
         * */
        fun buildImageUrlWithParams(hashName: String, sizeW: Int, sizeH: Int, x: Int, y: Int, w: Int, h: Int, watermarked: Boolean, watermark: String?): String {
            // An empty hash gives an empty URL, so callers never get a bare host.
            if (StringUtils.isEmpty(hashName)) return ""

            val builder = StringBuilder()
            // The URL is the image host, then "/" and the hash, then the size and crop part, then
            // the encoded watermark if requested. A null or empty watermark encodes to nothing, so
            // the URL matches the unwatermarked form.
            val base = AppUtils.getImageHost()
            val sizeString = buildSizeParams(sizeW, sizeH, x, y, w, h)
            if (watermarked) {
                val watermark = encodeWatermark(watermark)
                builder.append(base)
                return "$builder/$hashName$sizeString$watermark"
            } else {
                builder.append(base)
                return "$builder/$hashName$sizeString"
            }
        }

        private fun buildSizeParams(sizeW: Int, sizeH: Int
                                    , x: Int, y: Int, w: Int, h: Int): String {
            val builder = StringBuilder()
            // The size part is formatted only when both target dimensions are non-zero; a zero in
            // either one skips it.
            if (sizeW != 0 && sizeH != 0) {
                val sizeParams = String.format("", *arrayOf<Any>(sizeW, sizeW))
                builder.append(sizeParams)
            }
            // The "@" separator is appended only when the size step added nothing to the builder.
            if (StringUtils.isEmpty(builder.toString())) {
                builder.append("@")
            } else {
                builder.append("")
            }
            // The crop part is appended in every case, even when x, y, w and h are all zero.
            val cropParams = String.format("", *arrayOf<Any>(x, y, w, h))
            builder.append(cropParams)
            return builder.toString()
        }

        fun encodeWatermark(s: String?): String {
            if (StringUtils.isEmpty(s)) {
                return ""
            }
            var watermark = "" + s
            // Only the first 15 characters are encoded, which keeps the URL segment short. With 15
            // single-byte characters the result is 20 Base64 characters.
            if (watermark.length > 15) {
                watermark = watermark.substring(0, 15)
            }
            // URL_SAFE encoding without NO_WRAP ends the output with a newline. The replace of
            // "\n" strips it, and the trim removes any whitespace that is left; '=' padding stays.
            val enodeByte = Base64.encode(watermark.toByteArray(), Base64.URL_SAFE)
            val ret = String(enodeByte, Charsets.UTF_8)
                    .replace("+", "-")
                    .replace("/", "-")
                    .replace("\n", "")
                    .trim().toString()
            return "$ret"
        }

        fun getStatusMessage(code: StatusCode): String {
            // Every listed code and any other code goes to a branch, so this when always returns a
            // value and never throws.
            return when (code) {
                StatusCode.KINDERGARTEN_USER_EXIST -> ""
                StatusCode.KINDERGARTEN_USER_APPLY_EMPTY -> ""
                StatusCode.KINDERGARTEN_USER_APPLY_HANDLED -> ""
                StatusCode.KINDERGARTEN_USER_JOIN_CONFLICT -> ""
                StatusCode.KINDERGARTEN_USER_NO_CLASS -> ""
                StatusCode.KINDERGARTEN_HANDLE_USER_APPLY_ERROR -> ""
                StatusCode.KINDERGARTEN_USER_NO_AUTHORITY -> ""
                StatusCode.NO_AUTHORITY-> ""
                StatusCode.APP_USER_NOT_RELATE_WECHAT -> ""
                StatusCode.MINIPROG_NOT_AUTHORITY -> ""
                StatusCode.MINIPROG_CLASS_NOT_HAVE_STUDENT -> ""
                else -> ""
            }
        }

        fun getUrlParam(url: String?, key: String?): String? {
            if (StringUtils.isEmpty(url)
                    || StringUtils.isEmpty(key)) {
                return null
            }
            // Unregistered parameters are allowed with the all-but-NUL sanitizer, so any key is
            // kept and its value keeps every character except NUL. getValue returns null when the
            // key is absent.
            val sanitizer = UrlQuerySanitizer()
            sanitizer.setAllowUnregisteredParamaters(true)
            sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal())
            sanitizer.parseUrl(url)
            return sanitizer.getValue(key)
        }

        /**
         * Only text starting with "http" is parsed. When the host check passes, a link that
         * carries a signature is rejected with the temporary-link toast unless it is the course
         * kind without the class kind. The course kind needs "mid" and "idx" in the text. A host
         * that does not match gives the "only article links" toast, and both rejections return
         * false.
         */
        fun checkShareUrl(sequence: CharSequence?, showToast: Boolean = true,
                          fallback: (() -> Unit)? = null): Boolean {
            LogUtils.d("copy url: $sequence")
            if (!StringUtils.isEmpty(sequence)
                    && sequence!!.startsWith("http")) {
                try {
                    // A URI without a host makes the !! throw NullPointerException, which the
                    // catch below absorbs.
                    val uri = Uri.parse(sequence.toString())
                    if (uri?.host!!.contains("")) {
                        val sanitizer = UrlQuerySanitizer()
                        sanitizer.setAllowUnregisteredParamaters(true)
                        sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal())
                        sanitizer.parseUrl(sequence.toString())
                        val signature = sanitizer.getValue("signature")
                        val isWeixinCourseUrl = sequence.toString().contains("")
                                && sequence.toString().contains("mid")
                                && sequence.toString().contains("idx")
                        val isWeixinClassUrl = sequence.toString().contains("")
                        // Accepted when the signature is empty, or when the link is the course
                        // kind and not the class kind; every other signed link is rejected.
                        if ((!isWeixinCourseUrl || isWeixinClassUrl) && !StringUtils.isEmpty(signature)) {
                            if (showToast) {
                                ToastUtil.safeToast("此链接是微信临时链接，不可用")
                            }
                            return false
                        } else {
                            return true
                        }
                    } else {
                        if (showToast) {
                            ToastUtil.safeToast("目前只支持微信文章链接哦")
                        }
                        return false
                    }
                } catch (e: Exception) {
                    // an unparsable url is handled like a non-http one below
                }
            }

            // Reached for empty or non-http text and for parse exceptions. A given fallback runs
            // instead of the toast, and the result is false in every case.
            if (fallback != null) {
                fallback()
            } else if (showToast) {
                ToastUtil.safeToast("")
            }
            return false
        }

        /**
         * Returns null for an empty type, any type other than AUDIO or VIDEO, or a courseLessonId
         * of 0 or less. The intents are created with BPlusApplication.mContext.
         */
        fun buildLessonIntent(mContext: Context, type: String?,
                              courseLessonId: Long, coursewareId: Long, subType: String?,
                              courseType: CourseType?): Intent? {
            if (StringUtils.isEmpty(type)) {
                return null
            }
            if (type == CourseLessonType.AUDIO.name) {
                val courseId = courseLessonId
                val lessonId = coursewareId
                return if (courseId > 0)
                    CourseLessonDetailActivity.createIntent(
                            BPlusApplication.mContext, courseId, lessonId)
                else null
            } else if (type == CourseLessonType.VIDEO.name) {
                val courseId = courseLessonId
                val lessonId = coursewareId
                return if (courseId > 0) {
                    // For VIDEO, a positive coursewareId opens the member course screen, with
                    // lessonId passed before courseId. Otherwise a compulsory course opens the
                    // required-lesson screen, and any other course opens the video lesson screen
                    // with the non-positive lessonId.
                    if (lessonId > 0) {
                        KtMemberCourseNeoAct.createIntent(
                                BPlusApplication.mContext, lessonId, courseId, subType)
                    } else if (courseType === CourseType.COMPULSORY) {
                        KtRequiredLessonDetailAct.createIntent(BPlusApplication.mContext, courseId)
                    } else {
                        KtVideoCourseLessonActivity.createIntent(BPlusApplication.mContext,
                                courseId, lessonId)
                    }
                } else null
            }
            return null
        }

        /**
         * A null view gives null. T is inferred at the call site through findViewById's generic
         * signature, so a wrong type fails only when the result is used.
         */
        fun <T : View> findViewSafe(view: View?, @IdRes resId: Int): T? {
            return view?.findViewById(resId)
        }

        /** The pop contents look their views up as findView. */
        fun findView(view: View?, @IdRes resId: Int): View? = findViewSafe(view, resId)

        fun <T : View> findActivityView(activity: Activity, @IdRes resId: Int): T? {
            return activity.findViewById(resId)
        }

        /**
         * The callback receives true only when the user is logged in, the role check succeeds with
         * true, and the stored flag for this kind differs from the current year_month. The flag is
         * saved before the popup shows, so each kind pops at most once per month as far as
         * AppPreferences tracks it.
         */
        fun showMonthlyPopup(activity: Activity, kind: Int, l_: ((Boolean) -> Unit)?) {
            if (UserSession.isLoggedIn()) {
                val tabName = getTabName(kind)
                TrailHelper.checkCanTrailByRole(pageFrom = tabName,
                        observer = object : ErrorHandlingSubscriber<Boolean>() {
                            override fun onSuccess(canTrail: Boolean?) {
                                if (canTrail == true) {
                                    val flag = SimpleDateFormat("yyyy_MM",
                                            Locale.getDefault()).format(System.currentTimeMillis())
                                    if (AppPreferences.isThisMonthFlagChanged(flag, kind)) {
                                        AppPreferences.saveThisMonthFlag(flag, kind)
                                        ProbationPop.showPopForKind(
                                                activity, kind)
                                        l_?.invoke(true)
                                    } else {
                                        l_?.invoke(false)
                                    }
                                } else {
                                    l_?.invoke(false)
                                }
                            }

                            // After the base subscriber handles the error, the callback still gets
                            // false, so callers always hear back.
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                l_?.invoke(false)
                            }
                        })
            } else {
                l_?.invoke(false)
            }
        }

        fun getTabName(kind: Int): String {
            // The none kind is reported to the trail check as the login page; every other kind
            // counts as the course page.
            return if (ProbationPop.noneKind == kind) "LOGIN" else "COURSE"
        }

        /**
         * Same session fallback as hasAllAuthorities, but true on the first requested type matched
         * by any held entry. Entries with a null authorityType are skipped.
         */
        fun hasAnyAuthority(vos: List<KindergartenAuthorityVo>?,
                            authorities: Array<AuthorityType>): Boolean {
            val authorities1 = vos ?: UserSession.getUserVo()?.authorityVos
            if (ViewFormatUtils.isNotEmpty(authorities1) &&
                    ViewFormatUtils.isNotEmpty(authorities)) {
                for (authority in authorities) {
                    for (vo in authorities1!!) {
                        if (vo.authorityType != null &&
                                authority.toString() == vo.authorityType.toString()) {
                            return true
                        }
                    }
                }
            }
            return false
        }
    }
}
