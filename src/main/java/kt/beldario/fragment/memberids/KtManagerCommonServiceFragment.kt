/*
 * Lets the user edit an ordered list of service names, using a draggable top grid for the chosen
 * ones and five category grids that offer the rest. initViews runs loadArguments, setupViews and
 * setupListeners in that order. That way the passed-in selection is in selectedServices before the
 * first refreshAdapters(true) filters the category grids, and the adapters exist before listeners
 * are attached to them. An add button appends a name and refreshes only its own category, while a
 * delete icon removes a name and rebuilds every category. Saving sends selectedServices to
 * MemberRightHelper.updateTagNames, and a true result posts a CommonServiceChangeEvent and
 * finishes the host activity.
 */
package kt.beldario.fragment.memberids

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.event.CommonServiceChangeEvent
import com.evtaza.jdkit_library.helper.ListUtil

import de.greenrobot.event.EventBus

import java.util.ArrayList

import kt.api.helper.MemberRightHelper
import kt.base.baseui.SimpleBaseFragment
import kt.beldario.activity.memberids.adapter.KtAddCommonServiceAdapter
import kt.widget.KtCustomTitleView

/**
 * 常用服务-管理全部服务
 * */
class KtManagerCommonServiceFragment : SimpleBaseFragment() {
    /**
     * Callers must pass a non-null bundle, because loadArguments dereferences arguments with !!
     * and a null bundle throws during initViews. A missing "commonServiceList" key only leaves the
     * selection empty.
     */
    companion object {
        fun newInstance(args: Bundle?): KtManagerCommonServiceFragment {
            val fragment = KtManagerCommonServiceFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Every category grid is filtered against this list. It is also the list sent to
     * updateTagNames and handed to the change event on save.
     */
    private val selectedServices = ArrayList<String>() // 已选择的常用服务
    /**
     * Adapter for the top grid of chosen services. It is the only one wired for dragging, in
     * setupDragHelper.
     */
    private var addedCommonAdapter: MyAdapter? = null
    /**
     * The five category adapters map, in declaration order, to source codes 1 to 5 used by
     * setupListeners and refreshAdapters: 1 kgManager, 2 courseResource, 3 teacherTraining, 4
     * growth, 5 homeAndKg.
     */
    private var kgManagerAdapter: KtAddCommonServiceAdapter? = null
    private var courseResourceAdapter: KtAddCommonServiceAdapter? = null
    private var teacherTrainingAdapter: KtAddCommonServiceAdapter? = null
    private var growthAdapter: KtAddCommonServiceAdapter? = null
    private var homeAndKgAdapter: KtAddCommonServiceAdapter? = null
    /**
     * Kept as a field after setupDragHelper attaches it to the added_common_list grid.
     */
    private var dragHelper: ItemTouchHelper? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_manager_common_service
    }

    /**
     * If setupListeners ran before setupViews, its ?. calls would find null adapters and silently
     * attach nothing.
     */
    override fun initViews() {
        super.initViews()
        loadArguments()
        setupViews()
        setupListeners()
    }

    private fun loadArguments() {
        // A missing key, or a value that is not an ArrayList, falls through to an empty list, so
        // nothing is preselected.
        val serviceList = arguments!!.getSerializable("commonServiceList")
        val commonList = if (serviceList is ArrayList<*>) {
            // Only the list type is checked, and the elements are assumed to be Strings.
            @Suppress("UNCHECKED_CAST")
            serviceList as ArrayList<String>
        } else {
            ArrayList()
        }
        if (ListUtil.isNotEmpty(commonList)) {
            // Copies into the existing selectedServices rather than replacing it, since that val
            // list is the one handed to the top grid's adapter in setupViews.
            selectedServices.addAll(commonList)
        }
    }

    /**
     * Each category's add button tags the call with its category code so refreshAdapters rebuilds
     * only that grid, and the position argument is ignored. Removal instead comes from MyAdapter's
     * delete icon, which reports the tapped row's position and name.
     */
    private fun setupListeners() {
        // 添加服务
        kgManagerAdapter?.addButtonListener = { position, item ->
            addService(item, 1)
        }
        courseResourceAdapter?.addButtonListener = { position, item ->
            addService(item, 2)
        }
        teacherTrainingAdapter?.addButtonListener = { position, item ->
            addService(item, 3)
        }
        growthAdapter?.addButtonListener = { position, item ->
            addService(item, 4)
        }
        homeAndKgAdapter?.addButtonListener = { position, item ->
            addService(item, 5)
        }
        // 删除服务
        addedCommonAdapter?.itemClickListener = { position, item ->
            removeService(position, item)
        }
        // 保存
        ViewClickUtil.setOnDebouncedClickListener(requireView().findViewById(R.id.save_btn)) {
            // Sends the current selectedServices, in its present order after any drags, to
            // updateTagNames. Only onSuccess is overridden here, so a false or null result shows
            // nothing and keeps the screen open.
            MemberRightHelper.updateTagNames(
                selectedServices,
                object : ErrorHandlingSubscriber<Boolean>() {
                    override fun onSuccess(result: Boolean?) {
                        if (result == true) {
                            ToastUtil.safeToast("更新成功")
                            // Listeners receive the saved selection through this event before the
                            // activity closes on the next line.
                            EventBus.getDefault().post(CommonServiceChangeEvent(selectedServices))
                            mActivity.finish()
                        }
                    }
                })
        }
    }

    /**
     * Removes by position from the top grid, then by value from selectedServices, where
     * List.remove drops only the first matching entry. Only the name is known here, not its
     * category, so refreshAdapters(true) rebuilds all five grids and the name reappears in every
     * category whose source list contains it.
     */
    private fun removeService(position: Int, item: String) {
        addedCommonAdapter?.remove(position)
        selectedServices.remove(item)
        refreshAdapters(true)
    }

    /**
     * Appends to the end of selectedServices, so a new service shows last in the top grid. Only
     * the category named by from is refreshed: with from = 2 the course resource grid is rebuilt
     * without the new name, while the other four grids keep their current contents. No duplicate
     * check is made here.
     */
    private fun addService(item: String, from: Int?) {
        selectedServices.add(item)
        addedCommonAdapter?.setNewData(selectedServices)
        refreshAdapters(false, from)
    }

    /**
     * Adapters are created before refreshAdapters(true), which dereferences them with !!. Drag
     * support is set up last, on the already-bound top grid.
     */
    private fun setupViews() {
        //标题栏
        setupTitleBar()

        //适配器实例化
        addedCommonAdapter = MyAdapter(R.layout.item_added_common_service, selectedServices)
        // Separate instances give each category grid its own data and its own add listener.
        kgManagerAdapter = KtAddCommonServiceAdapter()
        courseResourceAdapter = KtAddCommonServiceAdapter()
        teacherTrainingAdapter = KtAddCommonServiceAdapter()
        growthAdapter = KtAddCommonServiceAdapter()
        homeAndKgAdapter = KtAddCommonServiceAdapter()

        //布局管理器
        requireView().findViewById<RecyclerView>(R.id.added_common_list)
            .layoutManager = GridLayoutManager(mActivity, 5)
        // Every grid uses five columns.
        requireView().findViewById<RecyclerView>(R.id.kg_manager_list)
            .layoutManager = GridLayoutManager(mActivity, 5)
        requireView().findViewById<RecyclerView>(R.id.course_resource_list)
            .layoutManager = GridLayoutManager(mActivity, 5)
        requireView().findViewById<RecyclerView>(R.id.teacher_training_list)
            .layoutManager = GridLayoutManager(mActivity, 5)
        requireView().findViewById<RecyclerView>(R.id.growth_list)
            .layoutManager = GridLayoutManager(mActivity, 5)
        requireView().findViewById<RecyclerView>(R.id.home_and_kg_list)
            .layoutManager = GridLayoutManager(mActivity, 5)

        //适配器绑定
        requireView().findViewById<RecyclerView>(R.id.added_common_list).adapter = addedCommonAdapter
        requireView().findViewById<RecyclerView>(R.id.kg_manager_list).adapter = kgManagerAdapter
        requireView().findViewById<RecyclerView>(R.id.course_resource_list).adapter =
            courseResourceAdapter
        requireView().findViewById<RecyclerView>(R.id.teacher_training_list).adapter =
            teacherTrainingAdapter
        requireView().findViewById<RecyclerView>(R.id.growth_list).adapter = growthAdapter
        requireView().findViewById<RecyclerView>(R.id.home_and_kg_list).adapter = homeAndKgAdapter

        //数据加载
        refreshAdapters(true)

        //拖拽
        setupDragHelper()

    }

    private fun setupDragHelper() {
        // Only the top grid's adapter gets a drag callback. All four directions are allowed
        // because cells move across both rows and columns of the five-column grid.
        val touchCallback =
            ItemDragAndSwipeCallback(addedCommonAdapter)
                .apply {
                    dragMoveFlags = ItemTouchHelper.UP + ItemTouchHelper.DOWN +
                        ItemTouchHelper.LEFT + ItemTouchHelper.RIGHT
                }
        dragHelper = ItemTouchHelper(touchCallback).apply {
            // Drag starts from the added_service view, and the false argument turns off long press
            // as the trigger, so touching that view begins the drag.
            addedCommonAdapter?.enableDragItem(this, R.id.added_service, false)
            attachToRecyclerView(requireView().findViewById(R.id.added_common_list))
        }
    }


    private fun setupTitleBar() {
        val titleBarView = requireView().findViewById<KtCustomTitleView>(R.id.titleBar)
        titleBarView.setTitleStr("管理全部服务")
    }

    /**
     * 刷新列表
     */
    private fun refreshAdapters(isAll: Boolean, from: Int? = 0) {
        // Fresh lists are built from KtAllCommonServiceFragment's source lists on every call, so a
        // refresh never depends on a grid's previous contents.
        val mgList = ArrayList<String>()
        val crList = ArrayList<String>()
        val trList = ArrayList<String>()
        val gList = ArrayList<String>()
        val kgMlList = ArrayList<String>()

        // Users with groupMemberAdmin get getFullList and everyone else gets getManagerList. The
        // choice is made again on every refresh.
        mgList.addAll(
            if (UserSession.getUserVo().groupMemberAdmin)
                KtAllCommonServiceFragment.getFullList()
            else
                KtAllCommonServiceFragment.getManagerList()
        )
        // Pairings used below: crList comes from getTeachingResources for courseResourceAdapter,
        // trList from getCourses for teacherTrainingAdapter, gList from getGrowthRecords for
        // growthAdapter, and kgMlList from getToolsList for homeAndKgAdapter.
        crList.addAll(KtAllCommonServiceFragment.getTeachingResources())
        trList.addAll(KtAllCommonServiceFragment.getCourses())
        gList.addAll(KtAllCommonServiceFragment.getGrowthRecords())
        kgMlList.addAll(KtAllCommonServiceFragment.getToolsList())

        // removeAll drops every element also found in selectedServices. With selected [A, B] and a
        // source of [A, C, B, D], that grid shows [C, D].
        if (isAll) {
            mgList.removeAll(selectedServices)
            crList.removeAll(selectedServices)
            trList.removeAll(selectedServices)
            gList.removeAll(selectedServices)
            kgMlList.removeAll(selectedServices)
            // These !! calls require setupViews to have created the adapters first.
            kgManagerAdapter!!.setNewData(mgList)
            courseResourceAdapter!!.setNewData(crList)
            teacherTrainingAdapter!!.setNewData(trList)
            growthAdapter!!.setNewData(gList)
            homeAndKgAdapter!!.setNewData(kgMlList)
        } else {
            // Only the grid whose code matches from is reset. A from of 0 (the default), null or
            // any other value updates nothing, and the lists built above are discarded.
            when (from) {
                // let ignores removeAll's Boolean result, so setNewData runs whether or not
                // anything was removed.
                1 -> mgList.removeAll(selectedServices).let {
                    kgManagerAdapter!!.setNewData(mgList)
                }

                2 -> crList.removeAll(selectedServices).let {
                    courseResourceAdapter!!.setNewData(crList)
                }

                3 -> trList.removeAll(selectedServices).let {
                    teacherTrainingAdapter!!.setNewData(trList)
                }

                4 -> gList.removeAll(selectedServices).let {
                    growthAdapter!!.setNewData(gList)
                }

                5 -> kgMlList.removeAll(selectedServices).let {
                    homeAndKgAdapter!!.setNewData(kgMlList)
                }

                else -> {}
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Binds each chosen service as a cell with a name, an icon above it and a delete icon.
     * Reordering comes from BaseItemDraggableAdapter together with setupDragHelper.
     */
    inner class MyAdapter(
        layoutResId: Int,
        dataList: MutableList<String>,
    ) : BaseItemDraggableAdapter<String, BaseViewHolder>(layoutResId, dataList) {
        /**
         * The fragment routes this to removeService.
         */
        var itemClickListener: ((Int, String) -> Unit)? = null

        override fun convert(helper: BaseViewHolder?, item: String?) {
            // A null or empty name, or a null holder, skips binding entirely, so the cell keeps
            // whatever text, icon and click handler it had before.
            if (TextUtils.isEmpty(item) || helper == null) {
                return
            }
            val itemTvService = helper.getView<TextView>(R.id.added_service)
            val itemIvDelete = helper.getView<ImageView>(R.id.icon_delete)

            // Names are matched exactly, and each known name selects its own drawable in the top
            // slot of setCompoundDrawablesWithIntrinsicBounds. Any other name, such as one added
            // from a category list that is not in this table, gets icon_defult_service.
            ViewUtils.setText(item, itemTvService)
            when (item) {
                "VIP顾问" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_vip_consultant,
                    0,
                    0
                )

                "名园环境" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_mingyuan_environment,
                    0,
                    0
                )

                "区角活动" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_corner,
                    0,
                    0
                )

                "园内排行" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_kg_rank,
                    0,
                    0
                )

                "名师直播课" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_live_lesson,
                    0,
                    0
                )

                "云教研" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_cloud_teaching,
                    0,
                    0
                )

                "专题培训" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_training_course,
                    0,
                    0
                )

