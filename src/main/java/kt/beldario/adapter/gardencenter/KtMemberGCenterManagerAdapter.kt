/*
 * Displays a member list whose first position is a header and whose other positions are member
 * rows. The header shows name, opened count and expiry from containVo, and each member row shows
 * avatar, name, phone, an admin badge and, with course authority, a course level label. Tapping a
 * member row other than the current user's opens an editor screen. containVo is shared by all rows
 * and must be assigned before member rows bind or are tapped, because those paths dereference it
 * with !!.
 */
package kt.beldario.adapter.gardencenter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.adapter.holder.ButterKnifeViewHolder
import com.velbemex.client.entity.CourseLevel
import kt.bean.GroupMemberViewContainVo
import kt.bean.GroupMemberViewVo
import kt.beldario.activity.gardencenter.KtMemberGCenterAddManagerAct
import kt.beldario.activity.gardencenter.KtMemberGCenterEditorAct

class KtMemberGCenterManagerAdapter(context: Context) : BaseAdapter<ButterKnifeViewHolder, GroupMemberViewVo>(context) {

    /**
     * Member rows, the add button and row clicks read isHasCourseAuthority and startDate through
     * !!, so a null here throws; only the header checks for null first.
     */
    var containVo: GroupMemberViewContainVo? =null

    // 会员
    val normalType = 1

    // 特殊
    private val specialType = 2

    // 头部
    private val topType = 3

    /**
     * Any view type other than special or top, including normalType, gets the plain member layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButterKnifeViewHolder {
        return if (viewType == specialType) {
            ButterKnifeViewHolder(inflateView(R.layout.adapter_item_memberg_special, parent))
        } else if (viewType == topType) {
            ButterKnifeViewHolder(inflateView(R.layout.adapter_item_memberg_special_top, parent))
        } else {
            ButterKnifeViewHolder(inflateView(R.layout.adapter_item_memberg, parent))
        }
    }

    /**
     * Position 0 is always the header and every other position is a member row, so the first data
     * item is bound as the header and its member fields are never shown.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return topType
        }
        return normalType
    }


    /**
     * Converted from 40dp once per adapter and used as both width and height of every circle
     * avatar.
     */
    private var avatarSize = ConvertUtils.dp2px(40f)

