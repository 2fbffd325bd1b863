/*
 * Shows albums in a two-column grid and allows album creation only after a WeChat binding check.
 * Loading goes createAdapter, then loadAlbums, then updateAlbumList: albums are fetched first,
 * then their contents. bindWechatThen stores an action in successAction. If the account is not
 * bound, it shows a warning popup whose cancel button starts ShareSDK authorization, and
 * shareListener binds the account before running the stored action. The host must be
 * KtMiniAlbumListAct, since mContext is cast to it for loading and back handling.
 */
package kt.beldario.activity.miniprogalbum

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.blankj.utilcode.util.SizeUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.entity.WechatLoginResultVo
import com.velbemex.client.event.AlbumRefreshEvent
import com.velbemex.client.account.view.StatusMessages
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.mob.tools.utils.UIHandler
import kotlinx.android.synthetic.main.fragment_minialbum_list.*
import kt.api.album.AlbumApi
import kt.api.service.ApiService
import kt.base.KtSingleColumnFragment
import kt.bean.KtAlbumVo
import kt.beldario.adapter.KtMiniAlbumListAdapter
import kt.widget.decoration.KtMiniAlbumItemDecoration
import kt.widget.pop.KtWxNoticeFirstWarnPop
import rx.Subscription

/**
 * 画集列表页面
 */
class KtMiniAlbumListFragment : KtSingleColumnFragment() {

  var warnPop: KtWxNoticeFirstWarnPop? = null
  private var adapter: KtMiniAlbumListAdapter? = null
  /**
   * Overwritten by each bindWechatThen call, so only the latest requested action runs after
   * binding.
   */
  private var successAction: (() -> Unit)? = null

  /**
   * Turns the message's what code into a status text through StatusMessages and toasts it;
   * returning true marks the message handled.
   */
  val messageCallback = Handler.Callback { msg ->
    ToastUtil.showToast(StatusMessages.getLoginStatusRes(msg!!.what))
    true
  }

  /**
   * 微信登录
   */
  private val shareListener = object : PlatformActionListener {
    override fun onComplete(platform: Platform, i: Int, res: HashMap<String, Any>) {
      // Only action code 8 leads to binding; any other code just hides the loading popup.
      if (i == 8) {
        //微信授权成功
        UIHandler.sendEmptyMessage(5, messageCallback)
        val openId = platform.db.userId
        val token = platform.db.token
        // Sends the openId and token that ShareSDK stored after authorization; the stored action
        // runs only if binding succeeds.
        ApiService.bindWechat(openId, token, object : ErrorHandlingSubscriber<WechatLoginResultVo?>() {
          override fun onSuccess(loginRet: WechatLoginResultVo?) {
            //微信登录成功
            ToastUtil.success("微信关联成功")
            successAction?.invoke()
          }

          // The loading popup is hidden here, once the binding call completes.
          override fun onCompleted() {
            super.onCompleted()
            (mContext as KtMiniAlbumListAct).hideLoading()
          }
        })
      } else {
        (mContext as KtMiniAlbumListAct).hideLoading()
      }
    }

    // The loading popup is hidden for every error, but a status toast appears only for action code
    // 8.
    override fun onError(platform: Platform, i: Int, t: Throwable) {
      (mContext as KtMiniAlbumListAct).hideLoading()
      if (i == 8) {
        //微信授权异常
        UIHandler.sendEmptyMessage(4, messageCallback)
      }
      t.printStackTrace()
    }

    override fun onCancel(platform: Platform, i: Int) {
      (mContext as KtMiniAlbumListAct).hideLoading()
      if (i == 8) {
        //微信授权取消
        UIHandler.sendEmptyMessage(3, messageCallback)
      }
    }
  }

  /**
   * Receiving an AlbumRefreshEvent reruns the whole load chain through onRefresh.
   */
  fun onEvent(event: AlbumRefreshEvent) {
    onRefresh()
  }

  override fun supportsRefresh(): Boolean {
    return true
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_minialbum_list
  }

  override fun initViews() {
    super.initViews()
    //标题栏
    titleBar.setBackClickListener(object : ClickUtils.ClickListener {
      override fun onClick() {
        (mContext as KtMiniAlbumListAct).onBackPressed()
      }
    })
    //创建画集
    ClickUtils.setClickListener(createAlbum, object : ClickUtils.ClickListener {
      override fun onClick() {
        bindWechatThen {
          KtCreateAlbumActivity.start(mContext)
        }
      }
    })
    //空数据提示
    ViewUtils.loadImage(emptyImg, R.drawable.empty_warn)
  }

