/*
 * An Android activity screen whose buttons open other screens with fixed arguments, ask for
 * camera, audio and storage permissions, show a speech popup, and read or write one integer
 * through Hawk. onCreate sets the layout, builds the popup once, and then attaches a listener to
 * each button, so every action starts from a tap. The popup field is filled in onCreate and read
 * later by the speech button. The count field is read and advanced only inside the recognizer
 * result callback built in the init block.
 */
package test

import android.Manifest
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.activity.KtCameraViewActivity
import com.velbemex.client.ui.activity.mall.StartUpPopupManager
import com.velbemex.client.widget.SpeechPopWindow
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.ui.RecognizerDialogListener
import com.orhanobut.hawk.Hawk
import com.tbruyelle.rxpermissions.RxPermissions
import rx.Subscriber
import kt.beldario.activity.KtAlbumSelectorActivity
import kt.beldario.activity.evaluate.AddRecordActivity
import kt.beldario.activity.memberapprove.KtMemberApproveAct
import kt.beldario.activity.memberids.KtMemberClockAct
import kt.beldario.activity.memberids.KtMemberIdsMoreAct
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import kt.beldario.activity.memberinfo.KtMemberInfoNeoAct
import kt.beldario.activity.signin.KtWealSignActivity
import kt.beldario.activity.web.react.ReactUrls

