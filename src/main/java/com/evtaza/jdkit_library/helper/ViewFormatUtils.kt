/*
 * Static helpers for view code: visibility by text, tolerant number parsing, resource lookups
 * through the application context from Utils.getApp(), and emptiness checks over any value. It
 * also shortens large counts into k, w and kw units and formats dates. Many methods are thin
 * aliases that forward to one base method, so behaviour changes belong in isValid, allNotNull,
 * getStringById and the like. The count formatters chain divide, round to two places with HALF_UP,
 * and then a DecimalFormat pattern.
 */
package com.evtaza.jdkit_library.helper

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.StringUtils
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

class ViewFormatUtils {

    companion object {
        /**
         * 文本不为空时显示，否则隐藏
         */
        fun setTextOrHide(textView: TextView, text: String?) {
            // Any non-empty text is shown, numeric or not. Null or empty hides the view with GONE,
            // so it takes no layout space.
            if (!StringUtils.isEmpty(text)) {
                if (parseDoubleOrNegative(text) > 0) {
                    textView.visibility = View.VISIBLE
                    textView.setText(text)
                } else if (!StringUtils.isEmpty(text)) {
                    textView.visibility = View.VISIBLE
                    textView.setText(text)
                } else textView.visibility = View.GONE
            } else textView.visibility = View.GONE
        }

        /**
         * 解析Double数字，为空或解析失败则返回-1.0
         */
        fun parseDoubleOrNegative(doubleStr: String?): Double {
            return when {
                // BigDecimal does not trim, so input such as " 1" or "abc" throws and yields -1.0,
                // while "1e3" parses to 1000.0. A real input of -1 returns the same -1.0 as a
                // failure.
                StringUtils.isEmpty(doubleStr) -> -1.0
                doubleStr == "" || doubleStr == "-" -> -1.0
                else -> try {
                    BigDecimal(doubleStr).toDouble()

                } catch (e: Exception) {
                    e.printStackTrace()
                    -1.0
                }
            }
        }


        /**
         * 根据id获取[Drawable]
         */
        fun getDrawableById(@DrawableRes id: Int): Drawable {
            return Utils.getApp().resources.getDrawable(id)
        }

        /**
         * 根据[id]获取资源数据
         */
        fun getStringArrayById(@ArrayRes id: Int): Array<String> {
            return Utils.getApp().resources.getStringArray(id)
        }

        /**
         * 根据[id]获取字符串
         */
        fun getStringById(@StringRes id: Int): String {
            return Utils.getApp().resources.getString(id)
        }

        fun getString(@StringRes id: Int): String = getStringById(id)
        fun getResString(@StringRes id: Int): String = getStringById(id)
        fun getStringRes(@StringRes id: Int): String = getStringById(id)
        fun getStringArray(@ArrayRes id: Int): Array<String> = getStringArrayById(id)
        fun getDrawable(@DrawableRes id: Int): Drawable = getDrawableById(id)

        /**
         * 判断值有效：非NULL，字符串、集合、数组不为空，Activity未结束
         */
        fun isValid(value: Any?): Boolean = when (value) {
            // Only text, collections, arrays and activities are checked for emptiness. A Map, a
            // number or any other non-null value counts as valid, even when empty or zero.
            null -> false
            is CharSequence -> value.isNotEmpty()
            is Collection<*> -> value.isNotEmpty()
            is Array<*> -> value.isNotEmpty()
            is Activity -> !value.isFinishing && !value.isDestroyed
            else -> true
        }

        fun isEmpty(value: Any?): Boolean = !isValid(value)
        fun notEmpty(value: Any?): Boolean = isValid(value)
        fun hasData(value: Any?): Boolean = isValid(value)
        fun hasItems(value: Any?): Boolean = isValid(value)
        fun hasValue(value: Any?): Boolean = isValid(value)
        fun isListNotEmpty(value: Any?): Boolean = isValid(value)
        fun isCollectionNotEmpty2(value: Any?): Boolean = isValid(value)
        fun isContextAlive(value: Any?): Boolean = isValid(value)
        /**
         * With no arguments this returns false, while isNotEmpty(vararg) returns true because all
         * over an empty array is true.
         */
        fun allNotEmpty(vararg values: Any?): Boolean = values.isNotEmpty() && values.all { isValid(it) }
        fun isAllNotEmpty(vararg values: Any?): Boolean = allNotEmpty(*values)
        /**
         * Checks only for null, not emptiness, so an empty string passes here but fails
         * allNotEmpty.
         */
        fun matchNotNull(vararg values: Any?): Boolean = allNotNull(*values)
        fun isValidId(id: Long?): Boolean = id != null && id > 0
        /**
         * A null counter becomes 0 and formats as "0", and fractions are cut by toLong before the
         * unit logic runs.
         */
        fun formatNumber(counter: Number?, pattern: String): String = formatCountWithPattern(counter?.toLong() ?: 0, pattern)

        /** True when every value given is valid (see isValid): non-null, and not empty for a text, collection or array. */
        fun isNotEmpty(vararg values: Any?): Boolean =
            values.all { isValid(it) }

        /**
         * 根据[id]获取像素编移量
         */
        fun getDimensionPixelOffsetById(@DimenRes id: Int): Int {
            return Utils.getApp().resources.getDimensionPixelOffset(id)
        }


        /**
         * 判断对象不为NULL
         */
        fun isNotNull(value: Any?): Boolean {
            return value != null
        }

        /**
         * 集合不为NULL且不为空
         */
        fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean {
            // Declared inside the companion, so callers need the companion in scope to use this
            // extension.
            return this != null && this.isNotEmpty()
        }


        /**
         * 根据[id]获取颜色值
         */
        fun getColorById(@ColorRes id: Int): Int {
            return Utils.getApp().resources.getColor(id)
        }

        fun getColor(@ColorRes id: Int): Int = getColorById(id)


        /**
         * 格式化资源字符串
         */
        fun formatResString(resFormat: String, vararg strValue: Any?): String {
            // An empty format or no arguments gives "" even when the format has no placeholders.
            // String.format uses the default locale, and a format/argument mismatch is caught and
            // also gives "".
            if (StringUtils.isEmpty(resFormat) || strValue.isEmpty())
                return ""
            else {
                return try {
                    String.format(resFormat, *strValue)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }
        }


        /**
         * 检查集合是否为空
         */
        fun isCollectionNotEmpty(collection: Collection<*>?): Boolean {
            if (collection != null && collection.isNotEmpty()) {
                return true
            }
            return false
        }


        /**
         * 检查所有变量都不为空
         */
        fun allNotNull(vararg values: Any?): Boolean {
            var excute = true

            // Zero arguments count as false, not vacuously true.
            if (values.isNotEmpty()) {
                for (i in values) {
                    if (null == i) {
                        excute = false
                        break
                    }
                }
            } else {
                excute = false
            }
            return excute

        }

        /**
         * 检查所有数组都不为空
         */
        fun <T> allArraysNotNull(vararg values: Array<T>?): Boolean {
            var excute = true

            if (values.isNotEmpty()) {
                for (i in values) {
                    // Only null arrays fail, and an empty array passes.
                    if (null == i) {
                        excute = false
                        break
                    }
                }
            } else {
                excute = false
            }
            return excute
        }


        /**
         * 检查所有字符串变量都不为空
         */
        inline fun allStringsNotEmpty(vararg values: String?): Boolean {
            var excute = true

            // StringUtils.isEmpty rejects null and "", so the call fails on the first such string,
            // and no arguments also gives false.
            if (values.isNotEmpty()) {
                for (i in values) {
                    if (StringUtils.isEmpty(i)) {
                        excute = false
                        break
                    }
                }
            } else {
                excute = false
            }
            return excute
        }


        /**
         * 某collection的size是否超过某值
         */
        fun sizeExceeds(collection: Collection<*>?, out: Int): Boolean {

            if (isCollectionNotEmpty(collection)) {
                // Strictly greater: a size equal to out returns false. Null or empty collections
                // return false for any out, even a negative one.
                if (collection!!.size > out) {
                    return true
                }
            }

            return false
        }

        /**
         * 处理计数逻辑以便显示
         */
        fun formatCountWithPattern(counter: Number, pattern: String): String = formatCountWithPattern(counter.toLong(), pattern)

        /**
         * The Number overload truncates through toLong, so 999.9 becomes 999 and prints as plain
         * "999".
         */
        fun formatCountWithPattern(counter: Long, pattern: String): String {
            return when {
                // Negative counters are also below 1000 and print unchanged.
                counter < 1000 -> counter.toString()
                // From 1,000 to 99,999 the count is divided by 1,000; for example 1500 becomes
                // 1.5, and with pattern "##.##" prints "1.5k". The letter is a literal suffix in
                // the DecimalFormat pattern.
                counter < 100000 -> formatDecimal(
                    toTwoDecimalDouble(BigDecimal(counter.div(1000.toDouble()))),
                    "${pattern}k"
                )
                // From 100,000 to 9,999,999 the count is divided by 10,000, so 250000 becomes 25
                // and prints "25w" with pattern "##". Larger counts are divided by 10,000,000, so
                // 30,000,000 prints "3kw".
                counter < 10000000 -> formatDecimal(
                    toTwoDecimalDouble(BigDecimal(counter.div(10000.toDouble()))),
                    "${pattern}w"
                )
                else -> formatDecimal(
                    toTwoDecimalDouble(BigDecimal(counter.div(10000000.toDouble()))),
                    "${pattern}kw"
                )

            }
        }

        /**
         * 处理计数逻辑以便显示
         */
        fun formatCount(counter: Long): String {
            // Same thresholds and divisors as formatCountWithPattern, with a fixed "##.##"
            // pattern. It shows up to two decimals and drops trailing zeros, so 1500 gives "1.5k".
            return when {
                counter < 1000 -> {
                    counter.toString()
                }
                counter < 100000 -> {
                    formatDecimal(toTwoDecimalDouble(BigDecimal(counter.div(1000.toDouble()))), "##.##k")
                }
                counter < 10000000 -> {
                    formatDecimal(toTwoDecimalDouble(BigDecimal(counter.div(10000.toDouble()))), "##.##w")
                }
                else -> {

                    formatDecimal(toTwoDecimalDouble(BigDecimal(counter.div(10000000.toDouble()))), "##.##kw")
                }
            }
        }

        /**
         * 大数字转换为2位小数Double类型
         */
        fun toTwoDecimalDouble(bigDecimal: BigDecimal): Double =
            bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()

        /**
         * 格式化Double类型显示
         */
        fun formatDecimal(double: Double, pattern: String): String {
            // A new DecimalFormat per call uses the default locale's symbols, so some locales
            // print a comma as the decimal separator. It also rounds again with its own HALF_EVEN
            // mode when the pattern allows fewer than two decimals.
            return DecimalFormat(pattern).format(double)
        }

        /**
         * 日期时间字符串
         */
        fun stringOrEpochDate(str: String?): String? {
            // Null or empty input becomes the epoch instant formatted in the device's default time
            // zone, so the text depends on the zone. Non-empty input is returned as is, without
            // validation.
            return if (StringUtils.isEmpty(str)) formatDateTime(Date(0))
            else str
        }

        /**
         * 格式化时间
         */
        @Suppress("SimpleDateFormat")
        fun formatDateTime(date: Date?): String {
            // A fresh formatter per call with a 24-hour pattern, using the default time zone and
            // locale. A null date gives "".
            return if (date == null) "" else SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)

        }
    }
}
