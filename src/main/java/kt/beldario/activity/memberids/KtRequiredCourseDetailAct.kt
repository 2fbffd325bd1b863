/*
 * Shows KtMidsRequestLessonMoreFragment4 full-screen under a transparent status bar. It hands the
 * fragment all intent extras and an initial page. As the fragment scrolls, onScrollChanged fades
 * the title bar from transparent white to opaque white. Once the scroll reaches the maximum, it
 * shows the given title.
 */
package kt.beldario.activity.memberids

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.longimage.Logger
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import com.evtaza.jdkit_library.jdwidget.page.KtStatusBarHeightView
import java.io.Serializable
import kt.base.KtSimpleNewBaseActivity
import kt.bean.kgids.GroupMemberRole
import kt.beldario.fragment.memberids.KtMidsRequestLessonMoreFragment4

/**
 * Describe: 状态栏透明
 */
class KtRequiredCourseDetailAct : KtSimpleNewBaseActivity() {

    private var locationPage = 0

    /**
     * Created in initFragment. It is non-null after initView.
     */
    var lessonFragment: KtMidsRequestLessonMoreFragment4? = null

    companion object {

        /**
         * Packs every argument as an extra. The fragment receives them all through intent.extras,
         * and only locationPage is read back here. The data object goes under the key
         * "KtMemberIdsMoreAct".
         */
        fun start(context: Context, data: Serializable? = null, locationPage: Int = 0, role: GroupMemberRole? = null, gardenName: String? = null, userId: Long = 0L, userName: String? = null, entityId: Long = 0L) {
            context.startActivity(
                    Intent(context, KtRequiredCourseDetailAct::class.java)
                            .putExtra("KtMemberIdsMoreAct", data)
                            .putExtra("gardenname", gardenName)
                            .putExtra("userid", userId)
                            .putExtra("username", userName)
                            .putExtra("role", role)
                            .putExtra("locationPage", locationPage)
                            .putExtra("entityId", entityId)
            )
        }
    }

    override fun initView() {
        initFragment()
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle_immerse)
    }

    private fun initFragment() {
        locationPage = intent.getIntExtra("locationPage", 0)
        // Passes the class's simple name and the whole extras bundle to the fragment's factory.
        lessonFragment = KtMidsRequestLessonMoreFragment4.Factory.run { newInstance(KtMidsRequestLessonMoreFragment4::class.java.simpleName, intent.extras) }
        // Sets the start page before the transaction commits the fragment.
        lessonFragment!!.setCurrentPage(locationPage)
        // Tags the fragment with its class's simple name, so it can be found again by that tag.
        fragmentManager.beginTransaction().replace(
                R.id.frame,
                lessonFragment,
                lessonFragment!!.javaClass.simpleName
        ).commitAllowingStateLoss()
    }

    override fun initTitleBar() {
        super.initTitleBar()

        // The back button in the immersive title bar finishes this screen.
        findViewById<ImageView>(R.id.immbar_back).setOnClickListener {
            activity?.finish()
        }
    }

    /**
     * Returns a transparent status bar color, so the header content can show beneath it.
     */
    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }


    fun onScrollChanged(currentY: Int, maxY: Int, title: String) {
        Logger.debug("currentY: $currentY")
        // The fraction of the maximum scroll. For example, currentY 150 with maxY 300 gives 0.5,
        // which puts the bar at about half alpha. This is float division, so maxY 0 throws
        // nothing: a positive currentY gives Infinity, which shows the title, and currentY 0 gives
        // NaN, which fails the >= 1 test.
        val progress = currentY * 1.0F / maxY
        // Interpolates between transparent white and opaque white. Only the alpha channel changes.
        val evaluate = ArgbEvaluatorCompat.getInstance().evaluate(progress, Color.argb(0, 255, 255, 255), Color.argb(255, 255, 255, 255))
        findViewById<KtStatusBarHeightView>(R.id.layout_title)?.apply {
            setBackgroundColor(evaluate)
        }

        // Show the title once the header is fully opaque
        if (progress >= 1) {
            ViewUtils.setText(title, findViewById<TextView>(R.id.immbar_title))
            ViewUtils.showView(findViewById<TextView>(R.id.immbar_title))
        } else {
            ViewUtils.hideView(findViewById<TextView>(R.id.immbar_title))
        }
    }

    override fun isStatusBarFlagSet(): Boolean {
        return true
    }

}
