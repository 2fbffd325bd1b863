/*
 * Reuses the whole sign-in screen but swaps its content for the cumulate fragment and forwards
 * camera results back to CameraLauncher.
 */
package kt.beldario.activity.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.draft2.CameraLauncher

class KtWealSignCumulateActivity : KtWealSignActivity() {

    override fun createFragment(): Fragment {
        return KtWealSignCumulateFragment.newInstance(intent.getLongExtra("id", 0))
    }

    companion object {
        /**
         * Unlike startWealSign, this neither checks login nor adds FLAG_ACTIVITY_NEW_TASK.
         */
        fun start(mContext: Context, id: Long = 0) {
            mContext.startActivity(android.content.Intent(mContext, KtWealSignCumulateActivity::class.java).putExtra("id", id))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped before any request code is matched.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // A photo taken through CameraLauncher is handed back to the launcher, which opens the
            // editor with it.
            CameraLauncher.RequestCodes.getRequestCode() -> {
                CameraLauncher.RequestCodes.getLauncher().returnResult(CameraLauncher.RequestCodes.getResultCode())
            }
        }
    }
}
