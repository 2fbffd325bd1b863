/*
 * Runs the share-sheet actions of a feed detail screen on behalf of the FeedDetailPresenter held
 * through PresenterHolder, reading it as `presenter` with null-safe calls throughout. The two
 * image-saving actions first check the storage permission, then run RxJava chains that do view
 * work on the main thread and blocking network or disk work on io, ending in a toast and
 * hideLoading. QR generation asks for storage permissions through RxPermissions, renders a QR
 * image for the feed's pin URL and opens FeedQRCodeActivity with its path. The remaining actions
 * build intents or bundles, or send requests for tags, scores and the kindergarten relation, and
 * update the presenter's feed detail or post an event when a request succeeds.
 */
package kt.beldario.activity.feed.share

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.EditText
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.longimage.Logger
import app.longimage.LongImageUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.QrCodeUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.OrganizationType
import com.velbemex.client.event.KindergartenRelationCancelledEvent
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.request.FeedRequests
import com.velbemex.client.request.PinRequests
import com.velbemex.client.ui.activity.FeedQRCodeActivity
import com.velbemex.client.ui.activity.ReportActivity
import com.evtaza.jdkit_library.helper.ClipboardUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.tbruyelle.rxpermissions.RxPermissions
import de.greenrobot.event.EventBus
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import kt.bean.publish.PublishDataDto
import kt.bean.publish.PublishKgVo
import kt.beldario.activity.container.KtContainerActivity
import kt.beldario.activity.feed.category.FeedDetailPresenter
import kt.beldario.activity.feed.sheet.ActionSheetManager
import kt.beldario.activity.publish.KtPublishNSSyncKgActivity
import rx.schedulers.Schedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit

class FeedSharePresenter(feedPresenter: FeedDetailPresenter, val activity: Activity) : PresenterHolder<FeedDetailPresenter>(feedPresenter){

    companion object {
        // Request code used when asking for the storage permission
        var requestCode: Int = 10
            private set
    }

