/*
 * Shows a popup that records Mandarin speech through the iFlytek SpeechRecognizer and passes the
 * recognized text to the caller's SpeechResultCallback. initViews creates the speech utility and
 * recognizer, binds views, and creates the animations before the listeners, because initListeners
 * attaches handlers to those animations with !!. It then dismisses the popup if audio permission
 * is missing. Tapping the speech button starts listening: the two background views pulse with
 * chained fade animations while a Handler runnable counts down once per second. A second tap, end
 * of speech, an error, a container tap or the countdown running out all go through resetState and
 * then dismissWithAnimation.
 */
package com.velbemex.client.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.velbemex.client.R
import com.velbemex.client.Utils.AnimationHelper
import com.velbemex.client.Utils.AnimationListenerAdapter
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.iflytek.cloud.ErrorCode
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.iflytek.cloud.SpeechUtility
import kt.beldario.activity.feed.share.FeedSharePresenter

class SpeechPopWindow(mContext: Context, val popCallback: SpeechResultCallback) :BasicFunctionPopWindow(mContext){
    //语音输入
    private var speechBtn:TextView?=null

    /**
     * Seconds left in the current session; it is set back to 60 when speech begins and when the
     * countdown runs out.
     */
    private var countDown: Int = 60
    private var handler = Handler()

    /**
     * Each run decrements once and reposts itself a second later, so the label reads 59s, 58s …
     * 0s. The run one second after reaching 0 stops listening and closes, about 61 s after
     * onBeginOfSpeech.
     */
    private var countDownRunnable: Runnable? = object : Runnable {
        override fun run() {
            if (countDown > 0) {
                countDown--
                ViewUtils.setText(countDown.toString()+"s",countDownTxt)
                handler.postDelayed(this, 1000)
            } else {
                countDown = 60
                // mRecognizer is only assigned in initViews, so this runnable must not run before
                // initViews.
                mRecognizer!!.stopListening()
                resetState()
                dismissWithAnimation()
            }
        }
    }

    private val recognizerListener = object : RecognizerListener {
        override fun onVolumeChanged(p0: Int, p1: ByteArray?) {
        }

        // Every result callback is forwarded and isLast is ignored, so the caller may receive
        // several pieces of text for one utterance.
        override fun onResult(result: RecognizerResult?, isLast: Boolean) {
            popCallback.onResult2(result!!.resultString)
        }

        // The countdown starts when the engine detects speech, not when the button is tapped.
        override fun onBeginOfSpeech() {
            countDown = 60
            if (countDownRunnable == null) {
                return
            }
            handler.postDelayed(countDownRunnable as Runnable, 1000)
        }

        override fun onEvent(p0: Int, p1: Int, p2: Int, p3: Bundle?) {
        }

        // When the engine decides speech has ended, the popup closes without waiting for another
        // tap.
        override fun onEndOfSpeech() {
            resetState()
            dismissWithAnimation()
        }

        override fun onError(p0: SpeechError?) {
            resetState()
            dismissWithAnimation()
            if (p0 != null) {
                ToastUtil.safeToast(p0.message)
            }
        }

    }


    //语音输入对象
    private var mRecognizer: SpeechRecognizer? = null
    private var countDownTxt:TextView?=null
    private  var countDownBg1:TextView?=null
    private  var  countDownBg2:TextView?=null
    private var container:View?=null
    //标识是否处于聆听状态
    private var listening = false
    private var fadeOutAnim:AlphaAnimation?=null
    private var fadeInAnim:AlphaAnimation?=null
    private var stopped:Boolean=false

    /**
     * Returns true when RECORD_AUDIO is not granted, after also requesting it with
     * FeedSharePresenter.requestCode. The context must be an Activity or the cast throws.
     */
    private fun checkAndRequestAudioPermission():Boolean{
        val ps = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
        if(ps != PackageManager.PERMISSION_GRANTED){
            ToastUtil.safeToast("请允许访问录音权限")
            ActivityCompat.requestPermissions(context as Activity,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    FeedSharePresenter.requestCode);
        }
        return  ps != PackageManager.PERMISSION_GRANTED
    }

