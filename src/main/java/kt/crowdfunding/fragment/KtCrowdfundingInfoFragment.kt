/*
 * Shows one crowdfunding bargain: it reads the bargain id from the host activity's intent, fetches
 * the bargain record, then fills in the product card, the progress bar, the share button and the
 * supporter list, and runs a countdown. The fetched record is held in bargainVo and shared by
 * every display method. The countdown reduces that record's timeLeft in place, driven by Handler
 * messages every 100 ms. When it runs out, the record is fetched again. The back key is routed
 * here so that an open rule or share popup is dismissed before the screen closes.
 */
package kt.crowdfunding.fragment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow
import app.image.ImageLoader
import kotlinx.android.synthetic.main.fragment_crowdfundinginfo.*
import kt.bean.KtCommonAPIResultVo
import kt.bean.KtUserGroupBargainViewVo
import kt.crowdfunding.CountdownFormatter
import kt.crowdfunding.CrowdfundingRepository
import kt.crowdfunding.activity.KtCrowdfundingDetailAct
import kt.crowdfunding.adapter.KtBargainLogAdapter
import kt.crowdfunding.pop.KtCrowdfundingInfoSharePop
import kt.crowdfunding.pop.KtTransparentCrowdfundingInfoSharePop

class KtCrowdfundingInfoFragment: ExpandBaseFragment(), BaseActivity.BackPressCallback{

