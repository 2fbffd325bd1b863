/*
 * Gets a feed attachment zip ready for use. A copy already recorded in AppPreferences for the
 * Builder's fileId is extracted at once. Otherwise downloadWithConfirm asks before downloading
 * over a non-Wi-Fi network, or hands over to callback.onProceedOnMobile. A Builder carrying fileId
 * creates the helper, and every outcome goes to the DownloadCallback, which joins the extract and
 * attachment callbacks.
 */
package app.certificate

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import app.draft2.FileNameUtil
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.entity.FileViewVo
import com.velbemex.client.ui.activity.mall.AttachmentDownloader
import com.velbemex.client.ui.activity.mall.ZipExtractTask
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import java.io.File

class DownloadHelper(dlCallBack: DownloadCallback, mContext: Activity, builderIn: DownloadHelper.Builder) {

            private val callback:DownloadCallback
            private val activity:Activity
            /**
             * The Builder itself is kept, not a copy of its fileId, so a fileId changed on the
             * Builder after build is what later calls read.
             */
            private val builder:Builder

            init {
                this.callback = dlCallBack
                this.activity = mContext
                this.builder = builderIn
            }

            fun download(fileViewVo:FileViewVo) {
                // When StringUtils.isEmpty(localPath) is false, the stored file is extracted at once and no
                // download is offered.
                var localPath = getLocalPath()
                if(!StringUtils.isEmpty(localPath)) {
                    ZipExtractTask.extract(activity, File(localPath), callback)
                } else {
                    downloadWithConfirm(activity, fileViewVo)
                }
            }

            fun downloadWithConfirm(activity:Activity, fileViewVo: FileViewVo) {
                // Any network type other than the exact string WIFI counts as mobile.
                var isMobileNetwork:Boolean = !"WIFI".equals(AppUtils.getNetworkType(BPlusApplication.appContext))
                // A debugMode of true skips the dialog, and the positive button sets it, so after
                // one confirmation later calls on the same application instance go to
                // onProceedOnMobile.
                if(isMobileNetwork && !BPlusApplication.getInstance().debugMode) {
                    // This local builder shadows the field, so inside this branch builder means
                    // the AlertDialog.Builder; startDownload still reads the field.
                    var builder = AlertDialog.Builder(activity)
                    val dialog = builder.setTitle("您当前处于3G/4G网络状态")
                            .setMessage("确定使用手机流量来下载吗？")
                            .setPositiveButton("我是土豪",object : DialogInterface.OnClickListener{
                                override fun onClick(di:DialogInterface, i:Int) {
                                    BPlusApplication.getInstance().debugMode = true
                                    di.dismiss()
                                    startDownload(getActivity() as Context, fileViewVo)
                                }
                            })
                            .setNegativeButton("取消") { di, _ -> di.dismiss() }
                            .create()
                    dialog.show()
                } else {
                    callback.onProceedOnMobile()
                }
            }

            fun startDownload(context:Context, fileViewVo:FileViewVo) {
                // The attachment is identified by the Builder's fileId and the item's hashName,
                // and its display name comes from FileNameUtil.parseFileName.
                AttachmentDownloader.download(context, callback, builder.fileId, fileViewVo.hashName,true,
                        FileNameUtil.parseFileName(fileViewVo.fileName))
            }

            public fun getLocalPath():String {
                var localPath:String = ""
                // Without a valid fileId no lookup is done, and the empty string returned makes
                // download take the download path.
                if(ViewFormatUtils.isValidId(builder.fileId)) {
                    localPath = AppPreferences.getFeedAttachment(builder.fileId)
                }
                return localPath
            }

            public fun getActivity(): Activity {
                return activity
            }

            //提供外部调用的接口，来做扩展

            public interface DownloadCallback : ZipExtractTask.ExtractCallback, AttachmentDownloader.AttachmentCallback {
                fun onProceedOnMobile()
            }

            public class Builder() {
                var fileId:Long = 0

                public fun build(dlCallBack: DownloadCallback, mContext: Activity):DownloadHelper {
                    return DownloadHelper(dlCallBack, mContext, this)
                }
            }
        }