    override fun onBindItem(data: GroupMemberViewVo, holder: ButterKnifeViewHolder, position: Int) {
        super.onBindItem(data, holder, position)

        if (getItemViewType(position) == normalType) {

            // The current user's own row hides both the arrow and the course label, whatever the
            // course authority.
            if (UserSession.getCurrentUserId() == data.userId) {//管理员自己不显示课程层级
                ViewUtils.hideView(holder.itemView.findViewById(R.id.arrow) as ImageView)
                ViewUtils.hideView(holder.itemView.findViewById(R.id.courseType) as TextView)
            }else{
                // With course authority the arrow and the label both show; each of L1 to L4 maps
                // to its own label, and any other level gets an empty label.
                if (containVo!!.isHasCourseAuthority) {
                    ViewUtils.showView(holder.itemView.findViewById(R.id.arrow) as ImageView)
                    ViewUtils.showView(holder.itemView.findViewById(R.id.courseType) as TextView)
                    val courseText = when (data.courseLevel) {
                        CourseLevel.L1 -> "新手教师培训"
                        CourseLevel.L2 -> "成熟教师培训"
                        CourseLevel.L3 -> "骨干教师培训"
                        CourseLevel.L4 -> "管理岗教师培训"
                        else -> ""
                    }
                    ViewUtils.setText(courseText, holder.itemView.findViewById(R.id.courseType) as TextView)
                } else {
                    // Without course authority only the arrow shows.
                    ViewUtils.showView(holder.itemView.findViewById(R.id.arrow) as ImageView)
                    ViewUtils.hideView(holder.itemView.findViewById(R.id.courseType) as TextView)
                }
            }

            // 是否为注册用户
            if (data.isRegisterUser) {
                // Registered users get their loaded avatar and the darker text colour; the name
                // falls back to userName when realName is null or empty.
                ImageLoader.loadSizedCircleAvatar(context, data.avatar, avatarSize, avatarSize, holder.itemView.findViewById(R.id.avatar) as ImageView)
                ViewUtils.setTextColorRes(holder.itemView.findViewById(R.id.nickname) as TextView, R.color.text_gray_333)
                val nickname = if (TextUtils.isEmpty(data.realName)) {
                    data.userName
                } else {
                    data.realName
                }
                ViewUtils.setText(nickname, holder.itemView.findViewById(R.id.nickname) as TextView)
            }else{
                // Each view is set in both branches because holders are recycled and would
                // otherwise keep the previous row's avatar, colour or name.
                ImageLoader.loadResIdCircle(context,R.drawable.chat_default_user_avatar,holder.itemView.findViewById(R.id.avatar) as ImageView)
                ViewUtils.setTextColorRes(holder.itemView.findViewById(R.id.nickname) as TextView, R.color.text_gray)
                ViewUtils.setText(data.userName, holder.itemView.findViewById(R.id.nickname) as TextView)
            }

            //电话号码
            ViewUtils.setText(data.phone ?: "", holder.itemView.findViewById(R.id.phoneNumber) as TextView)

            //园所管理员
            if (data.groupMemberAdmin) {
                ViewUtils.showView(holder.itemView.findViewById(R.id.gardenManager) as TextView)
            } else {
                ViewUtils.hideView(holder.itemView.findViewById(R.id.gardenManager) as TextView)
            }

        } else if (getItemViewType(position) == specialType) {
            // With no places left, the total is shown and the add button is hidden; otherwise the
            // remaining count shows in gold between grey text, e.g. 3 gives 还有 then 3个 then 会员名额.
            if (data.remainedMemberNums == 0) {
                ViewUtils.setHtmlText(
                        "${data.totalGroupMemberNums}位园所会员名额均已开通"
                        , holder.itemView.findViewById(R.id.gardenLastCount) as TextView
                )
                ViewUtils.hideView(holder.itemView.findViewById(R.id.addGardener) as TextView)
            } else {
                val lastCount = "<font color='#999999'>还有</font><font color='#CF9C38'>${data.remainedMemberNums}个</font><font color='#999999'>会员名额</font>"
                ViewUtils.setHtmlText(lastCount, holder.itemView.findViewById(R.id.gardenLastCount) as TextView)
                ViewUtils.showView(holder.itemView.findViewById(R.id.addGardener) as TextView)
                // The add screen receives the authority flag, and context must be an Activity for
                // this cast to succeed.
                ViewClickUtil.setOnLoginRequiredClickListenerForContext(holder.itemView.findViewById(R.id.addGardener) as TextView, context, object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        KtMemberGCenterAddManagerAct.launcher.start(context as Activity,containVo!!.isHasCourseAuthority)
                    }
                })
            }
        }else if (getItemViewType(position) == topType) {
            //园所的一些简要介绍内容的头部
            if (containVo!=null){
                // If containVo is still null, the header keeps whatever its layout or a previous
                // bind left.
                val vo = containVo!!
                ViewUtils.setText(vo.kName, holder.itemView.findViewById(R.id.gardenName) as TextView)
                ViewUtils.setText("已开通园所会员老师${vo.openedCount}人",holder.itemView.findViewById(R.id.gardenDesc) as TextView)
                // expiredDate is formatted as yyyy-MM-dd, followed by the expiry suffix.
                ViewUtils.setText("${TimeUtils.date2String(vo.expiredDate, "yyyy-MM-dd")}到期", holder.itemView.findViewById(R.id.gardenExpireTime) as TextView)
            }
        }

        //设置点击事件
        ViewClickUtil.setOnLoginRequiredClickListenerForContext(holder.itemView, context, object : ViewClickUtil.ClickAction {
            // This listener is set on every row kind, but only member rows act on it, so tapping
            // the header does nothing.
            override fun perform() {
                if (getItemViewType(position) == normalType ) {
                    if (UserSession.getCurrentUserId()!=data.userId){
                        // Editing is blocked on the current user's own row, which also hides its
                        // arrow. The editor gets the item, the authority flag and startDate in
                        // milliseconds.
                        KtMemberGCenterEditorAct.launcher.start(context as Activity,data,containVo!!.isHasCourseAuthority,containVo!!.startDate.time)
                    }


                }
            }
        })
    }
}
