/*
 * Started Android service that, on its first start command, launches one background worker thread.
 * While the app is in the foreground and a user session is logged in, that thread saves a
 * keep-alive time every two seconds. ServiceLauncher.start fires startService, onStartCommand
 * stores the worker in recordThread, and the worker is a process-wide singleton held by its
 * companion, so it outlives any single service instance.
 */
package kt.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.Utils.UserSession

class KtRecordLifeService : Service() {
    override fun onCreate() {
        super.onCreate()
        LogUtils.d("KtRecordLifeService-onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.d("KtRecordLifeService-onStartCommand")

        // recordThread belongs to the service instance, so a new instance sees null again, but
        // getInstance returns the already started singleton, whose second start() throws
        // IllegalThreadStateException that the catch absorbs.
        if (null == recordThread) {
            recordThread = RecordWorker.getInstance()
            try {
                recordThread?.start()
            } catch (e: Exception) {
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // Clearing the reference does not stop the worker; its loop keeps running.
        recordThread = null
        super.onDestroy()
        LogUtils.d("KtRecordLifeService-onDestroy")
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        LogUtils.d("KtRecordLifeService-onTaskRemoved")
    }

    override fun onBind(intent: Intent): IBinder? = null


    companion object ServiceLauncher {
        fun start(context: Context) {
            try {
                context.startService(Intent(context, KtRecordLifeService::class.java))
            } catch (e: Exception) { }
        }
    }


    class RecordWorker private constructor() : Thread() {

        /**
         * The loop never exits; both branches sleep 2000 ms, so the foreground and login checks
         * repeat about every two seconds.
         */
        override fun run() {
            while (true) {
                if (AppUtils.isAppForeground() && UserSession.isLoggedIn()) {
                    // The sleep comes before the save, so the first save lands about two seconds
                    // after both conditions hold.
                    sleep(2000)
                    UserSession.saveKeepLifeTime()
                } else {
                    // wait before checking again instead of spinning
                    sleep(2000)
                }
            }
        }

        companion object WorkerCompanion {
            /**
             * Created once when the companion loads, so only one worker thread object exists per
             * process.
             */
            private val instance = RecordWorker()

            fun getInstance(): RecordWorker {
                return instance
            }
        }
    }


    private var recordThread: Thread? = null

}