    /**
     * Builds one tall bitmap of the feed header plus its list, saves it and reports the path. The
     * steps are prepare (main), preload and avatar fetch (io), render and merge (main), write file
     * (io), then deliver (main). Any stage that emits empty skips onNext, so onCompleted only
     * hides the loading dialog. `callback` is invoked with the saved path only when a non-empty
     * path arrives.
     */
    fun saveLongImage(callback: ((file:String) -> Unit)?){

        // checkStoragePermission returns true when the permission is missing and has just been
        // requested, so this call stops here and the user has to start the save again after
        // granting.
        if(this.checkStoragePermission()) return
        if(activity.isFinishing) return
        presenter?.showLoading("保存长图中，请稍候...")

        // The emitted 1 is only a trigger; each flatMap ignores it and the observeOn calls decide
        // the thread for the next step.
        Observable.just(1)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                    presenter?.prepareLongImage()
                Observable.just(1)
            }
            .observeOn(Schedulers.io())
            .flatMap {
                presenter?.preloadLongImageContent()
                // The default avatar is kept when the author has no avatar URL or when the Glide
                // fetch fails, so the header can still be built without network.
                var authorLoaded: Drawable? = ContextCompat.getDrawable(activity, R.drawable.default_user_red)
                val authorLoadedUrl = presenter?.feedDetail?.authorVo?.avatar
                if (!StringUtils.isEmpty(authorLoadedUrl)) {
                    // The thumbnail is requested at 60dp square, the same size passed to submit,
                    // so Glide does not load a larger image than the header uses.
                    val thumbUrl = AppUtils.getThumbnailUrl(authorLoadedUrl, ConvertUtils.dp2px(60f), ConvertUtils.dp2px(60f), true)
                    try {
                        // get() blocks for up to 5 seconds, which is allowed because this step
                        // runs on the io scheduler; a timeout or load error is swallowed and the
                        // default drawable stays.
                        authorLoaded = Glide.with(activity)
                            .load(thumbUrl)
                            .submit(ConvertUtils.dp2px(60f), ConvertUtils.dp2px(60f))
                            .get(5, TimeUnit.SECONDS) as Drawable
                    } catch (ignored: Exception) {
                    }
                }
                Observable.just(authorLoaded)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                val headerView = presenter?.createHeaderView(it)
                val listView = presenter?.recyclerView
                // Either part missing means the article is not ready; the toast and hideLoading
                // run here, and the empty result also ends the chain through onCompleted.
                if (headerView == null || listView == null) {
                    ToastUtil.safeToast("文章尚未加载完成，请稍候再试")
                    presenter?.hideLoading()
                    Observable.empty<Bitmap>()
                }else {
                    // Joins the header and the list into one long bitmap
                    val generateView = LongImageUtils.generateRawView(activity, headerView, listView)
                    var bitmap: Bitmap? = null
                    try {
                        if (!activity.isFinishing && generateView != null) {
                            // The merged view is captured at screen width in scrolling pieces and
                            // then stitched with mergeParts; this happens on the main thread
                            // because it draws views.
                            val scrollParts = LongImageUtils.collectViewParts(generateView, com.blankj.utilcode.util.ScreenUtils.getScreenWidth())
                            bitmap = LongImageUtils.mergeParts(scrollParts)
                        }
                    } catch (e: OutOfMemoryError) {
                        LongImageUtils.reportOutOfMemory(activity, "out of memory in save long image in generate")
                    }

                    if (activity.isFinishing || bitmap == null) {
                        Observable.empty<Bitmap>()
                    }else Observable.just(bitmap)
                }
            }
            .observeOn(Schedulers.io())
            .flatMap {
                var filePath: String? = null
                try {

                    // The bitmap is written on io; an empty path or a finishing activity yields an
                    // empty stream so no success toast is shown.
                    filePath = LongImageUtils.saveAndGetPath(activity, it)
                    if (!activity.isFinishing &&
                        !StringUtils.isEmpty(filePath)) {
                        Observable.just(filePath)
                    }else Observable.empty<String>()
                } catch (e: OutOfMemoryError) {
                    LongImageUtils.reportOutOfMemory(activity, "out of memory in save long image in convertfile")
                    Observable.empty<String>()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<String>() {
                override fun onNext(path: String?) {
                    presenter?.hideLoading()
                    if (!StringUtils.isEmpty(path)) {
                        val format  = ViewFormatUtils.getString(R.string.save_picture_success)
                        // The toast shows only the part of the path before its first "/", e.g.
                        // "Pictures/a.png" gives "Pictures" inserted into the save_picture_success
                        // format.
                        val indexOf = path!!.indexOf("/")
                        val message  = String.format(format, path.substring(0, indexOf))
                        ToastUtil.safeToast(message)
                        callback?.invoke(path)
                    }else {
                        ToastUtil.safeToast("保存失败,请稍后重试")
                    }
                }

                // Any failure in the chain shows the same "not loaded yet" toast, whatever the
                // actual cause.
                override fun onError(e: Throwable?) {
                    ToastUtil.safeToast("文章尚未加载完成，请稍候再试")
                    presenter?.hideLoading()
                }

                override fun onCompleted() {
                    presenter?.hideLoading()
                }

            })
    }

    /**
     * Starts the publish-to-kindergarten screen with a PublishKgVo built from the current feed id,
     * which may be null if the detail is not loaded.
     */
    fun publishToKindergarten() {
        val ds = PublishDataDto()
        ds.publishKgVo = PublishKgVo(3, feedId = presenter?.feedDetail?.feedId)
        KtPublishNSSyncKgActivity.start(activity, ds)
    }

