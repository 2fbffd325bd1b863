/*
 * Hosts the class-management fragment. The title-bar back button goes through onBackPressed, and
 * the hardware back key first dismisses the fragment's popups and then continues with default
 * handling.
 */
package kt.beldario.activity.wxnotify

import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.view.KeyEvent

import com.velbemex.client.R
import com.velbemex.client.Utils.ClickUtils

import kotlinx.android.synthetic.main.activity_kt_class_manage.*
import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.wxnotify.KtClassManageFragment

class KtClassManageActivity : KtSimpleNewBaseActivity() {

    companion object {
        /**
         * Launches this screen with a plain intent and no extras, so callers pass nothing but a
         * context.
         */
        fun class_manage_start(context: Context) {
            context.startActivity(Intent(context, KtClassManageActivity::class.java))
        }
    }

    override fun setupLayout() {
        setContentView(R.layout.activity_kt_class_manage)
    }

    override fun initTitleBar() {
        titleBar.setOnBackClickListener(object : ClickUtils.ClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when {
            keyCode == KeyEvent.KEYCODE_BACK
                    -> {
                // Declaring a non-null Fragment means an empty slot throws here, while the
                // is-check below skips the dismiss when the slot holds another fragment type.
                val fragment: Fragment = fragmentManager.findFragmentById(R.id.KtClassManageFragment)
                if (fragment is KtClassManageFragment) {
                    fragment.dismissPopups()
                }
                // Back is passed on even after dismissing, so one press both closes the popups and
                // goes on with normal back handling.
                super.onKeyDown(keyCode, event)
            }
            else
                    -> super.onKeyDown(keyCode, event)
        }
    }

}
