/*
 * Shows centered probation-membership popups over an activity, choosing the layout, button labels,
 * content class and button actions from a kind code. showPopForKind turns each recognised kind
 * into one showPopDialog call. In that call, the confirm and deny callbacks log a click labelled
 * with the button text and dismiss the popup, and some of them then start a follow-up screen or
 * action; the create callback logs a show event. showPopDialog sets up a DefaultPopBuild and shows
 * the built window at the center of the activity's content view. The guided flag is shared state
 * that the claim flow sets.
 */
package com.velbemex.client.widget.pop.address

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.login.ui.BindPhoneForUserSettingActivity
import com.velbemex.client.login.ui.ILoginActivity
import com.velbemex.client.widget.pop.base.BuiltPopWindow
import com.velbemex.client.widget.pop.base.DefaultPopBuild
import com.velbemex.client.widget.pop.base.PopContentView
import com.velbemex.client.widget.pop.base.PopDismissHandler
import com.evtaza.jdkit_library.helper.PhoneUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import app.track.TrackEvents
import app.draft2.MiniProgramIds
import app.draft2.WxUtils
import kt.api.helper.TrailHelper
import kt.bean.CommonAPIResultVo
import kt.beldario.activity.gardencenter.KtMemberGCenterManagerAct
import kt.beldario.activity.memberids.KtMemberIndependentAct
import kt.beldario.activity.memberinfo.KtMemberInfoNeoAct
import kt.strategy.normalpop.ProbationGExceedSix
import kt.strategy.normalpop.ProbationGLoginImpl
import kt.strategy.normalpop.ProbationGTransitImpl
import kt.strategy.normalpop.ProbationGTransitImpl2
import kt.strategy.normalpop.ProbationGVideoHelpImpl

/**
 * Has no instance members; callers use the companion object directly.
 */
class ProbationPop {

