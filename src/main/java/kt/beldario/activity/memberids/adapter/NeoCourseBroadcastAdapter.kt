/*
 * Binds broadcast entries to list rows that show a 50dp cover, the title, the formatted start time
 * and a reservation button. The button's text and look depend on the entry's reserved flag.
 * Tapping the button on an unreserved entry builds a carousel reservation and submits it through
 * MemberRightHelper. Tapping it on a reserved entry opens the broadcast through
 * KtMemberIdsPageNeoAdapter. The kindergarten and user ids for the reservation come from the
 * parent adapter's centerPageVo, so they can be null if that page data is absent.
 */
package kt.beldario.activity.memberids.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.api.helper.MemberRightHelper
import kt.bean.kgids.FakeBroadcastViewVo
import kt.bean.kgids.ReservationEntityType
import kt.bean.kgids.ReservationUsage
import kt.bean.kgids.ReservationVo

class NeoCourseBroadcastAdapter(layoutId: Int, data: List<FakeBroadcastViewVo>?, private val adapter: KtMemberIdsPageNeoAdapter<*>, entity: MultiItemEntity?) : BaseQuickAdapter<FakeBroadcastViewVo, BaseViewHolder>(layoutId, data) {

    override fun convert(baseViewHolder: BaseViewHolder?, vo: FakeBroadcastViewVo?) {
        baseViewHolder?.run {

            val imageCover = this.getView<ImageView>(R.id.member_center_live_image)
            val dateFormat = TimeUtils.date2String(vo?.broadcastStartDate, "MM月dd日 HH:mm")
            ImageLoader.loadImageSized(mContext, vo?.image, ConvertUtils.dp2px(50f), ConvertUtils.dp2px(50f), imageCover)
            ViewUtils.setText(vo?.title, this.getView<TextView>(R.id.member_center_live_title))
            ViewUtils.setText("时间：$dateFormat", this.getView<TextView>(R.id.member_center_live_date))

            val btnReservation = this.getView<TextView>(R.id.member_center_live_btn)
            // vo is asserted non-null from here on, so a null item throws, although the lines
            // above tolerate null. Only the unreserved branch changes the text colour and
            // background.
            if (vo!!.reserved) {
                btnReservation.text = "我已预约"
            } else {
                btnReservation.text = "立即预约"
                btnReservation.setTextColor(Color.parseColor("#C08C26"))
                btnReservation.setBackgroundResource(R.drawable.corner_color_c08c26_18dp)
            }
            // The click re-reads vo.reserved when tapped rather than capturing it at bind time.
            // The ReservationCallback receives the button view itself.
            ViewClickUtil.setOnDebouncedClickListener(btnReservation) {
                if (!vo.reserved) {
                    val reservation = ReservationVo()
                    reservation.kid = adapter.centerPageVo?.kindergartenId
                    reservation.userId = adapter.centerPageVo?.userId
                    reservation.entityId = vo.carouselId
                    // The type and usages values tie the reservation to a carousel broadcast, with
                    // carouselId as its entity id.
                    reservation.type = ReservationEntityType.CAROUSEL
                    reservation.usages = ReservationUsage.CAROUSEL_BROADCAST
                    MemberRightHelper.addBroadcast(reservation, ReservationCallback(btnReservation))
                } else {
                    KtMemberIdsPageNeoAdapter.openFakeBroadcast(mContext, vo)
                }
            }
        }
    }
}
