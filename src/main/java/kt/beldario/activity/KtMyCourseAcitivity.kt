/*
 * Hosts either a viewing or an editing course fragment in one container and switches between them.
 * The starting mode comes from the "TYPE_EDIT" intent extra and defaults to viewing. Because
 * start() never sets that extra, launching through it always opens in view mode. Back from edit
 * mode returns to view mode instead of closing the screen.
 */
package kt.beldario.activity

import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.velbemex.client.R
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.fragment.MyCourseEditFragment
import com.velbemex.client.ui.fragment.MyCourseFragment
import kt.bean.CourseQueryvo

class KtMyCourseAcitivity :BaseActivity() {
    private var currentType = TYPE_VIEW

    lateinit var  fragment: Fragment

    companion object {
         val  TYPE_VIEW = 0
         var  TYPE_EDIT = 1
             private set
         private var typeExtraKey = "TYPE_EDIT"


        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, KtMyCourseAcitivity::class.java))

        }
    }



    /**
     * Edit mode swallows the first back press to return to the view fragment, and only view mode
     * lets the activity finish.
     */
    override fun onBackPressed() {
        if (currentType == TYPE_EDIT) {
            switchFragment(TYPE_VIEW);
        } else {
            super.onBackPressed();
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_course)
        switchFragment(intent.getIntExtra(typeExtraKey,TYPE_VIEW))
    }

    /**
     * Each call builds a fresh fragment. The edit fragment gets the query, which defaults to an
     * empty CourseQueryvo, and the view fragment gets null.
     */
    fun switchFragment(type: Int, mQueryVo: CourseQueryvo = CourseQueryvo()) {
        currentType = type
        when (currentType) {
           TYPE_EDIT -> fragment =  MyCourseEditFragment.newInstance(mQueryVo)
            else -> fragment = MyCourseFragment.newInstance(null)
        }

        replaceFragment(fragment)

    }

    /**
     * fragment is always assigned in onCreate before this runs, so the lateinit access cannot fail
     * here.
     */
    override fun onResume() {
        super.onResume()
       fragment.onResume()
    }

    /**
     * commitAllowingStateLoss lets a switch go through even after state is saved, at the cost of
     * that transaction not being restored.
     */
    private fun replaceFragment(targetFragment: Fragment) {
        fragmentManager.beginTransaction().replace(R.id.fragment_container, targetFragment).commitAllowingStateLoss()

    }

}
