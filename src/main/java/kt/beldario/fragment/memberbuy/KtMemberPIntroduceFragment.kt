/*
 * Shows the personal-member introduction screen. It has a vertical list of image pieces that
 * ConfigImageLoader delivers under the key "member_p_intro", plus buttons for an exclusive-service
 * web page, buying, calling and customer-service chat. initViews creates the adapter before it
 * starts the image request, so results that reach onImagesSplit have an adapter to fill. Those
 * results are posted to the UI thread before the adapter is changed. The buy button decides at
 * click time whether to open a configured web link or the native purchase screen.
 */
package kt.beldario.fragment.memberbuy

import androidx.recyclerview.widget.LinearLayoutManager

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.evtaza.jdkit_library.helper.PhoneUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils

import app.draft2.AppConfig
import app.draft2.BitmapPiece
import app.draft2.ConfigImageLoader
import app.draft2.WxUtils

import kotlinx.android.synthetic.main.fragment_member_p_introduce.*

import kt.base.baseui.SimpleBaseFragment
import kt.bean.KtAppConfigViewVo
import kt.beldario.activity.memberarea.KtPersonalMemberBuyActivity
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.adapter.KtMemberBuyLongImgContainerAdapter

class KtMemberPIntroduceFragment : SimpleBaseFragment() , ConfigImageLoader.ImageListener {

    /**
     * Assigned only in initViews. It stays null when the layout has no mRecyclerView, and then
     * onImagesSplit drops the images through the safe call.
     */
    var memberAdapter:KtMemberBuyLongImgContainerAdapter?=null
        private set

    /**
     * Left empty, so resolved config values are ignored and only split images change this screen.
     */
    override fun onConfigResolved(key: String, flag: Int, value: String?) {

    }

    /**
     * Posts the work with runOnUiThread because the adapter must be changed on the main thread. If
     * the fragment is detached, activity is null and the pieces are dropped.
     */
    override fun onImagesSplit(key: String, images: List<BitmapPiece>?) {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                // Skips the update once the host is finishing, so no rows are added to a list that
                // is being torn down.
                if (!mContext.isFinishing()) {
                    // Only the key requested in initViews is handled, and pieces for any other key
                    // are ignored.
                    when (key) {
                        "member_p_intro" -> memberAdapter?.addAllData(images)
                    }

                }
            }
        });


    }

    override fun getLayoutId(): Int =R.layout.fragment_member_p_introduce

    override fun initViews() {
        // All list setup and the image request sit inside this check, so no load starts when the
        // view is missing.
        if(mRecyclerView != null) {
            mRecyclerView?.isVerticalScrollBarEnabled = true
            mRecyclerView?.isFocusableInTouchMode = false

            mRecyclerView?.isNestedScrollingEnabled = false

            memberAdapter = KtMemberBuyLongImgContainerAdapter(mContext)
            mRecyclerView?.adapter = memberAdapter
            mRecyclerView?.layoutManager = LinearLayoutManager(mContext)

            // Requests images only while the adapter holds no items. It passes this fragment as
            // the listener, together with the key and a local drawable resource.
            if (memberAdapter!!.data.isEmpty()) {
                ConfigImageLoader.loadConfigImage(this@KtMemberPIntroduceFragment, "member_p_intro", R.drawable.member_p_long_img)
            }
        }



        ViewUtils.loadImage(go_member_g_introduce, R.drawable.go_member_g_introduce)

        ViewClickUtil.setOnDebouncedClickListener(go_member_g_introduce, object : ViewClickUtil.ClickAction {
            override fun perform() {
                KtWebAct.LAUNCHER.launch(mContext, KtWebEntity().apply {
                    url = ReactUrls.memberExclusiveService
                    canGoBack = false
                    title = "园所会员专享服务"
                    jsonData = "园所会员专享服务"
                })
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(buyBtn, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // 配置了购买链接时打开网页，否则进入会员购买页
                val pacVo: KtAppConfigViewVo? = AppConfig.getConfig("2020-1111-memberP")

                // A config entry with a non-empty value is used as the purchase URL. A missing
                // entry or an empty value instead opens the native purchase screen with -1L, null
                // and a fixed source string.
                if (pacVo != null && pacVo.value != "") {
                    KtWebAct.LAUNCHER.launch(mContext, KtWebEntity().apply {
                        url = pacVo.value
                    })
                } else {
                    KtPersonalMemberBuyActivity.launcher.start(mContext, -1L,
                            null, "enterPersonMemberBuyFromMemberPIntroduceAct")
                }
            }
        })


        // Function references keep the call and consult actions in private methods of this
        // fragment.
        ViewClickUtil.setOnDebouncedClickListener(member_g_fun_call, ::clickCall)

        ViewClickUtil.setOnDebouncedClickListener(member_g_fun_consult, ::clickConsult)


    }

    private fun clickConsult() {
        WxUtils.openCustomerService()
    }

    private fun clickCall() {
        // Dials the number stored in the string resource memberg_call.
        PhoneUtils.dialNumber(mContext, ViewFormatUtils.getResString(R.string.memberg_call))
    }

}
