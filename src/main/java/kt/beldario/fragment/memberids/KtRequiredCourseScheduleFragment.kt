/*
 * Shows the compulsory training courses for one course level, with a header that names the level
 * and, for admins, opens a drop-down to pick another level. onPrepare picks the starting level
 * from the user session. setupRecycler inserts the header and binds the header views.
 * createDataSource then loads the rows. If the server reports a different user level and the user
 * is not an admin, the level is switched and the data reloaded once. courseLevel, role, pageViewVo
 * and the header view references are shared between loading, row binding and the click handlers.
 */
package kt.beldario.fragment.memberids

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CourseLevel
import com.velbemex.client.entity.TrainingCenterCompulsoryTabItemViewVo
import com.velbemex.client.entity.TrainingCenterCompulsoryTabPageViewVo
import com.velbemex.client.request.CourseRequests
import com.evtaza.jdkit_library.helper.PhoneUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import rx.Subscription
import kt.base.baseui.SimpleRecyclerViewBaseFragment
import kt.bean.kgids.GroupMemberRole
import kt.beldario.activity.memberids.KtMemberIdsMoreAct
import kt.widget.pop.courselevel.CourseLevelLinearPop

/**
 * 说明：学习计划
 */
class KtRequiredCourseScheduleFragment : SimpleRecyclerViewBaseFragment<TrainingCenterCompulsoryTabItemViewVo>() {
  /**
   * 修为阶段的布局
   */
  private var levelList: View? = null
  /**
   * 选中修为阶段的文字
   */
  var levelTitle: TextView? = null
    private set
  /**
   * 筛选按钮
   */
  private var sortIcon: ImageView? = null
  /**
   * 当前用户的成员角色
   */
  var role: GroupMemberRole? = null
  /**
   * 选中的课程等级
   */
  var courseLevel: CourseLevel? = null
  /**
   * Holds the last successfully loaded page; row clicks read its authority flag from here.
   */
  var pageViewVo: TrainingCenterCompulsoryTabPageViewVo? = null
  /**
   * 选择修为等级的弹窗
   */
  private var levelPop: CourseLevelLinearPop? = null

  override fun onPrepare() {
    super.onPrepare()
    val vo = UserSession.getUserVo()
    // A starting level is set only when the session has a user with a level: admins start at L1
    // whatever their own level, others at their own level; otherwise courseLevel stays null.
    if (null != vo && vo.courseLevel != null) {
      courseLevel = if(vo.groupMemberAdmin) CourseLevel.L1 else vo.courseLevel
    }
  }

  override fun setupRecycler() {
    super.setupRecycler()
    // The header is built here, before any data arrives, so levelList, levelTitle and sortIcon are
    // bound by the time convertItem first runs.
    adapter!!.addHeaderView(setupRefreshLayout())

  }

  fun setupRefreshLayout(): View {
    // Passing the RecyclerView as parent with attachToRoot false lets the header's layout params
    // resolve, while the adapter still does the actual attaching.
    val headerView = LayoutInflater.from(mContext).inflate(R.layout.required_course_schedule_header,
            view?.findViewById<RecyclerView>(R.id.recyclerView), false)
    bindHeaderViews(headerView)
    setLevelText(levelTitle, courseLevel)
    return headerView
  }

  private fun bindHeaderViews(headerView: View?) {
    levelList = headerView?.findViewById(R.id.courseLevelList)
    levelTitle = headerView?.findViewById(R.id.courseLevelTitle)
    sortIcon = headerView?.findViewById(R.id.icon_sort)
  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    // Closes the level popup when this page is hidden, so it does not stay open over another page.
    if (!isVisibleToUser) {
      if (levelPop != null) {
        levelPop!!.dismissWithAnimation()
      }
    }
  }

  override fun createDataSource(): Subscription {
    return CourseRequests.getMemberTrainingCompulsoryTab(courseLevel.toString(),
            object : ErrorHandlingSubscriber<TrainingCenterCompulsoryTabPageViewVo>() {
              override fun onSuccess(vo: TrainingCenterCompulsoryTabPageViewVo?) {
                val levelLevel = vo?.userCourseLevel!!
                // The page is shown as is when the server's user level matches the requested level
                // or the server says the user is an admin; `===` on enum constants is the same as
                // equality.
                val isChooseBtn = levelLevel == courseLevel || vo.role === GroupMemberRole.ADMIN
                if (isChooseBtn) {
                  items?.clear()
                  pageViewVo = vo
                  items?.addAll(pageViewVo!!.compulsoryViewVos)
                  role = pageViewVo?.role
                  adapter?.notifyDataSetChanged()
                } else {
                  //用户级别与当前级别不同且不是管理员时，切换到用户级别后重新加载
                  courseLevel = vo.userCourseLevel
                  loadPageData()
                }
              }
            })
  }

  /**
   * This second request shows whatever comes back without comparing levels, so the switch in
   * createDataSource happens at most once per load; the header title is updated right away, before
   * the response.
   */
  private fun loadPageData() {
    CourseRequests.getMemberTrainingCompulsoryTab(courseLevel.toString(),
            object : ErrorHandlingSubscriber<TrainingCenterCompulsoryTabPageViewVo>() {
              override fun onSuccess(vo: TrainingCenterCompulsoryTabPageViewVo?) {
                items?.clear()
                pageViewVo = vo
                items?.addAll(pageViewVo!!.compulsoryViewVos)
                role = pageViewVo?.role
                adapter?.notifyDataSetChanged()
              }
            })
    setLevelText(levelTitle, courseLevel)
  }

