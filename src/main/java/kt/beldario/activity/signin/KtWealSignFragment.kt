/*
 * Shows the sign-in list. The layout is bound to this fragment and its WealSignPresenter, the
 * RecyclerView uses the presenter's adapter, and a title click opens the rules screen. initViews
 * wires the list and title before calling load, so the adapter is attached before loading starts.
 * The hosting activity also reaches the presenter on each resume through viewModel.
 */
package kt.beldario.activity.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.util.RecyclerAnimatorUtils
import com.velbemex.client.databinding.FragWealSignBinding
import kt.base.baseui.SimpleMvvmBaseV4Fragment
import kt.beldario.activity.KtRuleActivity
import kt.beldario.activity.signin.presenter.WealSignPresenter

class KtWealSignFragment : SimpleMvvmBaseV4Fragment<WealSignPresenter>() {

    private var binding: FragWealSignBinding? = null


    private fun initViewModel() {
        val recyclerView = this.binding?.list
        RecyclerAnimatorUtils.setDefaultAnimator(recyclerView, false)
        recyclerView?.let { it.layoutManager = LinearLayoutManager(mContext) }
        // The adapter comes from the presenter; this fragment only attaches it.
        recyclerView?.adapter = viewModel?.adapter
        // FOCUS_BLOCK_DESCENDANTS stops the rows and their children from taking focus.
        recyclerView?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

    }

    private fun setupTitle() {
        binding?.titleView?.setInitClickListener {
            KtRuleActivity.start(mContext)
        }
    }


    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragWealSignBinding.inflate(inflater, container, false).also {
            it.setFragment(this)
            it.setSignData(viewModel)
        }
        return binding?.root
    }

    override fun initViews() {
        initViewModel()
        setupTitle()
        viewModel?.load()
    }
    override fun createViewModel(): WealSignPresenter {
        return WealSignPresenter(this)
    }

    companion object {

        fun newInstance(id: Long?, isEarnPoints: Boolean?): KtWealSignFragment {
            val fragment = KtWealSignFragment()
            val bundle = Bundle()
            bundle.putLong("id", id ?: 0)
            // isEarnPoints must not be null, or the !! throws; KtWealSignActivity always passes a
            // value read with getBooleanExtra.
            bundle.putBoolean("isEarnPoints", isEarnPoints!!)
            fragment.arguments = bundle
            return fragment
        }
    }


}