    private fun initAnimations(){
        // Both fades last 500 ms, so one full pulse of the backgrounds takes one second.
        fadeOutAnim= AnimationHelper.createFadeAnimation(500,1f,0f)
        fadeInAnim=AnimationHelper.createFadeAnimation(500,0f,1f)
    }
    private fun initListeners(){
        ViewClickUtil.setOnDebouncedClickListener(container, object : ViewClickUtil.ClickAction {
            override fun perform() {
                resetState()
                dismissWithAnimation()
            }

        })
        ViewClickUtil.setOnDebouncedClickListener(speechBtn,object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The flag is flipped first, so an odd tap starts listening and an even tap stops
                // and closes.
                listening = !listening
                if (listening) {
                    mRecognizer!!.startListening(recognizerListener)
                    // The same animation object drives both views, so they fade in step.
                    countDownBg1!!.startAnimation(fadeOutAnim)
                    countDownBg2!!.startAnimation(fadeOutAnim)
                    ViewUtils.setText("说完了",speechBtn)
                    // Clearing stopped lets the fade listeners below keep chaining into each
                    // other.
                    stopped=false
                }else{
                    mRecognizer!!.stopListening()
                    resetState()
                    dismissWithAnimation()
                }
            }

        })

        // Fade-out and fade-in restart each other in a loop that runs until resetState sets
        // stopped.
        fadeOutAnim!!.setAnimationListener(object : AnimationListenerAdapter(){
            override fun onAnimationEnd(p0:Animation?) {
                if(!stopped) {
                    countDownBg1!!.startAnimation(fadeInAnim)
                    countDownBg2!!.startAnimation(fadeInAnim)
                }
            }
        })
        fadeInAnim!!.setAnimationListener(object : AnimationListenerAdapter(){
            override fun onAnimationEnd(p0:Animation?) {
                if(!stopped) {
                    countDownBg1!!.startAnimation(fadeOutAnim)
                    countDownBg2!!.startAnimation(fadeOutAnim)
                }
            }
        })
    }

    /**
     * Only a non-success init code is reported; success is silent.
     */
    private object SpeechInitListener : InitListener {
        override fun onInit(errCode: Int) {
            if (errCode != ErrorCode.SUCCESS) {
                ToastUtil.showToast("初始化失败，错误码：$errCode,请点击网址https://www.xfyun.cn/document/error-code查询解决方案")
            }
        }
    }

    /**
     * Every closing path calls this first to stop the countdown, clear the pulse and restore the
     * idle labels.
     */
    private fun resetState() {
        if (countDownRunnable != null) {
            handler.removeCallbacks(countDownRunnable as Runnable)
        }
        ViewUtils.setText("60s",countDownTxt)
        countDownBg1!!.clearAnimation()
        countDownBg2!!.clearAnimation()
        ViewUtils.setText("按下说话",speechBtn)
        // stopped is set so that an animation end arriving after clearAnimation does not restart
        // the pulse loop.
        stopped=true
        listening=false
    }

    private fun bindViews() {
        speechBtn = findView(R.id.speech_btn) as TextView?
        countDownTxt = findView(R.id.countDownTxt) as TextView?
        countDownBg1 = findView(R.id.countDownBg1) as TextView?
        countDownBg2 = findView(R.id.countDownBg2) as TextView?
        container=findView(R.id.container)

    }
    override fun initViews() {
        super.initViews()
        // The utility is created once per process; later popups reuse it.
        if (SpeechUtility.getUtility() == null) {
            SpeechUtility.createUtility(context, SpeechConstant.APPID + "=YOUR_IFLYTEK_APP_ID");
        }
        mRecognizer = SpeechRecognizer.createRecognizer(context, SpeechInitListener)
        // Passing null clears any cloud grammar or subject left on the recognizer.
        mRecognizer!!.setParameter(SpeechConstant.CLOUD_GRAMMAR, null)
        mRecognizer!!.setParameter(SpeechConstant.SUBJECT, null)
        // Plain result type is what makes resultString usable directly as text in onResult.
        mRecognizer!!.setParameter(SpeechConstant.RESULT_TYPE, "plain")
        mRecognizer!!.setParameter(SpeechConstant.ENGINE_TYPE, "cloud")
        mRecognizer!!.setParameter(SpeechConstant.LANGUAGE, "zh_cn")
        mRecognizer!!.setParameter(SpeechConstant.ACCENT, "mandarin")
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        // 取值范围{1000～10000}
        mRecognizer!!.setParameter(SpeechConstant.VAD_BOS, "10000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音，范围{0~10000}
        mRecognizer!!.setParameter(SpeechConstant.VAD_EOS, "10000");
        // 设置标点符号，设置为"0"返回结果无标点，设置为"1"返回结果有标点
        mRecognizer!!.setParameter(SpeechConstant.ASR_PTT, "1");
        // Views must be bound before initListeners, which attaches click handlers to them.
        bindViews()
        initAnimations()
        initListeners()
        // With permission missing, the popup closes at once and must be reopened after the user
        // grants it.
        if(checkAndRequestAudioPermission()){
            dismissWithAnimation()
        }
    }


    override fun getLayoutId(): Int  = R.layout.pop_speech_recognition



    /**
     * Implemented by the caller to receive each recognized text piece.
     */
    interface SpeechResultCallback {

        fun onResult2(result: String)
    }
}
