/*
 * A debug screen for inspecting and changing the app's runtime configuration: feature switches,
 * logging, the stored base test URL, local preference stores and push-service registration data.
 * Every action writes its result into one shared StringBuilder log, and the log is redrawn into a
 * single TextView. Destructive actions, and the host change, go through a numeric-entry dialog
 * first and run only after it accepts. Host selection chains dialogs: a single-choice list, then a
 * free-text input dialog when the last entry is picked, and finally applyHost, which saves the
 * value.
 */
package test

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import app.longimage.Logger

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.StringUtils
import com.google.gson.GsonBuilder
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.ui.activity.BaseActivity
import com.orhanobut.hawk.Hawk
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient

import kt.beldario.guidance.CustomShowcaseView

/**
 * Activity whose buttons each perform one configuration action and report the outcome through
 * appendLog or appendConfigStatus.
 */
class TestConfigAct : BaseActivity() {
    companion object {
        /**
         * Opens this screen from any Context, with no extras.
         */
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, TestConfigAct::class.java))
        }
    }

    /**
     * Index into hostUrls of the last choice; it lives only in memory, so the list starts
     * preselected at entry 0 on each new activity.
     */
    var currentHostIndex = 0
    /**
     * Assigned in onCreate before any listener can fire, so appendLog may use it freely
     * afterwards.
     */
    lateinit var msgText:TextView;

    /**
     * Accumulated plain-text log shared by appendConfigStatus and appendLog; it only grows while
     * the activity lives.
     */
    private val logBuilder = StringBuilder()

    /**
     * The final entry is not a URL; choosing it opens the custom-input dialog instead of being
     * saved.
     */
    val hostUrls = arrayOf(
            "http://test.server.example",
            "http://203.0.113.10:8090",
            "http://203.0.113.10:8091",
            "http://192.168.8.6:8080",
            "http://203.0.113.20:8080",
            "http://192.168.8.32:8080",
            "http://192.168.8.9:8080",
            "http://192.168.8.5:8080",
            "http://192.168.8.18:8080",
            "http://192.168.8.213:8080",
            "自定义")


    /**
     * Appends another status block to the shared log rather than replacing the old one, so each
     * toggle leaves a fresh snapshot under the earlier ones, and returns the whole log.
     */
    fun appendConfigStatus(): String {

        logBuilder.append("\n feed版本是否新版: ").append(com.velbemex.client.Utils.AppConstants.featureSwitchQ).append("\n")
        logBuilder.append("\n member版本是否新版: ").append(com.velbemex.client.Utils.AppConstants.featureSwitchN).append("\n")
        logBuilder.append("仿微信浮窗是否新版: ").append(AppConstants.featureSwitchP).append("\n")
        logBuilder.append("滤镜功能开关: ").append( com.velbemex.client.Utils.AppConstants.featureSwitchR ).append("\n")

        logBuilder.append("当前打印开关: ").append("${Logger.isEnabled()}").append("\n")
        logBuilder.append("current storage host is:").append(AppPreferences.getBaseTestUrl()).append("\n")

        return logBuilder.toString()
    }

    /**
     * Wires every button; each handler reports back through the same msgText view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.act_test_config)
        msgText = findViewById(R.id.txt_show_info) as TextView
        // The first status block starts the log.
        msgText.text = appendConfigStatus();

        (findViewById(R.id.btn_switch_environment) as Button).setOnClickListener(ExitListener)

        (findViewById(R.id.btn_toggle_logger) as Button).setOnClickListener {
            // Flips the logger flag, then offers a one-item list whose only entry ends the
            // process; -1 leaves no item preselected.
            Logger.setEnabled(!Logger.isEnabled())
            msgText.text = appendConfigStatus();
            showHostChoiceDialog("切换log开关,需要重启软件", arrayOf("再了个见~"), -1) { which: Int ->
                if (0 == which) System.exit(0)
            }
        }

        (findViewById(R.id.btn_swith_feed) as Button).setOnClickListener {
            // Only this static field is flipped; nothing in this file persists it, so the change
            // lasts as long as the process.
            com.velbemex.client.Utils.AppConstants.featureSwitchQ = !com.velbemex.client.Utils.AppConstants.featureSwitchQ;
            msgText.text = appendConfigStatus();
        }

        (findViewById(R.id.btn_swith_newmember) as Button).setOnClickListener{
            com.velbemex.client.Utils.AppConstants.featureSwitchN = !com.velbemex.client.Utils.AppConstants.featureSwitchN;
            msgText.text = appendConfigStatus();
        }

        (findViewById(R.id.btn_switch_floatwindow) as Button).setOnClickListener{
            AppConstants.featureSwitchP = !AppConstants.featureSwitchP;
            msgText.text = appendConfigStatus();
        }

        (findViewById(R.id.btn_switch_filter) as Button).setOnClickListener{
            com.velbemex.client.Utils.AppConstants.featureSwitchR = !com.velbemex.client.Utils.AppConstants.featureSwitchR;
            msgText.text = appendConfigStatus();
        }

        //清除本地用户信息
        (findViewById(R.id.btn_clear_local_users) as Button).setOnClickListener{
            // Clearing runs only after the numeric dialog accepts; commit() returns whether the
            // write succeeded, and that boolean is logged.
            setBackPressCallback {
                val ret = UserSession.getUserPreferencesInstance().edit().clear().commit()
                appendLog("execute", "clear userPref $ret");
            }
        }
        (findViewById(R.id.btn_clear_local_global) as Button).setOnClickListener{
             setBackPressCallback {
                 val ret = UserSession.getGlobalPreferences().edit().clear().commit()
                 appendLog("execute", "clear globalPref $ret");
             }
        }

        //清除Hawk
        (findViewById(R.id.btn_clear_local_hawk) as Button).setOnClickListener{
            setBackPressCallback {
                // Removes every Hawk entry and logs the returned result.
                val ret = Hawk.deleteAll()
                appendLog("execute", "clear Hawk $ret");
            }
        }

        (findViewById(R.id.btn_change_host) as Button).setOnClickListener{
            setBackPressCallback{
                // The list is preselected at the previous choice; the clicked index is stored
                // before it is checked.
                showHostChoiceDialog("请选择域名", hostUrls, currentHostIndex){ choiceIndex ->
                    currentHostIndex = choiceIndex
                    if (currentHostIndex == hostUrls.size-1) {
                        showInputDialog("请输入域名", "http://") { input ->
                            applyHost(input)
                        }
                    } else {
                        applyHost(hostUrls[currentHostIndex])
                    }
                }
            }
        }

        // 跳转到testAct
        (findViewById(R.id.btn_2_testact) as Button).setOnClickListener{
            mContext.startActivity( Intent( mContext, TestAct::class.java ) )
        }


        (findViewById(R.id.btn_jpush_regId) as View).setOnClickListener{
            val registerInfo = StringBuilder();
            val udid = JPushInterface.getUdid( BPlusApplication.getInstance() );
            val regId = JPushInterface.getRegistrationID( BPlusApplication.getInstance() );
            // These calls take 1 as their sequence number; their results are not used here, and
            // only the udid and registration ID are written to the log.
            JPushInterface.getAlias(mContext, 1);
            JPushInterface.getAllTags(mContext, 1);
            JPushInterface.reportNotificationOpened(mContext, "测试");
            JPushInterface.setMobileNumber(mContext, 1111, "ceshi");
            registerInfo.append("deviceId: " + udid );
            registerInfo.append("\n");
            registerInfo.append("regId: " + regId);
            Logger.log("JIGUANG-Example", registerInfo.toString());

            appendLog("jPushRegInfo: ", registerInfo.toString());

            appendLog("mipushclient: ", "${MiPushClient.getRegId( BPlusApplication.getInstance() )} success fetch");

            // Appends whether the vivo PushClient reports support on this device.
            val vivoClient = PushClient.getInstance( this );
            appendLog("vivosupport: ", "${vivoClient.isSupport()}");
        }


        (findViewById(R.id.btn_uservo) as View).setOnClickListener{
            // The user object is read up to three times here, printed through toString and also
            // serialized with Gson.
            if( null != UserSession.getUserVo() ) {
                val json = GsonBuilder().create()
                        .toJson(UserSession.getUserVo());
                appendLog("UserVo: \n", "${UserSession.getUserVo()?.toString()} \n\n $json");
            }
        }

        (findViewById(R.id.btn_showcase) as View).setOnClickListener{
            CustomShowcaseView.show( mContext );
            appendLog("showcase: ", "done!! ");
        }

        (findViewById(R.id.btn_localpath) as View).setOnClickListener{
            val sb = StringBuilder();
            // Lists internal storage paths first, then external ones after the divider line.
            sb.append("\n").append( Environment.getDataDirectory() ).append("\n")
            sb.append( mContext.filesDir.absolutePath ).append("\n")
            sb.append( mContext.cacheDir.absolutePath ).append("\n")
            sb.append( mContext.getDir("test", Context.MODE_PRIVATE ).absolutePath ).append("\n")
            sb.append( "----------------------" ).append("\n")
            sb.append( Environment.getExternalStorageDirectory().absolutePath ).append("\n")
            sb.append( mContext.getExternalFilesDir(null) ).append("\n")
            sb.append( Environment.getExternalStoragePublicDirectory( "test" ).absolutePath ).append("\n")
            sb.append( mContext.getExternalFilesDir( "test" )!!.absolutePath ).append("\n")
            sb.append( mContext.externalCacheDir!!.absolutePath ).append("\n")
            sb.append( "----------------------" ).append("\n")
            sb.append( mContext.getExternalFilesDirs("test").toString() ).append("\n")
            sb.append( mContext.externalCacheDirs.toString() ).append("\n")
            appendLog("localPath: ", sb.toString() )
        }

        (findViewById(R.id.btn_test_bugly) as View).setOnClickListener{
            // Only writes a line to the log.
            appendLog("testBugly: ", "test java crash")
        }

    }

    /**
     * Stores the opposite of the current testEnvironment flag, then ends the process, so the new
     * mode needs a manual restart.
     */
    object ExitListener : View.OnClickListener {
        override fun onClick(v: View) {
            AppPreferences.saveModeTest(!com.velbemex.client.Utils.AppConstants.testEnvironment)
            System.exit(0)
        }
    }


    /**
     * Always logs the chosen host and index, then saves the host as the base test URL and reads it
     * back, showing that line in red.
     */
    private fun applyHost(host: String) {
        appendLog("\n\n select host is ", "$host in $currentHostIndex")
        // When StringUtils.isEmpty is true for the host, nothing is saved and only the selection line is logged.
        if (StringUtils.isEmpty(host))
            return
        AppPreferences.setBaseTestUrl(host)
        appendLog("current storage host is \n", "${AppPreferences.getBaseTestUrl()} \n this operation request restart by hand", true)
    }



    // 输入的密码正确时才执行 c
    fun setBackPressCallback(c: (() -> Unit)?) {
        // Numeric-only keyboard; an empty entry does nothing, and c runs only when the typed
        // digits parse to 1024, otherwise a wrong-entry line is logged.
        val editText = EditText(this)
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        AlertDialog.Builder(this)
                .setTitle("请输入密码:")
                .setView(editText)
                .setPositiveButton("ok") { _, _ ->
                    if (!StringUtils.isEmpty(editText.text.toString())) {
                        if (editText.text.toString().toInt() == 1024) {
                            c?.invoke()
                        } else {
                            appendLog("psw", "is wrong !");
                        }
                    }
                }
                .setNegativeButton("cancel", DismissListener).show()
    }

    /**
     * Cancel handler that does nothing; the dialog closes by itself.
     */
    object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
        }
    }

    /**
     * Closes the list as soon as any item is tapped and passes that item's position to the
     * callback.
     */
    private class HostChoiceListener constructor(private val callback: ((Int) -> Unit)?) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            callback?.invoke(which)
        }

    }

    /**
     * Shows hostList as a single-choice list with i1 preselected; the callback gets the tapped
     * index.
     */
    fun showHostChoiceDialog(title: String, hostList: Array<String>, i1: Int, callback: ((Int) -> Unit)?) {
        AlertDialog.Builder(this).setTitle(title).setSingleChoiceItems(hostList, i1, HostChoiceListener(callback)).show()

    }

    /**
     * Reads the field at click time, so whatever the user typed, not the prefilled text, is passed
     * on.
     */
    private class HostInputListener constructor(private val editText: EditText, private val callback: ((String) -> Unit)?) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // When StringUtils.isEmpty is true for the text, the callback never runs and the host is left
            // unchanged.
            if (!StringUtils.isEmpty(editText.text.toString())) {
                val storageHost = editText.text.toString()
                callback?.invoke(storageHost)
            }
        }

    }

    /**
     * Prefills the field with input; OK hands any non-empty text to the callback through
     * HostInputListener.
     */
    fun showInputDialog(title: String, input: String, callback: ((String) -> Unit)?) {
        val editText = EditText(this)
        editText.setText(input)
        AlertDialog.Builder(this)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("ok", HostInputListener(editText, callback))
                .setNegativeButton("cancel", CancelListener).show()
    }

    /**
     * Does nothing, so cancelling leaves the stored host unchanged.
     */
    object CancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
        }

    }

    /**
     * 打印测试相关的信息
     *
     * @param key  测试关键字
     * @param value 测试相关的返回值
     */
    fun appendLog(key:String, value:String, refresh:Boolean = false){
        // Rebuilds the whole view from the log so far, plus the new line.
        val spb = com.blankj.utilcode.util.SpanUtils().append(logBuilder.toString())
        spb.append( "\n $key  ::  $value" )
        // The color applies to the newly appended line, which is the last span added.
        if( refresh ) spb.setForegroundColor(Color.RED)
        val spanned = spb.create()
        msgText.text = spanned
        // The log stores plain text, so the red color is lost the next time the view is redrawn.
        logBuilder.append( "\n $key  ::  $value" )
    }

}
