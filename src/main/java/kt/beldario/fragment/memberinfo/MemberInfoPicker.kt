/*
 * Lets the user pick working years, kindergarten type and post for a member record from option
 * dialogs. Each show method hides the soft keyboard and loads a string array resource. It works
 * out the preselected position from the record's current value and opens the dialog with a
 * listener that holds the same array. The listener reads the picked entry back out of that array
 * by index, writes the matching value into the record and shows the entry on the select view.
 * Record and view may be null, and null-safe calls then skip the write or the display.
 */
package kt.beldario.fragment.memberinfo

import android.app.Activity
import android.view.View
import app.longimage.Logger
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.KeyboardUtils
import com.velbemex.client.R
import com.velbemex.client.entity.KindergartenType
import com.evtaza.jdkit_library.helper.PickerDialogs
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.simple.CustomNormalSelectView
import kt.bean.memberinfo.KindergartenPositionType
import kt.beldario.activity.memberinfo.MemberInfoRecordVo

class MemberInfoPicker {
    companion object {
        /**
         * 选择教龄
         */
        fun showWorkingAgePicker(ctx: Activity, record: MemberInfoRecordVo?, kv: CustomNormalSelectView?) {
            KeyboardUtils.hideSoftInput(ctx)

            val arrays = ViewFormatUtils.getStringArray(R.array.workingages)
            // The position comes from matching the record's value, with "年" appended, against the
            // array text. For example, workingAge 3 is looked up as "3年"; indexOf gives -1 when no
            // entry matches.
            var index = arrays?.indexOf("${record?.workingAge}年")

            PickerDialogs.showOptionsPicker(ctx, "请选择教龄",
                    WorkingAgeSelectListener(arrays, record, kv),
                    arrays.toList(),
                    selectOptions = intArrayOf(index!!))
        }

        /**
         * 选择园所类型
         */
        fun showGroupTypePicker(ctx: Activity, record: MemberInfoRecordVo?, kv: CustomNormalSelectView?) {
            KeyboardUtils.hideSoftInput(ctx)

            val arrays = ViewFormatUtils.getStringArray(R.array.group_type_array)
            val type = record?.kgType
            // Turns the record's type into its position in the picker list. A null record, a null
            // type or any other value gives -1.
            val index = when (type) {
                KindergartenType.PUBLIC -> 0
                KindergartenType.PRIVATE -> 1
                KindergartenType.INSTITUTION -> 2
                KindergartenType.OTHER -> 3
                else -> -1
            }
            PickerDialogs.showOptionsPicker(ctx, "请选择园所类型",
                    GroupTypeSelectListener(arrays, record, kv),
                    arrays.toList(),
                    selectOptions = intArrayOf(index))
        }

        /**
         * 选择职务
         */
        fun showPositionPicker(ctx: Activity, record: MemberInfoRecordVo?, kv: CustomNormalSelectView?) {
            KeyboardUtils.hideSoftInput(ctx)

            val arrays = ViewFormatUtils.getStringArray(R.array.member_info_collect_station_some)
            val type = record?.post
            // The positions do not follow the enum order: TEACHER is 0, TEACHING_LEADER 1,
            // PROTECTION_LEADER 2, PRINCIPAL 3 and OTHER 4. A null record or post gives -1.
            val index = when (type) {
                KindergartenPositionType.PRINCIPAL -> 3
                KindergartenPositionType.PROTECTION_LEADER -> 2
                KindergartenPositionType.TEACHING_LEADER -> 1
                KindergartenPositionType.TEACHER -> 0
                KindergartenPositionType.OTHER -> 4
                else -> -1
            }

            PickerDialogs.showOptionsPicker(ctx, "请选择职务",
                    PositionSelectListener(arrays, record, kv),
                    arrays.toList(),
                    selectOptions = intArrayOf(index))
        }

        /**
         * General form for callers that supply their own items, preselected position and listener.
         * Unlike the three pickers above, it reads and writes no record.
         */
        fun <T> showOptionPicker(ctx: Activity, arrays: Array<T>, index: Int, title: String, listener: OnOptionsSelectListener?) {
            KeyboardUtils.hideSoftInput(ctx)
            PickerDialogs.showOptionsPicker(ctx, title,
                    listener,
                    arrays.toList(),
                    selectOptions = intArrayOf(index))
        }


        /**
         * Turns a picked label such as "5年" back into the number 5, stores it as workingAge and
         * shows it again as "5年".
         */
        private class WorkingAgeSelectListener(val arrays: Array<out String>, val record: MemberInfoRecordVo?, val kv: CustomNormalSelectView?) : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                Logger.debug("select: $options1  $options2  $options3  ${arrays[options1]}")
                try {
                    // If the entry does not parse as a number after "年" is removed, toInt throws.
                    // The catch below then leaves both the record and the view unchanged.
                    val v = arrays[options1].replace("年", "")
                    record?.workingAge = v.toInt()
                    // With a null record the read-back is null, so the view shows "请选择" even
                    // though an entry was picked.
                    kv?.setSubTitleSelect(if (record?.workingAge != null) "${record?.workingAge}年" else "请选择")
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Stores the type that KindergartenType.fromName resolves from the picked label, and shows
         * the label itself on the view.
         */
        private class GroupTypeSelectListener(val arrays: Array<out String>, val record: MemberInfoRecordVo?, val kv: CustomNormalSelectView?) : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                Logger.debug("select: $options1  $options2  $options3  ${arrays[options1]}")
                try {
                    val v = arrays[options1]
                    record?.kgType = KindergartenType.fromName(v)
                    kv?.setSubTitleSelect(v ?: "请选择")
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Stores the post that KindergartenPositionType.fromName resolves from the picked label,
         * and shows the label on the view. Any exception thrown while doing so is caught, leaving
         * the record and view as they were.
         */
        private class PositionSelectListener(val arrays: Array<out String>, val record: MemberInfoRecordVo?, val kv: CustomNormalSelectView?) : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                Logger.debug("select: $options1  $options2  $options3  ${arrays[options1]}")
                try {
                    val v = arrays[options1]
                    record?.post = KindergartenPositionType.fromName(v)
                    kv?.setSubTitleSelect(v ?: "请选择")
                } catch (e: Exception) {
                }
            }
        }
    }


}
