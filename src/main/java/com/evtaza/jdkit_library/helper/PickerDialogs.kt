/*
 * Builds and immediately shows pickers from the bigkoo pickerview library, each with the same
 * cancel and confirm texts, title size and outside-tap dismissal. The three time pickers differ
 * only in which wheels are visible and how the initial date and range are set, and the chosen date
 * reaches the caller through its OnTimeSelectListener. The options pickers fill up to three linked
 * levels of lists, preselect indices and pass the selection to the optional
 * OnOptionsSelectListener. Nothing is kept after show(), so each call creates a new picker.
 */
package com.evtaza.jdkit_library.helper

import android.content.Context
import android.graphics.Typeface
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

class PickerDialogs{
    companion object{
        /**
         * Only the year, month and day wheels are shown. The selectedDate default is evaluated on
         * each call, so omitting it opens on the current date.
         */
        fun showTimePicker(
            mContext: Context,
            title: String,
            mListener: OnTimeSelectListener,
            selectedDate: Calendar = Calendar.getInstance()
        ) {

            // 时间选择器
            val builder = TimePickerBuilder(mContext, mListener)
            // 年、月、日、时、分、秒
            builder.setType(booleanArrayOf(true, true, true, false, false, false))
            builder.setCancelText("取消")// 取消按钮文字
            builder.setSubmitText("确定")// 确认按钮文字
            builder.setTitleText(title)// 标题文字
            builder.setSubCalSize(18)// 确定和取消文字大小
            builder.setTitleSize(20)// 标题文字大小
            builder.setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
            // Cyclic wheels wrap around, so scrolling past the last value continues from the
            // first.
            builder.setCyclic(true)// 是否循环滚动
            builder.setDate(selectedDate)// 设置选中时间
            builder.setLunarCalendar(false)

            builder.build().show()
        }

        /**
         * Same as showTimePicker, except the caller chooses the visible wheels through six flags.
         * For example, booleanArrayOf(false, false, false, true, true, false) shows only hour and
         * minute.
         */
        fun showTimePickerWithTypes(
            mContext: Context,
            title: String,
            mListener: OnTimeSelectListener,
            selectedDate: Calendar,
            types: BooleanArray
        ) {

            // 时间选择器
            val builder = TimePickerBuilder(mContext, mListener)
            // 年、月、日、时、分、秒
            builder.setType(types)
            builder.setCancelText("取消")// 取消按钮文字
            builder.setSubmitText("确定")// 确认按钮文字
            builder.setTitleText(title)// 标题文字
            builder.setSubCalSize(18)// 确定和取消文字大小
            builder.setTitleSize(20)// 标题文字大小
            builder.setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
            builder.setCyclic(true)// 是否循环滚动
            builder.setDate(selectedDate)// 设置选中时间
            builder.setLunarCalendar(false)

            builder.build().show()
        }

        /**
         * Limits selection to the range from startDate to endDate and opens on endDate, so the
         * wheels start at the latest allowed date.
         */
        fun showTimePickerInRange(
            mContext: Context,
            title: String,
            mListener: OnTimeSelectListener,
            startDate: Calendar,
            endDate: Calendar,
            types: BooleanArray
        ) {

            // 时间选择器
            val builder = TimePickerBuilder(mContext, mListener)
            // 年、月、日、时、分、秒
            builder.setType(types)
            builder.setCancelText("取消")// 取消按钮文字
            builder.setSubmitText("确定")// 确认按钮文字
            builder.setTitleText(title)// 标题文字
            builder.setSubCalSize(18)// 确定和取消文字大小
            builder.setTitleSize(20)// 标题文字大小
            builder.setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
            builder.setCyclic(true)// 是否循环滚动
            builder.setDate(endDate)// 设置选中时间
            builder.setRangDate(startDate, endDate)// 设置有效日期范围
            builder.setLunarCalendar(false)

            builder.build().show()
        }

        /**
         * Up to three linked levels: options fills the first column, options1 holds a
         * second-column list per first item, and options2 holds a third-column list per first and
         * second pair.
         */
        fun <T> showOptionsPicker(
            mContext: Context,
            title: String,
            listener: OnOptionsSelectListener? = null,
            options: List<T>? = null,
            options1: List<List<T>>? = null,
            options2: List<List<List<T>>>? = null,
            selectOptions: IntArray = intArrayOf(0, 0, 0)
        ) {
            val builder = OptionsPickerBuilder(mContext, listener)
            // No wheel wraps, so scrolling stops at the first and last items.
            builder.setCyclic(false, false, false)
            builder.setTitleText(title)
            builder.setContentTextSize(20)
            builder.setTitleSize(18)
            builder.setSubmitText("确定")
            builder.setCancelText("取消")
            builder.setOutSideCancelable(true)
            builder.setIsDialog(false)
            // build<T>() fixes the item type, so all three levels must hold the same T.
            val pvOptions = builder.build<T>()

            // Each non-null level below calls setSelectOptions again with one more index, so the
            // deepest non-null level sets the final selection. selectOptions needs at least that
            // many entries; for example, intArrayOf(1) with options1 set throws
            // ArrayIndexOutOfBoundsException.
            pvOptions.setPicker(options, options1, options2)//三级选择器
            if (null != options) pvOptions.setSelectOptions(selectOptions[0])
            if (null != options1) pvOptions.setSelectOptions(selectOptions[0], selectOptions[1])
            if (null != options2) pvOptions.setSelectOptions(selectOptions[0], selectOptions[1], selectOptions[2])
            pvOptions.show()

        }

        /**
         * Follows the same flow as showOptionsPicker, but also passes its int arguments to the
         * builder's content size, title, submit, cancel and background setters and applies the
         * typeface. selectOptions keeps the same length rule.
         */
        fun <T> showOptionsPickerWithStyle(
            mContext: Context,
            title: String,
            listener: OnOptionsSelectListener? = null,
            titleColor: Int,
            submitColor: Int,
            cancelColor: Int,
            bgColor: Int,
            textSize: Int,
            typeface: Typeface,
            options: List<T>? = null,
            options1: List<List<T>>? = null,
            options2: List<List<List<T>>>? = null,
            selectOptions: IntArray = intArrayOf(0, 0, 0)
        ) {
            val builder = OptionsPickerBuilder(mContext, listener)
            builder.setCyclic(false, false, false)
            builder.setTitleText(title)
            builder.setContentTextSize(titleColor)
            builder.setTitleColor(submitColor)
            builder.setSubmitColor(cancelColor)
            builder.setCancelColor(bgColor)
            builder.setBgColor(textSize)
            builder.setTypeface(typeface)
            builder.setTitleSize(18)
            builder.setSubmitText("确定")
            builder.setCancelText("取消")
            builder.setOutSideCancelable(true)
            builder.setIsDialog(false)
            val pvOptions = builder.build<T>()

            // With options1 and options2 left null, only the first column is populated and only
            // selectOptions[0] is read.
            pvOptions.setPicker(options, options1, options2)//三级选择器
            if (null != options) pvOptions.setSelectOptions(selectOptions[0])
            if (null != options1) pvOptions.setSelectOptions(selectOptions[0], selectOptions[1])
            if (null != options2) pvOptions.setSelectOptions(selectOptions[0], selectOptions[1], selectOptions[2])
            pvOptions.show()

        }
    }
}
