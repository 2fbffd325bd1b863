/*
 * Shows a paged list of certificates earned by the user whose id is passed in the fragment
 * arguments. The base fragment drives the flow: onPrepare reads the id, then createDataSource
 * requests one page and hands the result to showList. convertItem fills each row from a
 * UserCertVo. Tapping a row opens one shared popup with that certificate's image. newInstance adds
 * the title to the supplied Bundle, or to a new one if none is given.
 */
package kt.beldario.fragment.memberids

import android.os.Bundle
import android.view.Gravity

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.UserCertVo

import app.image.ImageLoader

import rx.Subscription

import kt.api.helper.CertHelper
import kt.base.baseui.SimpleRecyclerViewBaseFragment
import kt.widget.decoration.FirstItemTopSpacingDecoration
import kt.widget.pop.KtCertificatePop

class KtMyCertificatesFragment : SimpleRecyclerViewBaseFragment<UserCertVo>() {

    /**
     * Stays null until onPrepare runs, and createDataSource asserts it with !!, so onPrepare must
     * come first.
     */
    private var userId: Long? = null

    /**
     * Holds a single popup for the whole list: it is built on the first tap and then only
     * re-pointed to each newly tapped certificate's image.
     */
    var certificatePop: KtCertificatePop? = null

    override fun onPrepare() {
        // Bundle.getLong returns 0 when the "userid" key is absent, so a missing id becomes 0
        // rather than null.
        userId = arguments!!.getLong("userid")
    }

    override fun createDataSource(): Subscription? {
        // Depends on onPrepare having set userId; page decides which page the request
        // fetches.
        return CertHelper.loadUserCertsByUserId(userId!!, page,
                object : ErrorHandlingSubscriber<List<UserCertVo>>() {
                    override fun onSuccess(result: List<UserCertVo>) {
                        showList(result)
                    }
                })
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return FirstItemTopSpacingDecoration()
    }

    override fun convertItem(helper: BaseViewHolder, item: UserCertVo) {

        // The pattern produces a zero-padded year, month and day, each followed by its Chinese
        // unit character.
        val time = TimeUtils.date2String(item.createDate, "yyyy年MM月dd日")

        ImageLoader.loadCachedPlain(mContext, item.certImg, helper.itemView.findViewById(R.id.my_certificates))

        ViewUtils.setText("$time 学习课程获得", helper.itemView.findViewById(R.id.get_time))

        // Shows scheduleName when it has text and falls back to courseTitle when it is null or
        // empty.
        val certificateTitle = if (item.scheduleName.isNullOrEmpty()) {
            item.courseTitle
        } else {
            item.scheduleName
        }

        ViewUtils.setText(certificateTitle, helper.itemView.findViewById(R.id.certificate_title))

        // The listener captures this row's item, so a tap shows the certificate that is bound to
        // the row at that moment.
        ViewClickUtil.setOnDebouncedClickListener(helper.itemView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (certificatePop == null) {
                    certificatePop = KtCertificatePop(mContext, item.certImg)
                } else {
                    certificatePop!!.setCertificateUrl(item.certImg)
                }

                certificatePop!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
            }
        })
    }

    override fun getEmptyLayoutRes(): Int {
        return R.layout.item_my_certificates_empty
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_my_certificates
    }

    companion object {

        fun newInstance(title: String, bundle: Bundle?): KtMyCertificatesFragment {
            // A Bundle from the caller is reused and changed in place; it should already hold
            // "userid" for onPrepare to read.
            val args = bundle ?: Bundle()
            args!!.putString("tag", title)
            val fragment = KtMyCertificatesFragment()
            fragment.setArguments(args)

            return fragment
        }
    }
}