    companion object {
        val noneKind: Int = 0
        /**
         * The kind codes are compared by showPopForKind, and their private setters allow changes
         * only from inside this companion object.
         */
        var videoKind = 1
            private set
        var claimKind = 2
            private set
        var inviteKind = 3
            private set
        var consultKind = 4
            private set
        var exceedKind = 5
            private set

        /**
         * Turns on the member-trail flag in UserSession only if it is off, then opens the
         * independent-member screen with true.
         */
        fun showIndependentMember(context: Context) {
            if (!UserSession.isMemberGTrail()) {
                UserSession.setMemberTrail(true)
            }
            KtMemberIndependentAct.launch(context, true)
        }

        /**
         * Set to true when the trial request returns TRIAL_KINDERGARTEN_COMPLETION, and not reset
         * anywhere here.
         */
        var guided : Boolean = false

        /**
         * A kind matching none of the codes shows nothing. toAct becomes the builder tag only for
         * inviteKind and consultKind, and popHandler is passed on only for exceedKind.
         */
        fun showPopForKind(activity: Activity, kind: Int, popHandler: PopDismissHandler? = null,  toAct : Any? = null) {
            // noneKind and claimKind share the same claim popup.
            if (kind == noneKind || kind == claimKind) {
                showPopDialog(activity,"立即领取","暂不领取",
                    R.layout.pop_probation_memberg,
                        ProbationGLoginImpl::class.java,
                        {
                            AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.probationPopClick(), "立即领取")
                            it?.dismissPop()
                            // The same miniId is the page source for both the trial request and
                            // the member-info screen opened below.
                            val miniId = MiniProgramIds.forKind(kind)
                            // The trial result is handled by comparing vo.code with StatusCode
                            // strings. A null vo, or a code outside these four, matches no branch,
                            // so nothing happens after the dismiss.
                            TrailHelper.loader.loadTrailByRole(pageFrom = miniId, observer = object : ErrorHandlingSubscriber<CommonAPIResultVo>() {
                                public override fun onSuccess(vo: CommonAPIResultVo?) {
                                    // On OK the member-trail flag is set and the
                                    // independent-member screen opens.
                                    if (StatusCode.OK.toString() == vo?.code) {
                                        showIndependentMember(activity)
                                    } else if (StatusCode.TRIAL_KINDERGARTEN_COMPLETION.toString() == vo?.code) {
                                        guided = true
                                        KtMemberInfoNeoAct.launchWithPageFrom(activity, pageFrom = miniId)
                                    } else if (StatusCode.TRIAL_LOGINID_COMPLETION.toString() == vo?.code) {
                                        // Opens the login flow targeting
                                        // BindPhoneForUserSettingActivity, with all four
                                        // credential strings empty.
                                        ILoginActivity.launchWithCredentials(activity, BindPhoneForUserSettingActivity::class.java, "", "", "", "")
                                    } else if (StatusCode.FAIL.toString() == vo?.code) {
                                        // On FAIL the server message is shown as a toast.
                                        ToastUtil.safeToast(vo?.msg)
                                    }
                                }
                            })
                        },
                        ok@{
                            AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.probationPopClick(), "暂不领取")
                            it?.dismissPop()
                        },finish@{
                            AnalyticsUtils.trackEvent(TrackEvents.AppConfig.probationClaimShow())
                        })
            } else if (kind == videoKind) {
                showPopDialog(activity, "知道了", "联系客服", R.layout.pop_probation_memberg_video,
                        ProbationGVideoHelpImpl::class.java,{
                             AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.probationPopClick(), "知道了")
                            it?.dismissPop()
                        },ok@{
                            // The contact button logs its label, dismisses, and then opens
                            // customer service through WxUtils.
                            AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.probationPopClick(), "联系客服")
                    it?.dismissPop()
                            WxUtils.openCustomerService()
                        },finish@{
                            AnalyticsUtils.trackEvent(TrackEvents.AppConfig.probationVideoShow())
                        })
            } else if (kind == inviteKind) {
                showPopDialog(activity, "邀请成员", "暂不邀请", R.layout.pop_probation_memberg,
                        ProbationGTransitImpl::class.java, {
                    AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.probationPopClick(), "邀请成员")
                    it?.dismissPop()
                    // Inviting opens the group-center manager screen for this activity.
                    KtMemberGCenterManagerAct.launcher.start(activity)
                }, ok@{
                    AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.probationPopClick(), "暂不邀请")
                    it?.dismissPop()
                },finish@{
                    AnalyticsUtils.trackEvent(TrackEvents.AppConfig.probationInviteShow())
                }, toAct
                )
            } else if (kind == consultKind) {

                showPopDialog(activity, "立即咨询", "再试用看看", R.layout.pop_probation_memberg,
                        ProbationGTransitImpl2::class.java,{

                    AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.probationPopClick(), "立即咨询")
                    it?.dismissPop()
                     // Dials the number held in the memberg_call string resource.
                     PhoneUtils.dialNumber(activity, ViewFormatUtils.getString(R.string.memberg_call))
                },ok@{
                    AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.probationPopClick(), "再试用看看")
                    it?.dismissPop()
                },finish@{
                    AnalyticsUtils.trackEvent(TrackEvents.AppConfig.probationConsultShow())
                }, toAct
                )
            } else if (kind == exceedKind) {
                // Uses its own layout, passes no tag, and hands the caller's popHandler to the
                // builder.
                showPopDialog(activity, "购买素材", "知道了", R.layout.pop_feed_probation_member,
                        ProbationGExceedSix::class.java ,{

                    AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.probationPopClick(), "购买素材")
                    it?.dismissPop()
                    // After dismissing, reads the handler back through the content view's builder
                    // and calls onDismiss on it; if no handler was given, the chain yields null
                    // and nothing is called.
                    it?.getPopContentView()?.build?.getPopHandler()?.onDismiss()
                },ok@{
                    // The label differs from the video popup's "知道了", so these clicks are logged
                    // under their own label.
                    AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.probationPopClick(), "知道了超出")
                    it?.dismissPop()
                },finish@{
                    AnalyticsUtils.trackEvent(TrackEvents.AppConfig.probationExceedShow())
                },null,popHandler)
            }
        }

        /**
         * confirmFunc and denyFunc receive the built window, which may be null, so callers use
         * safe calls on it. createFunc defaults to null, and toAct and popHandler are only stored
         * on the builder.
         */
        fun showPopDialog(activity : Activity,
                          confrimMsg: String, denyMsg: String,
                          layoutId: Int, clazz: Class<out PopContentView>,
                          confirmFunc: (BuiltPopWindow?)->Unit,
                          denyFunc: (BuiltPopWindow?)->Unit,
                          createFunc: ((BuiltPopWindow?) -> Unit)? = null,
                          toAct : Any? = null, popHandler: PopDismissHandler? = null){
            // The anchor comes from the activity window's decor view, looked up by
            // android.R.id.content.
            var window = activity.window
            val builder = DefaultPopBuild(activity)
            builder.setConfirmMsg(confrimMsg)
            builder.setDenyMsg(denyMsg)
            builder.setTag(toAct)
            builder.setPopHandler(popHandler)
            // Size and content are given as lambdas that return the layout id and the content
            // class.
            builder.setContentSize { layoutId }
            builder.setContentBuilder { clazz }
            builder.setConfirmListener(confirmFunc)
            builder.setDenyListener(denyFunc)
            builder.setCreateListener(createFunc)
            // Gravity.CENTER with zero x and y offsets places the popup at the center of the
            // content view.
            builder.build().showAtLocation(window.getDecorView().findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
        }
    }


}
