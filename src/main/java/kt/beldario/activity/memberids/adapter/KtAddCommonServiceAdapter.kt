/*
 * Binds a list of service names to rows, each with the name, a matching icon and an add button. An
 * exact name lookup picks the icon, and any other name gets a default icon. A tap on the add
 * button is debounced and passed to addButtonListener as the row's position and name.
 */
package kt.beldario.activity.memberids.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils

class KtAddCommonServiceAdapter(list: MutableList<String>? = null) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_add_common_service, list) {

    /**
     * Gets the adapter position and the service name. While this is null, taps do nothing.
     */
    var addButtonListener: ((Int, String) -> Unit)? = null

    override fun convert(holder: BaseViewHolder?, item: String?) {
        // For a null or empty name, the method returns before touching any view, so that row's
        // views are left as they were.
        if (TextUtils.isEmpty(item)) return
        holder?.let {
            val serviceName = it.getView<TextView>(R.id.service_name)
            val addBtn = it.getView<ImageView>(R.id.add_btn)
            ViewUtils.setText(item, serviceName)
            // Matching is by exact string. A name such as "名师直播课 " with a trailing space falls
            // through to icon_defult_service.
            val iconResId = when (item) {
                "名师直播课" -> R.drawable.icon_live_lesson
                "云教研" -> R.drawable.icon_cloud_teaching
                "园本库" -> R.drawable.icon_garden_resource
                "必修课" -> R.drawable.icon_compulsory_course
                "成长册" -> R.drawable.icon_print_book
                "选修课" -> R.drawable.icon_elective_course
                "VIP顾问" -> R.drawable.icon_vip_consultant
                "AI小助手" -> R.drawable.icon_ai
                "专题培训" -> R.drawable.icon_training_course
                "名园环境" -> R.drawable.icon_mingyuan_environment
                "区角活动" -> R.drawable.icon_corner
                "园内排行" -> R.drawable.icon_kg_rank
                "基础教案" -> R.drawable.icon_basic_lesson_plan
                "幼师工具" -> R.drawable.icon_teacher_tool
                "成员管理" -> R.drawable.icon_member_manager
                "打卡模板" -> R.drawable.icon_punch_template
                "我的记录" -> R.drawable.icon_my_record
                "成长记录" -> R.drawable.icon_mini_grow
                "家园联系栏" -> R.drawable.icon_home_contact
                "班级相册" -> R.drawable.icon_class_photos
                "精品教案" -> R.drawable.icon_excellent_lesson_plan
                "表格大全" -> R.drawable.icon_forms
                "资源素材" -> R.drawable.icon_print_material
                "通知模板" -> R.drawable.icon_notice_template
                else -> R.drawable.icon_defult_service
            }
            // The drawable goes in the top slot, so the icon appears above the service name.
            serviceName.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0)

            //添加
            ViewClickUtil.setOnDebouncedClickListener(addBtn, object : ViewClickUtil.ClickAction {
                // The position is read when the tap happens, not when the row was bound, so it
                // follows later moves. It can be -1 if the row has already been removed.
                override fun perform() {
                    if (item != null) {
                        addButtonListener?.invoke(it.adapterPosition, item)
                    }
                }
            })
        }
    }
}