  /**
   * 设置修为阶段
   */
  fun setLevelText(levelTitle: TextView?, courseLevel: CourseLevel?) {
    var title = ""
    // Maps L1 to L4 to their titles; null or any other value falls back to the L2 title.
    when (courseLevel) {
      CourseLevel.L1 -> {
        title = mContext.getString(R.string.text_novice_taecher_training)
      }
      CourseLevel.L2 -> {
        title = mContext.getString(R.string.text_mature_taecher_training)
      }
      CourseLevel.L3 -> {
        title = mContext.getString(R.string.text_key_taecher_training)
      }
      CourseLevel.L4 -> {
        title = mContext.getString(R.string.text_management_post_teacher_training)
      }
      else -> title = mContext.getString(R.string.text_mature_taecher_training)
    }
    levelTitle?.text = title
  }


  override fun convertItem(helper: BaseViewHolder, item: TrainingCenterCompulsoryTabItemViewVo) {
    helper.getView<TextView>(R.id.mTxtCourseTc2State).text = item.title
    helper.getView<TextView>(R.id.mTvCourseDesc).text = item.desc
    val areaLabel = helper.getView<TextView>(R.id.mTxtCourseArea)
    areaLabel.text = item.area
    helper.getView<TextView>(R.id.mTxtCourseSubTitle).text = item.subTitle
    ImageLoader.loadImage(mContext,
            item.teacherAvatar,
            ConvertUtils.dp2px(60f),
            ConvertUtils.dp2px(60f),
            helper.getView(R.id.teacher_cover))

    if (item.isLock) {
      helper.getView<ImageView>(R.id.lock).visibility = View.VISIBLE
    } else {
      helper.getView<ImageView>(R.id.lock).visibility = View.GONE
    }
    // sortIcon sits in the header, so each row bind sets it from the role of the latest load.
    if (role === GroupMemberRole.ADMIN) {
      sortIcon?.visibility = View.VISIBLE
    } else {
      sortIcon?.visibility = View.GONE
    }

    ViewClickUtil.setOnDebouncedClickListener(helper.itemView, object : ViewClickUtil.ClickAction {
      override fun perform() {
        // Authority is checked before the lock state: without authority even unlocked courses only
        // show the dialog offering a call to the service number.
        if(pageViewVo!!.isHasAuthority){
          if (item.isLock) {
            ToastUtil.showToast(getString(R.string.text_please_wait_tips))
          } else {
            // Unlocked courses open the detail screen keyed by the row's courseId.
            KtMemberIdsMoreAct.open(mContext, KtMemberIdsMoreAct.reservedCode, entityId = item.courseId)
          }
        }else{
            val alert = AlertDialog.Builder(mContext)
            alert.setTitle("未购买园所产品")
            alert.setMessage("抱歉贵园所还未开通相应服务，园所管理员可联系园所顾问咨询开通。")
            alert.setPositiveButton("知道了") { dialog, _ -> dialog?.dismiss() }
            alert.setNegativeButton("立即咨询") { dialog, _ ->
                dialog?.dismiss()
                PhoneUtils.dialNumber(mContext,ViewFormatUtils.getResString(R.string.service_call))
            }
            alert.show()
        }
      }
    })

    // 只有管理员可以切换修为阶段
    ViewClickUtil.setOnDebouncedClickListener(levelList, object : ViewClickUtil.ClickAction {
      override fun perform() {
        // Role is read when the click happens, not when the listener is attached, so the latest
        // loaded role decides whether the picker opens.
        if (role === GroupMemberRole.ADMIN) {
          showLevelPopup(object : ShowDismissCallback {
            override fun onShow() {
              updateSortIcon(true)
            }

            override fun dismiss() {
              updateSortIcon(false)
            }
          })
        }

      }
    })
  }


  private fun updateSortIcon(isOpen: Boolean) {
    if (isOpen) {
      sortIcon?.setImageResource(R.drawable.filter_arraw_up)
    } else {
      sortIcon?.setImageResource(R.drawable.filter_arraw_down)
    }
  }

  private fun showLevelPopup(callback: ShowDismissCallback) {
    // The popup is created once and reused; the callback from the first call is the one its
    // dismiss listener keeps.
    if (levelPop == null) {
      levelPop = CourseLevelLinearPop(mContext, object : CourseLevelLinearPop.OnLevelSelectedListener {
        override fun onLevelSelected(position: Int, headerTitle: String) {
          // The popup position maps to a level in order, e.g. position 2 gives L3; any unexpected
          // position gives L1.
          var selectedLevel = when (position) {
            0 -> CourseLevel.L1
            1 -> CourseLevel.L2
            2 -> CourseLevel.L3
            3 -> CourseLevel.L4
            else -> CourseLevel.L1
          }
          courseLevel = selectedLevel
          // The header takes the popup's own title text here rather than going through
          // setLevelText.
          ViewUtils.setText(headerTitle, levelTitle)
          // Reloads through the same level check as the first load; since the picker opens only
          // for admins, the server normally reports the admin role and the chosen level is kept.
          createDataSource()
        }
      })
      levelPop!!.setOnDismissListener { callback.dismiss() }
    }
    // Tapping the header again while the popup is open closes it instead of reopening it.
    if (levelPop!!.isShowing) {
      levelPop!!.dismissWithAnimation()
    } else {
      // onShow runs before showing, so the arrow points up as the list drops down; closing runs
      // dismiss through the popup's dismiss listener and turns it back down.
      callback.onShow()
      levelPop!!.showAsDropDown(levelList)
    }
  }

  /**
   * Lets the popup's open and close events drive the header arrow icon.
   */
  interface ShowDismissCallback {
    fun onShow()

    fun dismiss()
  }

  override fun getItemLayoutRes(): Int {
    return R.layout.item_required_course
  }

}
