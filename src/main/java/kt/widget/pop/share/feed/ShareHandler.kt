/*
 * Controls a generic share popup by routing each share type to WeChat, QQ or a listener-driven
 * snapshot flow. `onShare` first dismisses the popup and tells the listener a share is starting.
 * It then branches by type. Link shares pass the description, title, image and URL getters to the
 * WeChat share helper before picking a platform. Those getters fill in defaults: a fixed
 * description, the user avatar as the image, and a title read from the URL's `bpShareTitle`
 * parameter. `bind` stores the context that the later share calls depend on.
 */
package kt.widget.pop.share.feed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.Utils.WechatShare
import com.velbemex.client.ui.activity.BaseActivity
import com.tbruyelle.rxpermissions.RxPermissions
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kt.widget.pop.share.KtShareCustomPop
import org.parceler.guava.base.Strings

/**
 * Share Controller
 */
class ShareHandler<T: Any?>(pop :KtShareCustomPop<T>?) : KtShareCustomPop.ShareCallback<T>(pop) {

	/**
	 * Dismiss and notify always run first, even for a type that matches no branch below.
	 */
	override fun onShare( shareType :String){
		pop?.dismissWithAnimation()
		notifyBefore(shareType)
		when (shareType){
			"SHARE_WX_SNAP",
			"SHARE_WX_CIRCLE_SNAP"->{
				// Snapshot types go to the listener only after storage permission is granted. A
				// denied request shows a toast. An exception thrown while starting the request
				// shows a different toast.
				try{
					//获取存储权限
					RxPermissions.getInstance(context)
							.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
							.subscribe({
								if (it){
									dispatchShare(shareType)
								}else{
									ToastUtil.safeToast("请允许访问手机相册")
								}
							}, Throwable::printStackTrace)
				}catch(e :Exception){
					ToastUtil.safeToast("无法访问手机相册，请重试或者进入应用设置主动授予权限")
				}
			}
			"SHARE_WX_CIRCLE",
			"SHARE_WX"   ->{shareWx(shareType)}
			"SHARE_QQ",
			"SHARE_QQ_SPACE" ->{shareQq(shareType)}
		}
	}

	/**
	 * Lets the caller decorate the bound view, run the snapshot share itself, and react before any
	 * share starts.
	 */
	interface ShareListener<in T: Any?> {
		/**
		 * when the popwindow is showing and views are bound.
		 */
		fun onBind(mRootView: View, mData: T)

		/**
		 * when a snapshot share may proceed after storage permission is granted
		 */
		fun onShare(shareType :String)

		/**
		 * After pop is dismissed
		 */
		fun onBeforeShare(shareType :String)
	}

	private var listener						:ShareListener<T>? = null

	private var shareTitle		            = ""
	private var shareDesc		            = ""
	private var shareUrl		            = ""
	private var imageUrl		            = ""

	fun notifyBefore(shareType :String){ listener?.onBeforeShare(shareType) }

	fun setShareDesc(value: String) {
		this.shareDesc = value
	}

	fun setImageUrl(value: String) {
		this.imageUrl = value
	}

	fun setShareTitle(value: String) {
		this.shareTitle = value
	}

	fun setShareUrl(value: String) {
		this.shareUrl = value
	}

	fun getShareDesc(): String {
		return Strings.isNullOrEmpty(shareDesc).let{
			if (it) "找幼儿园环境布置、区角活动素材，就上「幼师口袋」"
			else shareDesc
		}
	}

	fun getImageUrl(): String {
		return Strings.isNullOrEmpty(imageUrl).let{
			if (it){
				AppUtils.getImageUrl(if(!Strings.isNullOrEmpty(UserSession.getUserBasicInfo()?.avatar)) UserSession.getUserBasicInfo()?.avatar else null, 100, 100)
			}else{
				// Keeps values that start with "http" unchanged and prefixes others with the image
				// host. For example, "a/b.jpg" becomes host + "/a/b.jpg".
				if (imageUrl.startsWith("http")) imageUrl
				else AppUtils.getImageHost()+ "/" + imageUrl
			}
		}
	}

	fun getShareUrl(): String {
		return shareUrl
	}

	/**
	 * With no explicit title, falls back to the `bpShareTitle` query parameter of the share URL,
	 * then to a fixed default. For example, a URL ending in "?bpShareTitle=Hi" gives "Hi".
	 */
	fun getShareTitle(): String {
		return Strings.isNullOrEmpty(shareTitle).let{
			if (it){
				Uri.parse(shareUrl).getQueryParameter("bpShareTitle").let{
					if(Strings.isNullOrEmpty(it)){
						"幼师口袋"
					}else{
						it!!
					}
				}
			}else{
				shareTitle
			}
		}
	}

	/**
	 * These properties only forward to the getters above, so the same defaults apply.
	 */
	val description: String get() = getShareDesc()

	val image: String get() = getImageUrl()

	val url: String get() = getShareUrl()

	val title: String get() = getShareTitle()

	open fun shareWithDefaults(){
		WechatShare.getInstance().shareFromActivityWithPoints(this.context as BaseActivity,
				description, title, image, url, true)
	}

	open fun shareWebPage(){
		WechatShare.getInstance().shareFromActivityWithPoints(this.context as BaseActivity,
				getShareDesc(), getShareTitle(), getImageUrl(), getShareUrl(), true)
	}

	open fun dispatchShare(shareType :String){
		listener?.onShare(shareType)
	}

	/**
	 * Checks that the QQ client is installed before sharing, and shows a toast if it is not.
	 * Content is passed to the share helper before the platform call. QZONE is chosen for QQ space
	 * and QQ for plain QQ.
	 */
	open fun shareQq(shareType :String){
		val api = UMShareAPI.get(context);
		if(api.isInstall(context as Activity, SHARE_MEDIA.QQ)) {
			shareWithDefaults()
			when(shareType){
				"SHARE_QQ" -> { WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.QQ) }
				"SHARE_QQ_SPACE" ->{ WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.QZONE) }
			}
		}else {
			ToastUtil.safeToast( "未找到QQ客户端")
		}
	}

	/**
	 * Runs without an install check, unlike `shareQq`. The page content is passed before the
	 * WeChat or Moments platform call.
	 */
	open fun shareWx(shareType :String){
		shareWebPage()
		when(shareType){
			"SHARE_WX_CIRCLE" -> { WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE) }
			"SHARE_WX" -> { WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.WEIXIN) }
		}
	}

	override fun bind(mContext: Context, mRootView: View, mData: T) {
		// Later share calls need this context: `shareQq` casts it to `Activity`, and both share
		// methods cast it to `BaseActivity`.
		context = mContext

		ViewUtils.hideView(mRootView.findViewById(R.id.rlTobeMember))
		ViewUtils.hideView(mRootView.findViewById(R.id.shareDesc))
		ViewUtils.hideView(mRootView.findViewById(R.id.item4))
		ViewUtils.hideView(mRootView.findViewById(R.id.item5))

		// Called after the four rows are hidden, so the listener sees the popup with those rows
		// already hidden.
		listener?.onBind(mRootView, mData)
	}
}
