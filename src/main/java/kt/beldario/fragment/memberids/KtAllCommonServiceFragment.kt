/*
 * Shows every common service a user can pick. The services the user has selected appear as icon
 * tags in a flex box, and fixed label lists fill five five-column grids. The selected labels
 * arrive as a serializable list in the arguments and are read in initViews before anything is
 * drawn. They are replaced wholesale whenever a CommonServiceChangeEvent arrives over the event
 * bus. The companion holds the label lists, which other code reads through its getters and
 * containsName, and the setting button passes the current selection on to
 * KtManagerCommonServiceAct.
 */
package kt.beldario.fragment.memberids

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.track.TrackEvents
import app.image.ImageLoader
import com.google.android.flexbox.FlexboxLayout
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.event.CommonServiceChangeEvent
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import java.io.Serializable
import kt.base.baseui.SimpleBaseFragment
import kt.beldario.activity.memberids.KtManagerCommonServiceAct
import kt.beldario.activity.memberids.adapter.KtCommonServiceAdapter
import kt.widget.KtCustomTitleView

class KtAllCommonServiceFragment : SimpleBaseFragment() {
    /**
     * Labels currently shown as tags. This can be the very list object taken from the arguments,
     * and onEvent refills it in place, so a list obtained earlier from getSelectedTags changes
     * along with it.
     */
    private var selectedTags: ArrayList<String> = ArrayList<String>()

    companion object {
        // These names are both display labels and the keys matched in renderTags, so renaming one
        // here means renaming its branch there.
        // a private delegated property has a private JVM getter: named apart from the public getBasicList()
        @get:JvmName("basicListLazy")
        private val basicList by lazy {
            listOf("表格大全", "园内排行", "AI小助手", "我的记录")
        }

        @get:JvmName("adminListLazy")
        private val adminList by lazy {
            listOf("表格大全", "园内排行", "成员管理", "VIP顾问", "AI小助手", "我的记录")
        }

        @get:JvmName("managerListLazy")
        private val managerList by lazy {
            listOf("表格大全", "园内排行", "报告管理", "AI小助手", "我的记录")
        }

        /*所有常用服务*/
        @get:JvmName("fullListLazy")
        private val fullList by lazy {
            listOf("表格大全", "园内排行", "成员管理", "VIP顾问", "报告管理", "AI小助手", "我的记录")
        }

        @get:JvmName("teachingResourcesLazy")
        private val teachingResources by lazy {
            listOf("精品教案", "基础教案", "区角活动", "资源素材", "名园环境", "园本库")
        }

        @get:JvmName("coursesLazy")
        private val courses by lazy {
            listOf("必修课", "选修课", "名师直播课", "云教研", "专题培训")
        }
        @get:JvmName("growthBookLazy")
        private val growthBook by lazy {
            listOf("成长册")
        }
        @get:JvmName("growthRecordsLazy")
        private val growthRecords by lazy {
            listOf("成长记录", "成长册")
        }
        @get:JvmName("toolsListLazy")
        private val toolsList by lazy {
            listOf("家园联系栏", "通知模板", "班级相册", "打卡模板", "幼师工具")
        }
        // Each getter returns the lazily built list itself, typed as a read-only List. The first
        // call to any getter builds only that one list.
        fun getTeachingResources(): List<String> {
            return teachingResources
        }

        fun getGrowthRecords(): List<String> {
            return growthRecords
        }

        fun getGrowthBook(): List<String> {
            return growthBook
        }

        fun getToolsList(): List<String> {
            return toolsList
        }

        fun getFullList(): List<String> {
            return fullList
        }

        fun getAdminList(): List<String> {
            return adminList
        }

        fun getManagerList(): List<String> {
            return managerList
        }

        fun getBasicList(): List<String> {
            return basicList
        }

        fun getCourses(): List<String> {
            return courses
        }

        // The bundle is stored as given. readArguments later dereferences it with !! and reads the
        // key commonServiceList, so a null bundle makes initViews throw.
        fun newInstance(bundle: Bundle?): KtAllCommonServiceFragment {
            val fragment = KtAllCommonServiceFragment()
            fragment.arguments = bundle
            return fragment
        }

        // True when the label is in any of the nine lists. Matching is exact string equality, so a
        // label with a different case in its Latin part, such as "ai小助手", is not found.
        fun containsName(name: String): Boolean {
            return basicList.contains(name)
                    || adminList.contains(name)
                    || managerList.contains(name)
                    || fullList.contains(name)
                    || teachingResources.contains(name)
                    || courses.contains(name)
                    || growthBook.contains(name)
                    || growthRecords.contains(name)
                    || toolsList.contains(name)
        }
    }

