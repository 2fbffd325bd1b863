/*
 * Shows one of four fragments in a single container screen, chosen by an int type that the
 * launching intent carries under fragKey. start builds that intent and merges any extra bundle
 * into it, so a created fragment, such as the cover one, can read the same extras. onCreate reads
 * the type and finishes the activity when it is missing. Otherwise it creates the fragment,
 * records it in a SparseArray keyed by type, adds it to the container and sets up the title bar.
 * Later, the cover title bar's right-hand action looks up the stored fragment again to call
 * saveCover.
 */
package kt.beldario.activity.container

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View

import com.velbemex.client.R
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.fragment.LatestV4Fragment
import com.velbemex.client.ui.fragment.baseFragment.BaseV4Fragment

import kotlinx.android.synthetic.main.act_frag_container.*

import kt.beldario.fragment.adminextra.AdminEntryFragment
import kt.beldario.fragment.adminextra.CommentAdminFragment
import kt.beldario.fragment.feedextra.ChangeCoverFragment
import kt.widget.KtCustomTitleView

class KtContainerActivity : BaseActivity() {
    companion object {
        private val TYPE_LATEST = 0
        private val TYPE_COVER = 1
        private val TYPE_ADMIN = 2
        private val TYPE_COMMENT = 3
        /**
         * These getters expose the private type constants so that callers can pass them to start
         * as the id.
         */
        fun getCommentType(): Int {
            return TYPE_COMMENT
        }

        fun getAdminType(): Int {
            return TYPE_ADMIN
        }

        fun getCoverType(): Int {
            return TYPE_COVER
        }

        fun getLatestType(): Int {
            return TYPE_LATEST
        }

        val fragKey: String
            get() = "KEY_FRAG"

        /**
         * The bundle is merged after the type is written, so a KEY_FRAG entry inside it would
         * replace id.
         */
        fun start(mContext: Context, id: Int, bundle: Bundle? = null) {
            val intent = Intent(mContext, KtContainerActivity::class.java)
            intent.putExtra(fragKey, id)
            bundle?.let {
                intent.putExtras(bundle)
            }
            mContext.startActivity(intent)
        }
    }

    /**
     * -1 means that no type was read. onCreate finishes the activity in that case.
     */
    var currentType: Int = -1
        private set

    /**
     * Keyed by type. addFragment runs once per onCreate, so this holds at most one fragment.
     */
    private val fragments = SparseArray<BaseV4Fragment>()

    private fun <T> findFragment(index: Int): T? where T : BaseV4Fragment {
        if (fragments.size() == 0) {
            return null
        }
        return fragments.get(index) as T
    }

    /**
     * An unknown type yields null, and addFragment then adds nothing. The admin fragment gets a
     * callback that opens another container with whatever type the callback passes.
     */
    private fun <T : BaseV4Fragment> createFragment(): T? {
        return when (currentType) {
            TYPE_LATEST -> LatestV4Fragment.newInstance(1, LatestV4Fragment::class.java.simpleName) as T
            TYPE_COVER -> {
                val name = ChangeCoverFragment::class.java.simpleName
                return ChangeCoverFragment.newInstance(name, intent.extras) as T
            }
            TYPE_ADMIN -> {
                AdminEntryFragment.create { start(mContext, it) } as T
            }
            TYPE_COMMENT -> {
                CommentAdminFragment.newInstance() as T
            }
            else -> null
        }
    }

    private fun addFragment() {
        val fragment = createFragment<BaseV4Fragment>()

        if (fragment != null) {
            fragments.put(currentType, fragment)

            // commitAllowingStateLoss lets the add go through even if the activity state has
            // already been saved. The fragment is tagged with its class's simple name.
            supportFragmentManager.beginTransaction().add(R.id.container, fragment, fragment.javaClass.simpleName).commitAllowingStateLoss()
        }

    }

    private fun updateTitle() {
        when (currentType) {
            TYPE_LATEST -> {
                titlebar.setRightTextView("")
                titlebar.setTitleStr("最近feed")
            }
            TYPE_COVER -> {
                titlebar.setRightTextView("完成")
                titlebar.setTitleStr("换封面")
                // The listener re-checks the type and uses a null-safe lookup, so it does nothing
                // unless a cover fragment was stored.
                titlebar.setInitClickListener(View.OnClickListener {
                    if (currentType == getCoverType()) {
                        findFragment<ChangeCoverFragment>(currentType)
                                ?.saveCover()
                    }
                })
            }
            TYPE_ADMIN -> {
                titlebar.setTitleStr("管理员配置页")
                titlebar.setRightTextView("")
            }
            TYPE_COMMENT -> {
                titlebar.setTitleStr("评论管理")
                titlebar.setRightTextView("")
            }
        }

    }

    private fun loadTypeFromIntent(): Boolean {
        currentType = intent.getIntExtra(fragKey, -1)

        return currentType != -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_frag_container)

        // setContentView has already run, so the container and the title bar both exist before the
        // fragment and the title are set.
        if (loadTypeFromIntent()) {
            addFragment()
            updateTitle()
        } else {
            finish()
        }
    }
}
