/*
 * Shows results for one query in two tabs, courses and materials, each a fragment in a ViewPager
 * under a sliding tab bar. The query and a material-search flag arrive as Intent extras. initView
 * builds the fragments and opens the materials tab when the flag is set. loadData writes the query
 * into the search box and passes it to both fragments. Using the keyboard's search action with new
 * text replaces the stored query and calls loadData again.
 */
package kt.beldario.activity.membersearch

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.TitledFragmentAdapter
import kotlinx.android.synthetic.main.act_member_search_result.*
import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.mainfragments.memberFragments.search.KtMemberSearchCourseFragment
import kt.beldario.fragment.mainfragments.memberFragments.search.KtMemberSearchEMFragment

class KtMemberSearchResultAct : KtSimpleNewBaseActivity() {
    var query:String=""
    private var materialSearch:Boolean=false
    override fun setupLayout() {
        setContentView(R.layout.act_member_search_result)
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // The key comes from the companion, so start and this read use the same name; a missing
        // query becomes empty, and loadData then does nothing.
        this.query=intent?.getStringExtra(extraQueryKey)?:""
        materialSearch=intent?.getBooleanExtra("MATERIAL_SEARCH",false)?:false
    }

    override fun initListener() {
        super.initListener()
        ViewClickUtil.setOnDebouncedClickListener(back,object :ViewClickUtil.ClickAction{
            override fun perform() {
               onBackPressed()
            }
        })
        searchEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, action: Int, p2: KeyEvent?): Boolean {
                // Only the IME search action with non-empty text starts a search; returning false
                // leaves the event unconsumed, so default editor handling still runs.
                if (action==EditorInfo.IME_ACTION_SEARCH){
                    if (!TextUtils.isEmpty(ViewUtils.getText(view))){
                        KeyboardUtils.hideSoftInput(activity)
                        val query= ViewUtils.getText(view)
                        this@KtMemberSearchResultAct.query=query
                        loadData()
                    }
                }
                return false
            }
        })
    }

    override fun loadData() {
        super.loadData()

        // An empty query leaves both the search box and the fragments untouched.
        if (!TextUtils.isEmpty(query)){
            ViewUtils.setText(query, searchEdit)
            // Both fragments stay null until initView creates them. Before then, the safe
            // calls make the search a no-op.
            courseFragment?.searchWithKeyword(query)
            emFragment?.searchWithKeyword(query)
        }
    }

    private var pagerAdapter: TitledFragmentAdapter?=null
    private var courseFragment:KtMemberSearchCourseFragment?=null
    private var emFragment:KtMemberSearchEMFragment?=null
    override fun initView() {
        super.initView()
        courseFragment=KtMemberSearchCourseFragment()
        emFragment=KtMemberSearchEMFragment()
        // The list order fixes tab positions: index 0 is courses and index 1 is materials, which
        // matches the titles and the currentItem jump below.
        val frags= arrayListOf<Fragment?>(courseFragment as Fragment, emFragment)
        val titleArr= arrayOf("课程","素材")
        pagerAdapter= TitledFragmentAdapter(fragmentManager, frags, titleArr)
        viewPager.adapter=pagerAdapter
        slidingTabLayout.setViewPager(viewPager)

        if(materialSearch){
            viewPager.currentItem=1
        }
    }

    companion object {
        fun getExtraQueryKey(): String {
            return extraQueryKey
        }

        private var extraQueryKey="extraquery"
        /**
         * Example: start(act, "abc", true) opens this screen with abc as the query and the
         * materials tab selected.
         */
        fun start(act: Activity, query: String,materialSearch:Boolean) {
            val intent = Intent(act, KtMemberSearchResultAct::class.java)
            intent.putExtra(KtMemberSearchResultAct.getExtraQueryKey(), query)
            intent.putExtra("MATERIAL_SEARCH",materialSearch)
            act.startActivity(intent)
        }
    }
}
