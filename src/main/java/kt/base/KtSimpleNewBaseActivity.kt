/*
 * Base activity that splits setup into overridable steps. onCreate hands a non-null launch intent
 * to handleIntent before the superclass runs, then calls setupLayout. On first focus it refreshes
 * the screen size, runs initTitleBar, initView and initListener in that order, then loadData. The
 * size lives in the companion, so every subclass reads the same last value.
 */
package kt.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.ui.activity.BaseActivity

abstract class KtSimpleNewBaseActivity : BaseActivity() {
    companion object {
        var screenWidth = AppUtils.getScreenSize(null as Activity?)[0]
            private set
        var screenHeight = AppUtils.getScreenSize(null as Activity?)[1]
            private set
    }

    /**
     * An exception from any step below closes the activity. loadData() still runs
     * afterwards because it sits outside the try.
     */
    override fun onFirstFocus() {
        try {
            screenWidth = AppUtils.getScreenSize(null as Activity?)[0]
            screenHeight = AppUtils.getScreenSize(null as Activity?)[1]
            initTitleBar()
            initView()
            initListener()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }

        loadData()
    }

    open fun initView() {

    }

    open fun loadData() {

    }

    open fun initListener() {

    }

    open fun initTitleBar() {
    }

    /**
     * The default reacts only to a null intent by showing a toast and going back; onCreate never
     * passes null, so checks on a real intent belong in overrides.
     */
    open fun handleIntent(intent: Intent?) {
        if (intent == null) {
            ToastUtil.safeToast("程序异常，请重新打开")
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        intent?.let {
            handleIntent(it)
        }
        super.onCreate(savedInstanceState)

        // The content view set here must exist before onFirstFocus runs initView or
        // findCachedView.
        setupLayout()
    }

    abstract fun setupLayout()

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks a view of the content up once and keeps it; a miss is looked up again next time.
     */
    open fun findCachedView(@IdRes id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
