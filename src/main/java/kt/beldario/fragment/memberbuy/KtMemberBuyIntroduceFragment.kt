/*
 * Shows a long introduction image, split into pieces, as rows in a non-refreshing list, and closes
 * itself when tapped. The image is requested from `ConfigImageLoader` under the key
 * "member_g_intro". The pieces come back through `onImagesSplit`, which appends them to the
 * adapter on the UI thread. Both a tap on an image and a tap on the root view call `exitPage`,
 * which hides the introduction in the host activity.
 */
package kt.beldario.fragment.memberbuy

import androidx.recyclerview.widget.LinearLayoutManager
import app.draft2.BitmapPiece
import app.draft2.ConfigImageLoader
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import kotlinx.android.synthetic.main.component_recyclerview_titlebar.*
import kt.base.baseui.SimpleBaseFragment
import kt.beldario.activity.memberarea.KtMemberBuyActivity
import kt.beldario.adapter.KtMemberBuyLongImgContainerAdapter

class KtMemberBuyIntroduceFragment : SimpleBaseFragment(), ConfigImageLoader.ImageListener {
    var adapter: KtMemberBuyLongImgContainerAdapter? = null
        private set
    override fun getLayoutId(): Int {
        return R.layout.component_recyclerview_titlebar
    }

    override fun initViews() {
        if (mSwipe != null) {
            mSwipe.isEnabled = false
        }
        if (mTitleBar != null) {
            mTitleBar.setTitleStr("园所会员")
        }
        if (mRecyclerView != null) {
            mRecyclerView?.isVerticalScrollBarEnabled = true
            mRecyclerView?.isFocusableInTouchMode = false
            mRecyclerView?.isNestedScrollingEnabled = false
            adapter = KtMemberBuyLongImgContainerAdapter(mContext)
            adapter?.onImgClick = {
                exitPage()
            }
            mRecyclerView?.adapter = adapter
            mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
            // The image is requested only while the adapter holds no pieces.
            if (adapter!!.data.isEmpty()) {
                ConfigImageLoader.loadConfigImage(this, "member_g_intro", R.drawable.member_big_g)
            }
        }
        ViewClickUtil.setOnDebouncedClickListener(rootView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                exitPage()
            }
        })
    }

    private fun exitPage() {
        // The page closes only when the host is `KtMemberBuyActivity`; with any other host, a tap
        // does nothing.
        if (mContext is KtMemberBuyActivity) {
            (mContext as KtMemberBuyActivity).hideIntroduce()
        }
    }

    override fun onImagesSplit(key: String, bitmapList: List<BitmapPiece>?) {
        // Results are posted to the UI thread before the adapter is touched. If the fragment is
        // detached, `activity` is null and the result is dropped.
        activity?.runOnUiThread {
            if (!mContext.isFinishing) {
                // Only the introduction key is handled; results for any other key are ignored.
                when (key) {
                    "member_g_intro" -> if (adapter != null) {
                        adapter!!.addAllData(bitmapList)
                    }
                }
            }
        }
    }

    override fun onConfigResolved(key: String, code: Int, text: String?) {}
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