class TestAct:BaseActivity() {
    /**
     * Numbers the recognition results. It is pre-incremented before use, so the first result is
     * labelled 1, the second 2, and so on.
     */
    private var count = 0
    /**
     * Assigned in onCreate and dereferenced with !! by the speech button, so that button relies on
     * onCreate having run first.
     */
    private var popWindow3: SpeechPopWindow? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_test)
        // On a new instance the field is still null here, so the popup is built once per activity.
        if (popWindow3 == null) {
            popWindow3 = SpeechPopWindow(mContext, object : SpeechPopWindow.SpeechResultCallback {
                // Each recognized string from the popup is shown as a toast.
                override fun onResult2(content: String) {
                    ToastUtil.showToast(content)
                }
            })
        }

        findViewById<Button>(R.id.btn_test).setOnClickListener {
            KtMemberClockAct.start(this)
        }
        findViewById<Button>(R.id.btn_test7).setOnClickListener {
            KtMemberApproveAct.start(this)
        }
        findViewById<Button>(R.id.btn_test8).setOnClickListener {
            KtMemberInfoNeoAct.launch(this)
        }
        findViewById<Button>(R.id.btn_test9).setOnClickListener {
            // Same target as the button above, but called with two extra integer arguments, both
            // 1.
            KtMemberInfoNeoAct.launch(this, 1, 1)
        }
        findViewById<Button>(R.id.btn_test14).setOnClickListener {
            KtMemberIdsMoreAct.open(mContext, KtMemberIdsMoreAct.reservedCode)
        }

        findViewById<Button>(R.id.btn_test15).setOnClickListener {
            KtWealSignActivity.startWealSign(mContext)
        }
        findViewById<Button>(R.id.btn_test17).setOnClickListener {
            ToastUtil.safeToast("test")
            // Opens the trial popup with a fixed code string and the value 1.
            StartUpPopupManager.showTrialPop(this,"G1_TRIAL_GT_3_LTE_5", 1)
        }
        findViewById<Button>(R.id.btn_test16).setOnClickListener {
            // Any exception thrown while the permission request is being built or subscribed is
            // caught and ignored, so the tap then does nothing.
            try {
                // All three permissions are requested together. RxPermissions emits one Boolean
                // that is true only if every permission is granted.
                RxPermissions.getInstance(mContext)
                    .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                    )
                    .subscribe(object : Subscriber<Boolean>() {
                        override fun onNext(aBoolean: Boolean) {
                            if (aBoolean) {

                                KtCameraViewActivity.start(mContext)
                            } else {
                                ToastUtil.safeToast("需要获取相机、录音和文件读取权限")
                            }
                        }

                        // Shown when the request stream fails, which is a different case from a
                        // plain denial in onNext.
                        override fun onError(e: Throwable?) {
                            ToastUtil.safeToast("获取相机、录音和文件读取权限异常，请重试或者进入应用设置主动授予权限")
                        }

                        override fun onCompleted() {
                        }
                    })
            } catch (e: Exception) {

            }
        }
        findViewById<Button>(R.id.btn_test18).setOnClickListener {
            // Mode 1, with only the last Long argument set (22).
            AddRecordActivity.start(
                mContext, 1, null,
                null, null, 22L
            )

        }
        findViewById<Button>(R.id.btn_test19).setOnClickListener {
            // Mode 0, with only the third argument set (745). The last argument is null here.
            AddRecordActivity.start(
                mContext, 0, 745L,
                null, null, null
            )
        }
        findViewById<Button>(R.id.btn_test20).setOnClickListener(NoOpClickListener)
        findViewById<Button>(R.id.btn_test21).setOnClickListener {
            KtMemberIdsPageNeoAdapter.launch(
                    mContext,
                    ReactUrls.trainingCampListUrl
            )
        }
        findViewById<Button>(R.id.btn_test22).setOnClickListener {
            // The three album buttons pass the same arguments and differ only in the final type
            // string: IMAGE, VIDEO or ALL.
            KtAlbumSelectorActivity.launch(
                mContext,
                null,
                "extra_from_growrecord_web",
                12,
                "IMAGE"
            )
        }
        findViewById<Button>(R.id.btn_test23).setOnClickListener {
            KtAlbumSelectorActivity.launch(
                mContext,
                null,
                "extra_from_growrecord_web",
                12,
                "VIDEO"
            )
        }
        findViewById<Button>(R.id.btn_test24).setOnClickListener {
            KtAlbumSelectorActivity.launch(
                mContext,
                null,
                "extra_from_growrecord_web",
                12,
                "ALL"
            )
        }
        findViewById<Button>(R.id.btn_test_xf).setOnClickListener {
            // Anchors the popup to the webView at the bottom edge, with no offset.
            popWindow3!!.showAtLocation(findViewById<BridgeWebView>(R.id.webView),
                Gravity.BOTTOM, 0, 0)
        }
        // This button and the next one share a single Hawk key.
        findViewById<Button>(R.id.text_test_hawlk_get).setOnClickListener(ReadValueClickListener)
        findViewById<Button>(R.id.text_test_hawlk_set).setOnClickListener(WriteValueClickListener)

    }

    private object ReadValueClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Hawk.get returns null when the key has never been written, and the elvis return then
            // ends the click silently. After the write button has been tapped, this toast shows 1.
            val value: Int = Hawk.get<Int>("klwahh") ?: return
            ToastUtil.showToast(value)
        }
    }

    private object WriteValueClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            Hawk.put("klwahh",1)
        }
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }




    /**
     * Any nonzero init code is treated as a failure and shown together with the code. Code 0
     * produces no message.
     */
    private object InitCallback : InitListener {
        override fun onInit(code: Int) {
            if (code != 0) {
                ToastUtil.showToast("初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案")
            }
        }
    }

    /**
     * 识别回调。
     */
    init {
        // Runs at construction time, before onCreate. The findViewById calls inside the callbacks
        // are evaluated only when those callbacks fire.
        val initListener = InitCallback
        object : RecognizerDialogListener {
            override fun onError(error: SpeechError) {
                // Appends the failure text after the existing content instead of replacing it.
                findViewById<TextView>(R.id.text_test_xf).text =  findViewById<TextView>(R.id.text_test_xf).text.toString()+ "识别结果失败：\n" + error.message + "\n"
            }

            override fun onResult(results: RecognizerResult, isLast: Boolean) {

                // When the view is still empty, a header is written first, so it appears once,
                // above the first result.
                if (findViewById<TextView>(R.id.text_test_xf).text.equals("")){
                    findViewById<TextView>(R.id.text_test_xf).text = "识别结果成功：\n"
                }
                // Appends "n." and the raw result string. For example, two results give lines
                // "1.…" and "2.…".
                findViewById<TextView>(R.id.text_test_xf).text = findViewById<TextView>(R.id.text_test_xf).text.toString()+  ++count +"."+ results.resultString + "\n"
            }
        }
    }

}