    /**
     * -1 means no id was supplied; loadData checks for it and skips the fetch.
     */
    var crowdfundingId:Long = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_crowdfundinginfo
    }

    override fun initViews() {
        super.initViews()
        // The host activity's intent supplies the id, and -1 is the default when the extra is
        // missing.
        crowdfundingId = mContext.intent.getLongExtra("EXTRA_FOR_CROWDFUNDINGINFO_ID",-1)
        if(crowdfundingId == -1L){
            ToastUtil.safeToast("数据异常，请稍后再试")
            mContext.onBackPressed()//退出界面
        }
        // The order hour, minutes, second, msec is the order in which the views are handed to
        // CountdownFormatter.bindCountdown.
        countDownViews = arrayOf<TextView>(
           countDownHour,
           countDownMinutes,
           countDownSecond,
           countDownMsec)
        (mContext as BaseActivity).setBackPressCallback( this)
        bindClickListeners()
        loadData()
    }

    fun loadData(){
        if(crowdfundingId != -1L){
            CrowdfundingRepository.calls.getBargainInApp(crowdfundingId,object :ErrorHandlingSubscriber<KtCommonAPIResultVo<KtUserGroupBargainViewVo>>(){
                override fun onSuccess(t: KtCommonAPIResultVo<KtUserGroupBargainViewVo>?) {
                    // The response can arrive after the view is destroyed; touching the synthetic
                    // view properties then would fail, so the result is dropped.
                    if(this@KtCrowdfundingInfoFragment.view == null) return
                    if(t != null && t.data != null){
                        bargainVo = t.data
                        // Passing true makes a record that has already expired stop at the expired
                        // label instead of fetching again, which would otherwise repeat the fetch
                        // endlessly.
                        dispatchCountDown(H_NEED_CHECK_TIME,true)
                        showProductInfo()
                        showProgress()
                        updateShareButton()
                        showSupporters()
                        //检查一次引导弹框
                        val _crowdfundingId = AppPreferences.getCrowdfundingFirst()
                        // The share guide popup opens only when the id stored in preferences
                        // equals this bargain's id.
                        if(_crowdfundingId!= null && _crowdfundingId.equals(crowdfundingId)){
                            showSharePop(true)
                        }
                    }
                }
            })
        }else{
            ToastUtil.safeToast("数据异常，请稍后再试")
        }
    }

    private var ruleDialog: BasicFunctionOnlyConfirmPopWindow?=null
    private var shareDialog: KtCrowdfundingInfoSharePop? =null
    private var transparentShareDialog:KtTransparentCrowdfundingInfoSharePop? = null
    var bargainVo : KtUserGroupBargainViewVo?=null
    private var countDownViews:Array<TextView>?=null

    companion object {
        private const val H_NEED_CHECK_TIME = 111
        private const val H_UI = 112
    }

    /**
     * Each handled message schedules the next one with the other code, so the two codes alternate
     * and keep a single chain running; any other code also continues the chain.
     */
    private val handler = object:Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                H_NEED_CHECK_TIME ->{
                    dispatchCountDown(H_UI)
                }
                H_UI ->{
                    dispatchCountDown(H_NEED_CHECK_TIME,false)
                }
                else ->{
                    dispatchCountDown(H_UI,false)
                }
            }
        }
    }

    /**
     * Pending countdown messages are removed so the chain cannot touch the views or reload after
     * they are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeMessages(H_NEED_CHECK_TIME)
        handler.removeMessages(H_UI)
    }

    /**
     * Shows the current timeLeft, then either schedules the next tick and subtracts the same 100
     * as the delay, or marks the bargain expired. For example, 250 is shown as 250, 150 and 50; on
     * the fourth tick it is -50, which ends the countdown and triggers a reload unless
     * needJudgeType is true. bargainVo and countDownViews must already be set.
     */
    private fun dispatchCountDown(what:Int,needJudgeType:Boolean = false){
        CountdownFormatter.bindCountdown(countDownViews!!,bargainVo!!.timeLeft)
        if(bargainVo!!.timeLeft > 0){//还需要处理
            val msg = Message.obtain()
            msg.what = what
            handler.sendMessageDelayed(msg,100)
            bargainVo!!.timeLeft =  bargainVo!!.timeLeft - 100
        }else{
            countDownEnd()
            if(needJudgeType){
                return
            }else{
                loadData()//重新拉取数据
            }
        }
    }


    private fun countDownEnd(){
        ViewUtils.setText("已过期",crowdfundinginfoCountDownTV)
    }


    private fun bindClickListeners(){
        titleBar.setBackClickListener (object:ViewClickUtil.ClickAction{
            override fun perform() {
                mContext.onBackPressed()
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(crowdfundingInfoActivityRule,object:ViewClickUtil.ClickAction{
            override fun perform() {
                showRulePop()
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(crowdfundingInfoCardView,object:ViewClickUtil.ClickAction{
            override fun perform() {
                // The card opens the detail screen only after a record with product data has
                // loaded.
                if(bargainVo != null&&bargainVo!!.groupBargainProductViewVo != null){
                    KtCrowdfundingDetailAct.launch(mContext,bargainVo!!.groupBargainProductViewVo)
                }
            }
        })
    }



    private fun showRulePop(){
        if(ruleDialog == null){
           // The popup is created once and reused on later clicks.
           ruleDialog =  BasicFunctionOnlyConfirmPopWindow(mContext,R.layout.pop_crowdfunding_rule)
        }
        if(!isRuleShowing()){
            ruleDialog?.showAtLocation(rootView,Gravity.CENTER,0,0)
        }
    }

    private fun showSharePop(firstTimeShare: Boolean){
        // True comes from the first-visit check in loadData. False comes from the share button and
        // uses the transparent popup.
        if(firstTimeShare){
            if(shareDialog == null){
                shareDialog =   KtCrowdfundingInfoSharePop(mContext)
            }
            if(!isShareShowing()){
                shareDialog?.setBargainVo(bargainVo!!)
                shareDialog?.showAtLocation(rootView,Gravity.CENTER,0,0)
            }
        }else{
            if(transparentShareDialog == null){
                transparentShareDialog =   KtTransparentCrowdfundingInfoSharePop(mContext)
            }
            if(!isTransparentShareShowing()){
                transparentShareDialog?.setBargainVo(bargainVo!!)
                transparentShareDialog?.showAtLocation(rootView,Gravity.CENTER,0,0)
            }
        }
    }

    /**
     * 处理返回键
     */
    override fun allowBack(): Boolean {
        // Returning false keeps the screen open. Only the rule popup and the first share popup are
        // checked here.
        if(isRuleShowing()){
            ruleDialog!!.dismissWithAnimation()
            return false
        }else if(isShareShowing()){
            shareDialog!!.dismissWithAnimation()
            return false
        }
        return true
    }

    private fun isRuleShowing():Boolean{
        return ruleDialog != null && ruleDialog!!.isShowing
    }


    private fun isShareShowing():Boolean{
        return shareDialog != null && shareDialog!!.isShowing()
    }

    private fun isTransparentShareShowing():Boolean{
        return transparentShareDialog != null && transparentShareDialog!!.isShowing()
    }

    /**
     * 显示产品信息
     */
    private fun showProductInfo(){
        if(bargainVo == null || bargainVo!!.groupBargainProductViewVo == null) return
        // The cover is loaded at 115 dp, converted to pixels, for both width and height.
        val imageSize =  ConvertUtils.dp2px( 115f)
        ImageLoader.loadRounded(mContext,bargainVo!!.groupBargainProductViewVo.outerImg,crowdfundingInfocoverimg,imageSize,imageSize)
        ViewUtils.setText(bargainVo!!.groupBargainProductViewVo.name,crowdfundingInfoTitle)
        ViewUtils.setText("价值"+bargainVo!!.groupBargainProductViewVo.cash+"元",crowdfundingInfoPrice)
    }

    /**
     * 显示助力进度
     */
    private fun showProgress(){
        val  _nowProgress = bargainVo?.currentBargainAmount!!.toFloat()//目前助力到
        val  _targetProgress = bargainVo?.needBargainAmount!!.toFloat()//目标助力到
        val  _zoom = 100
        // Scaling by 100, rounding and dividing again keeps two decimals. For example, 12.345
        // becomes round(1234.5) = 1235, which is shown as 12.35.
        val nowProgress =  ( Math.round(_nowProgress  * _zoom)/_zoom.toFloat())
        ViewUtils.setHtmlText(nowProgress.toString(),crowdfundingInfoProcessTv1)
        // A finished bargain hides the remaining amount. Otherwise the remaining amount is rounded
        // the same way, so a target of 50 with 12.345 reached shows 37.66.
        if(bargainVo?.finished == true){//砍价成功
            ViewUtils.setText("元，",crowdfundingInfoProcessMiddle)
            ViewUtils.setText("",crowdfundingInfoProcessTv2)
            ViewUtils.setText("砍价成功",crowdfundingInfoProcessEnd)
        }else{//未结束
            ViewUtils.setText("元，还差",crowdfundingInfoProcessMiddle)
            ViewUtils.setText("元",crowdfundingInfoProcessEnd)
            ViewUtils.setHtmlText(( Math.round((_targetProgress - _nowProgress)  * _zoom)/_zoom.toFloat()).toString(),crowdfundingInfoProcessTv2)
        }
        // The bar works in hundredths and truncates, so that example gives max 5000 and progress
        // 1234.
        crowdfundingInfoSeekBar.max = ((_targetProgress * _zoom).toInt() )
        crowdfundingInfoSeekBar.progress = (_nowProgress * _zoom).toInt()
        //禁用滑动
        crowdfundingInfoSeekBar.setOnTouchListener (TouchConsumer)
    }

    /**
     * Returning true consumes every touch, so the seek bar cannot be dragged and only displays
     * progress.
     */
    private object TouchConsumer:View.OnTouchListener{
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
           return true
        }
    }

    /**
     * 处理分享按钮
     */
    private fun updateShareButton(){
        var btnText = "";
        var btnBg : Drawable? =null
        var btnTextColor = "";
        if(bargainVo != null){
            if(bargainVo!!.finished){//已经结束
                // Both the finished case and the expired case use the grey background and #999999
                // text, and neither sets a click action.
                btnBg =   mContext.resources.getDrawable(R.drawable.shape_crowdfundinginfo_sharebtn_gray_bg)
                btnText = "砍价成功"
                btnTextColor = "#999999"
            }else{
                if(bargainVo!!.timeLeft > 0){//可以进行砍价
                    btnText = "喊好友来砍价"
                    btnBg =  mContext.resources.getDrawable(R.drawable.selector_member_exchange_commit)
                    btnTextColor = "#ffffff"
                    // The click action is only set while time remains. It checks timeLeft again
                    // because the countdown keeps lowering the same field after the button is
                    // drawn.
                    ViewClickUtil.setOnDebouncedClickListener(crowdfundingInfoShareBtn,object:ViewClickUtil.ClickAction{
                        override fun perform() {
                            if(bargainVo!!.timeLeft > 0)
                                showSharePop(false)
                        }
                    })
                }else{//结束
                    btnText = "砍价已过期"
                    btnBg =  mContext.resources.getDrawable(R.drawable.shape_crowdfundinginfo_sharebtn_gray_bg)
                    btnTextColor = "#999999"
                }
            }
            ViewUtils.setTextColor(crowdfundingInfoShareBtn,Color.parseColor(btnTextColor))
            ViewUtils.setText(btnText,crowdfundingInfoShareBtn)
            crowdfundingInfoShareBtn.background = (btnBg)
        }
    }

    /**
     * 显示助力信息
     */
    private var logAdapter : KtBargainLogAdapter? = null
    private fun showSupporters(){
        if(bargainVo != null){
            // A new adapter is created on every load, so a reload after expiry replaces the list
            // rather than adding to it.
            logAdapter = KtBargainLogAdapter(mContext)
            crowdfundingInfoSupportersRecycler.adapter = logAdapter
            logAdapter!!.addAllData(bargainVo!!.bargainLogVos)
        }
    }
}