  /**
   * 绑定了微信之后
   *
   * @param successAction 绑定成功后执行
   */
  fun bindWechatThen(successAction: () -> Unit) {
    this.successAction = successAction

    ApiService
      .checkWechatBound(object : ErrorHandlingSubscriber<Boolean>() {
        override fun onSuccess(b: Boolean?) {
          // A null result is treated the same as not bound.
          if (b != null && b) {
            //已经绑定了微信
            this@KtMiniAlbumListFragment.successAction?.invoke()
          } else {
            // The popup is built once and reused on later calls; dismissing it through cancel
            // starts authorization.
            if (warnPop == null) {
              warnPop = KtWxNoticeFirstWarnPop(mContext)
              warnPop!!.setCancelListener(object : BasicFunctionPopWindow.CancelListener {
                override fun onCancel() {
                  startWechatAuth()
                }
              })
            }
            warnPop?.showAtLocation(mRootView, Gravity.CENTER, 0, 0)
          }
        }
      })
  }

  /**
   * 开始微信授权认证
   */
  private fun startWechatAuth() {
    val wechat = ShareSDK.getPlatform(Wechat.NAME)
    wechat.platformActionListener = shareListener
    clearWechatAuth(wechat)
  }

  /**
   * Shows loading before authorizing; shareListener's callbacks are what hide it again.
   */
  private fun clearWechatAuth(wechat: Platform) {
    (mContext as KtMiniAlbumListAct).showLoadingPop()
    // A still-valid account is removed first, so that a fresh authorization with a new token takes
    // place.
    if (wechat.isAuthValid) {
      wechat.removeAccount(true)
    }
    wechat.SSOSetting(false)
    // Requests user info, which triggers authorization; the outcome arrives in shareListener.
    wechat.showUser(null)
  }

  override fun initData() {

  }

  override fun getSpanCount(): Int {
    return 2
  }

  override fun createItemDecoration(): RecyclerView.ItemDecoration {
    // Spacing is given in dp and converted to pixels, for example 7.5 dp becomes 15 px on a
    // density-2 screen.
    return KtMiniAlbumItemDecoration(
      SizeUtils.dp2px(15f),
      SizeUtils.dp2px(7.5f),
      SizeUtils.dp2px(15f)
    )
  }

  override fun createAdapter(): Subscription? {
    return AlbumApi
      .getAlbums(object : ErrorHandlingSubscriber<List<KtAlbumVo>>() {

        override fun onSuccess(data: List<KtAlbumVo>) {

          loadAlbums(data)
        }

        // On failure an empty list is passed on, so loadAlbums still runs and the empty hint can
        // appear.
        override fun onError(e: Throwable?) {
          //出错，则用空的集合来替换
          loadAlbums(ArrayList())
        }
      })
  }

  private fun loadAlbums(albums: List<KtAlbumVo>) {
    val call = AlbumApi
      .getAlbumContents(albums,
        object : ErrorHandlingSubscriber<List<KtAlbumVo>>() {

          override fun onSuccess(t: List<KtAlbumVo>?) {

            updateAlbumList(t)
          }

          // With no albums, the error goes to the default handler and the list is not updated.
          // Otherwise the albums are shown without their fetched contents.
          override fun onError(e: Throwable?) {
            if (albums.isEmpty()) {
              super.onError(e)
            } else {
              updateAlbumList(albums)
            }
          }

        })
    // Registering the call lets the base fragment manage its subscription.
    addSubscription(call)
  }

  /**
   * 更新数据列表
   */
  private fun updateAlbumList(list: List<KtAlbumVo>?) {
    // Null and empty lists both show the empty hint; an adapter is still built either way.
    if (list.isNullOrEmpty()) {
      ViewUtils.showViews(emptyTxt, emptyImg)
    } else {
      ViewUtils.hideViews(emptyTxt, emptyImg)
    }
    // A new adapter replaces the old one on every update instead of reusing it.
    adapter = KtMiniAlbumListAdapter(mContext)
    recyclerView?.run {
      adapter = this@KtMiniAlbumListFragment.adapter
    }
    adapter?.refreshData(list)
  }

}