                "必修课" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_compulsory_course,
                    0,
                    0
                )

                "选修课" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_elective_course,
                    0,
                    0
                )

                "成长记录" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_mini_grow,
                    0,
                    0
                )

                "成长册" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_print_book,
                    0,
                    0
                )

                "园本库" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_garden_resource,
                    0,
                    0
                )

                "打卡模板" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_punch_template,
                    0,
                    0
                )

                "我的记录" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_my_record,
                    0,
                    0
                )

                "成员管理" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_member_manager,
                    0,
                    0
                )

                "AI小助手" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_ai,
                    0,
                    0
                )

                "家园联系栏" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_home_contact,
                    0,
                    0
                )

                "班级相册" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_class_photos,
                    0,
                    0
                )

                "表格大全" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_forms,
                    0,
                    0
                )

                "基础教案" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_basic_lesson_plan,
                    0,
                    0
                )

                "资源素材" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_print_material,
                    0,
                    0
                )

                "幼师工具" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_teacher_tool,
                    0,
                    0
                )

                "通知模板" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_notice_template,
                    0,
                    0
                )

                "精品教案" -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_excellent_lesson_plan,
                    0,
                    0
                )

                else -> itemTvService.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_defult_service,
                    0,
                    0
                )
            }

            // 删除按钮点击事件
            ViewClickUtil.setOnDebouncedClickListener(itemIvDelete) {
                // adapterPosition is read at tap time rather than bind time, so the index reflects
                // drags and removals that shifted the cell. With no listener set, the tap does
                // nothing.
                item?.let { itemClickListener?.invoke(helper.adapterPosition, it) }
            }

        }

    }

}