    /**
     * One adapter per grid. All are lateinit and assigned only in setupServiceLists, so reading
     * one before initViews throws.
     */
    private lateinit var resourceAdapter: KtCommonServiceAdapter
    private lateinit var trainingAdapter: KtCommonServiceAdapter
    private lateinit var growthAdapter: KtCommonServiceAdapter
    private lateinit var managerAdapter: KtCommonServiceAdapter
    private lateinit var homeAdapter: KtCommonServiceAdapter


    override fun getLayoutId(): Int {
        return R.layout.fragment_all_common_service
    }

    /**
     * Appends one tag view per selected label to flex_box and never removes earlier ones, so any
     * caller that re-renders must empty the box first, as onEvent does. When the selection is
     * empty, the box is hidden instead.
     */
    private fun renderTags() {
        if (ViewFormatUtils.isNotEmpty(selectedTags)) {
            val size = selectedTags.size
            val temps: MutableList<String> = ArrayList<String>()
            // At most eight tags are drawn. For example, with 11 selected labels, subList(0, 8)
            // keeps the first eight and the last three are not shown.
            if (size <= 8) {
                temps.addAll(selectedTags)
            } else {
                temps.addAll(selectedTags.subList(0, 8))
            }
            ViewUtils.showView(requireView().findViewById<FlexboxLayout>(R.id.flex_box))
            for (s in temps) {
                // Inflating with attachToRoot false applies the FlexboxLayout's layout params,
                // while the view is attached only by the addView below.
                val tag = LayoutInflater.from(mContext).inflate(R.layout.item_common_service_tag, requireView().findViewById<FlexboxLayout>(R.id.flex_box), false)
                // Each known label picks its own icon. Any other label gets the default service
                // icon, including "我的记录", which appears in several lists but has no branch here.
                when (s) {
                    "区角活动" -> ImageLoader.load(mContext, R.drawable.icon_corner, tag.findViewById(R.id.common_view))

                    "资源素材" -> ImageLoader.load(mContext, R.drawable.icon_print_material, tag.findViewById(R.id.common_view))
                    "园本库" -> ImageLoader.load(mContext, R.drawable.icon_garden_resource, tag.findViewById(R.id.common_view))
                    "精品教案" -> ImageLoader.load(mContext, R.drawable.icon_excellent_lesson_plan, tag.findViewById(R.id.common_view))
                    "基础教案" -> ImageLoader.load(mContext, R.drawable.icon_basic_lesson_plan, tag.findViewById(R.id.common_view))
                    "名园环境" -> ImageLoader.load(mContext, R.drawable.icon_mingyuan_environment, tag.findViewById(R.id.common_view))

                    "必修课" -> ImageLoader.load(mContext, R.drawable.icon_compulsory_course, tag.findViewById(R.id.common_view))
                    "选修课" -> ImageLoader.load(mContext, R.drawable.icon_elective_course, tag.findViewById(R.id.common_view))
                    "名师直播课" -> ImageLoader.load(mContext, R.drawable.icon_live_lesson, tag.findViewById(R.id.common_view))
                    "云教研" -> ImageLoader.load(mContext, R.drawable.icon_cloud_teaching, tag.findViewById(R.id.common_view))
                    "专题培训" -> ImageLoader.load(mContext, R.drawable.icon_training_course, tag.findViewById(R.id.common_view))
                    "成长册" -> ImageLoader.load(mContext, R.drawable.icon_print_book, tag.findViewById(R.id.common_view))
                    "成长记录" -> ImageLoader.load(mContext, R.drawable.icon_mini_grow, tag.findViewById(R.id.common_view))

                    "家园联系栏" -> ImageLoader.load(mContext, R.drawable.icon_home_contact, tag.findViewById(R.id.common_view))
                    "班级相册" -> ImageLoader.load(mContext, R.drawable.icon_class_photos, tag.findViewById(R.id.common_view))
                    "通知模板" -> ImageLoader.load(mContext, R.drawable.icon_notice_template, tag.findViewById(R.id.common_view))
                    "打卡模板" -> ImageLoader.load(mContext, R.drawable.icon_punch_template, tag.findViewById(R.id.common_view))
                    "幼师工具" -> ImageLoader.load(mContext, R.drawable.icon_teacher_tool, tag.findViewById(R.id.common_view))

                    "成员管理" -> ImageLoader.load(mContext, R.drawable.icon_member_manager, tag.findViewById(R.id.common_view))
                    "表格大全" -> ImageLoader.load(mContext, R.drawable.icon_forms, tag.findViewById(R.id.common_view))
                    "园内排行" -> ImageLoader.load(mContext, R.drawable.icon_kg_rank, tag.findViewById(R.id.common_view))
                    "AI小助手" -> ImageLoader.load(mContext, R.drawable.icon_ai, tag.findViewById(R.id.common_view))
                    "VIP顾问" -> ImageLoader.load(mContext, R.drawable.icon_vip_consultant, tag.findViewById(R.id.common_view))
                    else -> ImageLoader.load(mContext, R.drawable.icon_defult_service, tag.findViewById(R.id.common_view))
                }
                requireView().findViewById<FlexboxLayout>(R.id.flex_box).addView(tag)
            }
        } else {
            ViewUtils.hideView(requireView().findViewById<FlexboxLayout>(R.id.flex_box))
        }
    }

