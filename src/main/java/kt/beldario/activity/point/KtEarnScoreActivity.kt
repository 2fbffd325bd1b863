/*
 * Shows a list of ways to earn score in a RecyclerView backed by EarnScoreAdapter, with a
 * title-bar back button that closes the screen.
 */
package kt.beldario.activity.point

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil

import kotlinx.android.synthetic.main.kt_activity_earn_score.*

import kt.base.KtSimpleNewBaseActivity
import kt.beldario.adapter.EarnScoreAdapter

/**
 * mAdapter is lateinit and is only assigned in initView, so reading it before that call
 * throws.
 */
class KtEarnScoreActivity : KtSimpleNewBaseActivity() {

    private lateinit var mAdapter: EarnScoreAdapter

    override fun setupLayout() {
        setContentView(R.layout.kt_activity_earn_score)
    }

    override fun initTitleBar() {
        mTitleBar.setBackClickListener(object : ViewClickUtil.ClickAction {
            override fun perform() {
                finish()
            }
        })
    }

    override fun initView() {
        // The adapter takes this activity as its context, and mRecyclerView comes from the layout
        // that setupLayout sets, so that layout must be in place first.
        mAdapter= EarnScoreAdapter(this@KtEarnScoreActivity)
        mRecyclerView.adapter = mAdapter
    }

}