    /**
     * Opens the container screen with the feed's file list, cover image and pin id. When the
     * detail or its pinId is null the `?: return` leaves the function without starting anything,
     * and any exception while building the bundle is swallowed.
     */
    fun openFileList() {
       val fd = presenter?.feedDetail
        try {
            fd?.let {
                val bd = Bundle()
                bd.putSerializable("fileViewVos", it.fileViewVos as Serializable)
                bd.putString("coverImg", it.coverImg)
                bd.putLong("pinId", it.pinId ?: return)
                KtContainerActivity.start(activity, KtContainerActivity.getCoverType(), bd)
            }
        }catch (e:Exception){}
    }

    /**
     * Returns true when write-storage access is not granted and a request has been issued, false
     * when it is already granted; callers treat true as a signal to stop.
     */
    fun checkStoragePermission(): Boolean {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {

            // The rationale toast appears only when the system reports the user has denied the
            // permission before; the request is issued either way.
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                ToastUtil.success("请允许访问手机相册");
            }
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
            return true
        }
        return false
    }

    /**
     * Copies the web share URL to the clipboard: API base URL, the fixed share path, then the
     * presenter's feedId.
     */
    fun copyFeedShareUrl() {
        val feedPresenter = presenter
        val sb = StringBuilder()
        sb.append(AppUtils.getApiBaseUrl())
        sb.append("/1bPlus-web/share/#/feed/detail/")
        val url = sb.append(feedPresenter?.feedId).toString()
        Logger.debug("copyFeedShareUrl，url=$url")
        ClipboardUtils.copy(url, activity)
        ToastUtil.safeToast("Feed url 已经复制到剪切板")
    }

    fun generateQrCode() {

        val feedPresenter = presenter
        // Stops before asking for permissions when there is no presenter or isNotReady returns
        // true for the given message.
        if (feedPresenter == null || feedPresenter.isNotReady("文章尚未加载完成，请稍候再试")) return

          try {
              // Both read and write storage are requested together; the subscriber gets true only
              // when both are granted.
              val request = RxPermissions.getInstance(activity)
              request.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                  .subscribe(object : Subscriber<Boolean>() {
                      override fun onNext(aBoolean:Boolean?) {
                          if (aBoolean == true) {
                              // The pin id is read after permission is granted; the QR URL is
                              // built from pinId, while copyFeedShareUrl uses feedId.
                              val pinId = presenter?.feedDetail?.pinId
                              if (pinId == null) {
                                  ToastUtil.safeToast("文章尚未加载完成，请稍候再试")
                                  return
                              }
                              presenter?.showLoading("生成二维码中，请稍候...")
                              // subscribeOn puts the initial emission on the main thread, and
                              // observeOn moves the flatMap that creates the QR image onto io.
                              Observable.just(1)
                                  .observeOn(Schedulers.io())
                                  .flatMap { Observable.create(object : Observable.OnSubscribe<String> {
                                      // This source emits at most one path and never calls
                                      // onCompleted; when no file is produced it only shows a
                                      // toast and the subscriber below gets nothing.
                                      override fun call(b: Subscriber<in String>?) {
                                          val sb = StringBuilder()
                                          sb.append(AppUtils.getApiBaseUrl())
                                          sb.append("/1bPlus-web/share/#/feed/detail/")
                                          val str =sb.append(pinId).toString()
                                          // The QR image is rendered at 400x400 pixels and the
                                          // result arrives through the onSaved callback rather
                                          // than a return value.
                                          QrCodeUtils.saveQrCodeImage(activity, str, 400, 400, object : QrCodeUtils.QrCodeCallback {
                                              override fun onSaved(filePath:String?) {
                                                  presenter?.hideLoading()
                                                  if (filePath != null) {
                                                      b?.onNext(filePath)
                                                  } else {
                                                      ToastUtil.success("二维码生成出错，请清理内存后再试")
                                                  }
                                              }

                                          })
                                      }

                                  }) }
                                  .subscribeOn(AndroidSchedulers.mainThread())
                                  .subscribe(Action1<String> {
                                    // FeedQRCodeActivity receives the feed title and the saved QR
                                    // file path as extras.
                                    if (!StringUtils.isEmpty(it)) {

                                        val qrcodeIntent = Intent(activity, FeedQRCodeActivity::class.java)

                                        qrcodeIntent.putExtra("title", presenter?.feedDetail?.title)
                                        qrcodeIntent.putExtra("filePath", it);
                                        activity.startActivity(qrcodeIntent);
                                    }
                                })
                          }else ToastUtil.safeToast("需要获取文件读写权限")

                      }

                      override fun onError(e: Throwable?) {
                          ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限")
                      }

                      override fun onCompleted() {

                      }
                  })
          } catch (ex: Exception) {

              ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限")
          }
    }

    /**
     * Opens the report screen for a logged-in user, otherwise the login screen. Missing ids are
     * sent as 0L; note that the "pinId" extra carries presenter.feedId and "feedId" carries
     * feedDetail.feedId.
     */
    fun reportFeed() {
        if (UserSession.isLoggedIn()) {
            val intent = Intent(activity, ReportActivity::class.java)
            intent.putExtra("pinId", presenter?.feedId ?: 0L)
            intent.putExtra("feedId", presenter?.feedDetail?.feedId ?: 0L)
            activity.startActivity(intent)
        } else {
            NewBaseActivity.launchActivity(activity, LoginActivity::class.java)
        }
    }

    fun onCommentAction() {
        this.presenter?.deleteFeed()
    }

    fun onRefreshAction() {
        this.presenter?.deleteFeed()
    }

    /**
     * Asks for confirmation and then cancels the feed's kindergarten link. Only the dialog text
     * depends on the feed: a feed in an authenticated kindergarten organisation is described as a
     * delete, any other case as unlinking, and both send the same cancelKindergartenRelation
     * request.
     */
    fun confirmRemoveFromKindergarten() {
        if (presenter?.feedDetail == null) return

        val message = if (presenter?.feedDetail?.isInOrgName == true && OrganizationType.AUTHED_KINDERGARTEN == presenter?.feedDetail?.orgType)
            "确定删除文章吗?"
        else "确定解除园所关联吗?"

        AlertDialog.Builder(activity)
            .setTitle("提示")
            .setMessage(message)
            .setPositiveButton("确定") { dialog, which ->
                dialog?.dismiss()
                val fid = presenter?.feedDetail?.feedId
                FeedRequests.cancelKindergartenRelation(fid,object : ErrorHandlingSubscriber<Void>() {
                    override fun onSuccess(t: Void?) {
                        // On success the local flag is cleared so this action is no longer
                        // offered, and the event lets other subscribers refresh.
                        presenter?.feedDetail?.canCancelRelateToKindergarten = false
                        EventBus.getDefault().post(KindergartenRelationCancelledEvent())
                        ToastUtil.safeToast("解除成功")
                    }
                })
            }
            .setNegativeButton("取消",{ dialog, which -> dialog?.dismiss()})
            .show()
    }

    fun onEditAction() {
        presenter?.edit()
    }

    /**
     * Shows a dialog prefilled with the current tag and, on confirm, sends the new text to the
     * server and updates the local tags. Cancelling emits nothing and never completes, so no
     * request is made.
     */
    fun editTag() {
        val tag  = presenter?.feedDetail?.tag ?: ""
        Observable.create(object : Observable.OnSubscribe<String> {
            override fun call(s: Subscriber<in String>) {
                val input = EditText(activity)
                if (!StringUtils.isEmpty(tag)) {
                    input.setText(tag)
                    // Puts the cursor after the existing tag text so typing appends to it.
                    input.setSelection(input.text.length)
                }

                AlertDialog.Builder(activity)
                        .setTitle("修改标签")
                        .setView(input)
                        .setPositiveButton("确定") { dialog, which ->
                            s.onNext(input.text.toString())
                            s.onCompleted()
                            dialog.dismiss()
                        }
                        .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
                        .create()
                        .show()
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // The request runs independently and its success handler does nothing; the tag
                    // is passed on at once, so updateTags runs without waiting for the server. A
                    // null presenter sends feed id 0.
                    PinRequests.updatePinTag(presenter?.feedId ?: 0L, it, object : ErrorHandlingSubscriber<Void>() {
                        override fun onSuccess(t: Void?) {

                        }
                    })
                    Observable.just(it)
                }
                .subscribe(Action1<String> {
                    presenter?.updateTags(it)
                })

    }

    /**
     * Scores the pin when pinId is positive; zero or negative ids are ignored without feedback,
     * and the toast on success repeats the submitted value.
     */
    fun rateFeed(pinId: Long, value: Int) {
        if (pinId > 0) {
            PinRequests.updatePinScore(pinId, value, object : ErrorHandlingSubscriber<Void>() {
                override fun onSuccess(t: Void?) {
                    ToastUtil.safeToast("打分成功, 当前分为: " + value)
                }
            })
        }
    }

    /**
     * Saves a single image from the action sheet to storage. It stops when the permission has just
     * been requested or no file is attached, builds an image URL sized to the screen with the
     * author's name passed as the watermark, downloads the bitmap through Glide on io, writes it
     * and reports the folder. Unlike saveLongImage there is no callback.
     */
    fun saveImage(data: ActionSheetManager.SheetData?) {
        if(this.checkStoragePermission()) return
        if( data?.fileViewVo == null)return

        presenter?.showLoading("保存图片中，请稍候...")

        Observable.create(object : Observable.OnSubscribe<String> {
            override fun call( sub: Subscriber<in String>) {
                val  imgname = data.fileViewVo!!.hashName
                // The first and second entries of getScreenSize are passed as width and height, so
                // the requested image matches the screen size.
                val width = AppUtils.getScreenSize(activity)[0]
                val height = AppUtils.getScreenSize(activity)[1]
                val wathermark = presenter?.feedDetail?.authorVo?.userName
                val insertImage = AppUtils.getEncodedImageUrl(imgname, width, height, wathermark)
                sub.onNext(insertImage)
                sub.onCompleted()
            }
        }).observeOn(Schedulers.io())
            .flatMap {
              try {
                  val  futureTarget = Glide.with(activity)
                      .asBitmap()
                      .load(it)
                      .submit()
                  // get() blocks with no timeout until Glide finishes; a load failure becomes an
                  // empty stream, which ends the chain through onCompleted.
                  Observable.just(futureTarget.get())
              } catch (e: Exception) {
                  Observable.empty<Bitmap>()
             }
            }
            .filter(Func1<Bitmap?, Boolean> {
                // Drops the bitmap when the activity is closing so nothing is written to disk for
                // a screen that is gone.
                !activity.isFinishing
                        && it != null

            }).observeOn(Schedulers.io())
            .flatMap {
                var filePath: String? = null
                try {
                   filePath = LongImageUtils.saveAndGetPath(activity, it)
                    // Only a non-empty path continues; an empty path or an out-of-memory error
                    // falls through to the empty stream below.
                    if (!StringUtils.isEmpty(filePath)) return@flatMap Observable.just(filePath)
                } catch (e: OutOfMemoryError) {
                     LongImageUtils.reportOutOfMemory(activity, "out of memory in save image")
                }
                Observable.empty<String>()
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<String>() {
                override fun onNext(path: String?) {
                    presenter?.hideLoading()
                    // The path is formatted as in saveLongImage, using the text before the first
                    // "/".
                    if (!StringUtils.isEmpty(path)) {
                        val stringFormat = ViewFormatUtils.getString(R.string.save_picture_success)
                        path?.let {
                            val index = path.indexOf("/")
                            val message = String.format(stringFormat, path.substring(0, index))
                            ToastUtil.safeToast(message)
                        }
                    } else {
                        ToastUtil.safeToast("保存失败,请稍后重试")
                    }
                }

                override fun onError(e: Throwable?) {
                    ToastUtil.safeToast("文章尚未加载完成，请稍候再试")
                    presenter?.hideLoading()
                }

                override fun onCompleted() {
                    presenter?.hideLoading()
                }

            })
    }
}
