/*
 * Adapts a feed-detail share popup so that its title, description, link and cover image come from
 * values set on this handler, with fixed default texts when those are empty. QQ and WeChat
 * descriptions share one source, and the title read by the popup comes from the same value as
 * `shareDescription`. Before each share, `notifyBefore` may log invite analytics and then calls an
 * optional callback. `bind` stores the context that `notifyBefore` later uses for event logging.
 */
package kt.widget.pop.share.feed

import android.content.Context
import android.view.View
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.FeedDetailViewVo
import com.umeng.analytics.MobclickAgent
import kt.widget.pop.share.KtShareCustomPop
import org.parceler.guava.base.Strings

/**
 * Share handler for feed details
 */
class FeedShareHandler(pop :KtShareCustomPop<FeedDetailViewVo?>?) : FeedSharePop(pop) {

	/**
	 * when set, shares are tracked as registration invites
	 */
	private var inviteRegister          = false

	/**
	 * Called with the share type at the end of `notifyBefore`, whether or not invite tracking ran.
	 */
	private var shareCallback: ((String) -> Unit)? = null
	private var titleText		        = ""
	private var shareDesc		            = ""
	private var shareUrl		            = ""
	private var imageUrl		            = ""

	/**
	 * Logs the invite events only when invite registration is on. It then invokes the callback in
	 * either case. The `to` parameter holds the value returned by `getShareTitle` for the chosen
	 * type.
	 */
	override fun notifyBefore(shareType :String){
		if(inviteRegister){
			val params = HashMap<String, String>()
			params.put("userId", "" + UserSession.getCurrentUserId())
			params.put("to", getShareTitle(shareType))
			AnalyticsUtils.trackEventWithParams("invite_register", params)
			MobclickAgent.onEvent(context, "shareLink")
		}
		shareCallback?.invoke(shareType)
	}

	fun setInviteRegister(value: Boolean) { this.inviteRegister = value }

	fun setShareDesc(value: String) { this.shareDesc = value }

	fun setImageUrl(value: String) { this.imageUrl = value }

	fun setShareTitle(value: String) { this.titleText = value }

	/**
	 * Sets the link itself, not a QQ action. Both `shareLink` and `getDetailUrl` return this
	 * value.
	 */
	fun shareToQq(value: String){ shareUrl = value }

	override fun getQqDescription(): String = getWeChatDescription()

	/**
	 * Returns the current user's avatar sized 100×100 when it is non-null and non-empty, and
	 * returns null otherwise.
	 */
	override val coverImageUrl: String? get() = if(UserSession.getUserBasicInfo()!!.avatar != null
			&& UserSession.getUserBasicInfo()!!.avatar != "") AppUtils.getImageUrl(UserSession.getUserBasicInfo()!!.avatar, 100, 100) else null

	override val shareLink: String get() = shareUrl

	/**
	 * Reads the title text through `shareDescription`, so the default applies here too when no
	 * title was set.
	 */
	override val shareTitle: String get() = shareDescription

	override fun getDetailUrl(): String = shareUrl

	override fun getWeChatDescription(): String = Strings.isNullOrEmpty(shareDesc).let{
		if (it) "这里是专属幼师的资源社区，就缺你，赶紧来！"
		else shareDesc
	}

	/**
	 * With no image set, falls back to the user's avatar at 100×100. Otherwise the image is always
	 * prefixed with the image host. For example, "a/b.jpg" becomes host + "/a/b.jpg", even if it
	 * is already a full URL.
	 */
	override fun getCoverImage(): String? = Strings.isNullOrEmpty(imageUrl).let{
		if (it){
			AppUtils.getImageUrl(if(!Strings.isNullOrEmpty(UserSession.getUserBasicInfo()?.avatar)) UserSession.getUserBasicInfo()?.avatar else null, 100, 100)
		}else{
			AppUtils.getImageHost() + "/" + imageUrl
		}
	}

	override val shareDescription: String get() = Strings.isNullOrEmpty(titleText).let{
		if (it) "幼师口袋，就缺你，赶紧来！"
		else titleText
	}

	override fun bind(mContext: Context, mRootView: View, mData: FeedDetailViewVo?) {
		// Stored here because `notifyBefore` passes this context to the event logger.
		context = mContext

		ViewUtils.hideView(mRootView.findViewById(R.id.rlTobeMember))
		ViewUtils.hideView(mRootView.findViewById(R.id.shareDesc))
		ViewUtils.hideView(mRootView.findViewById(R.id.item4))
		ViewUtils.hideView(mRootView.findViewById(R.id.item5))
	}

}