    private fun readArguments() {
        // Anything other than an ArrayList under commonServiceList, including a missing key,
        // leaves an empty selection. The cast to ArrayList<String> is unchecked, so the element
        // types are not verified here.
        val serializable: Serializable? = arguments!!.getSerializable("commonServiceList")
        if (serializable is ArrayList<*>) {
            selectedTags = serializable as ArrayList<String>
        } else {
            selectedTags = ArrayList<String>()
        }
    }

    private fun setupSettingButton() {
        // Hands the live selectedTags list, not a copy, to the manager screen.
        ViewClickUtil.setOnClick(requireView().findViewById<TextView>(R.id.setting_btn), object : ViewClickUtil.ClickAction {
            override fun perform() {
                AnalyticsUtils.trackEvent(TrackEvents.getCommonServiceSetting())
                KtManagerCommonServiceAct.launch(mContext, getSelectedTags())
            }
        })
    }

    private fun setupTitle() {
        requireView().findViewById<KtCustomTitleView>(R.id.titleBar).setTitleStr("全部慧园通服务")
    }

    /**
     * readArguments must run first, because setupServiceLists calls renderTags, which reads
     * selectedTags.
     */
    override fun initViews() {
        super.initViews()
        readArguments()
        setupSettingButton()
        setupServiceLists()
    }

    private fun setupServiceLists() {
        setupTitle()
        renderTags()

        // Group admins get fullList with 7 labels and everyone else gets managerList with 5. In
        // the 5-column grid set below, that is two rows (5 + 2) versus one full row.
        managerAdapter = KtCommonServiceAdapter(if (isGroupAdmin) fullList else managerList, R.layout.item_common_service)
        resourceAdapter = KtCommonServiceAdapter(teachingResources, R.layout.item_common_service)
        trainingAdapter = KtCommonServiceAdapter(courses, R.layout.item_common_service)
        homeAdapter = KtCommonServiceAdapter(toolsList, R.layout.item_common_service)
        growthAdapter = KtCommonServiceAdapter(growthRecords, R.layout.item_common_service)
        requireView().findViewById<RecyclerView>(R.id.kg_manager_list).layoutManager = GridLayoutManager(mContext, 5)
        requireView().findViewById<RecyclerView>(R.id.course_resource_list).layoutManager = GridLayoutManager(mContext, 5)
        requireView().findViewById<RecyclerView>(R.id.teacher_training_list).layoutManager = GridLayoutManager(mContext, 5)
        requireView().findViewById<RecyclerView>(R.id.growth_list).layoutManager = GridLayoutManager(mContext, 5)
        requireView().findViewById<RecyclerView>(R.id.home_and_kg_list).layoutManager = GridLayoutManager(mContext, 5)
        requireView().findViewById<RecyclerView>(R.id.kg_manager_list).adapter = managerAdapter
        requireView().findViewById<RecyclerView>(R.id.course_resource_list).adapter = resourceAdapter
        requireView().findViewById<RecyclerView>(R.id.teacher_training_list).adapter = trainingAdapter
        requireView().findViewById<RecyclerView>(R.id.growth_list).adapter = growthAdapter
        requireView().findViewById<RecyclerView>(R.id.home_and_kg_list).adapter = homeAdapter
    }

    /**
     * Read from the session each time it is used, so it reflects the user at the moment
     * setupServiceLists runs. The grid is not rebuilt if the flag changes later.
     */
    private val isGroupAdmin: Boolean
        get() = UserSession.getUserVo().groupMemberAdmin

    fun getSelectedTags(): ArrayList<String> {
        return selectedTags
    }

    /**
     * Required for onEvent to receive CommonServiceChangeEvent.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * The box is emptied before renderTags because renderTags only appends, so each event would
     * otherwise add a second set of tags. Calling clear then addAll reuses the same list object.
     * If the event carries no names, renderTags ends up hiding the box.
     */
    fun onEvent(event: CommonServiceChangeEvent) {
        requireView().findViewById<FlexboxLayout>(R.id.flex_box).removeAllViews()
        selectedTags.clear()
        selectedTags.addAll(event.getServiceNames())
        renderTags()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
