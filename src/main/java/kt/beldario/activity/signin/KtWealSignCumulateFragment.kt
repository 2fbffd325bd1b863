/*
 * Shows cumulative sign-in data through data binding. The layout receives both this fragment and
 * its WealSignCumulateViewModel as binding variables. initViews then asks the view model to load
 * the data that the binding displays.
 */
package kt.beldario.activity.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velbemex.client.databinding.FragWealSignCumulateBinding
import kt.base.baseui.SimpleMvvmBaseV4Fragment
import kt.beldario.activity.signin.presenter.WealSignCumulateViewModel

class KtWealSignCumulateFragment : SimpleMvvmBaseV4Fragment<WealSignCumulateViewModel>() {

    var binding: FragWealSignCumulateBinding? = null
        private set





    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragWealSignCumulateBinding.inflate(inflater, container, false).also {
            // Both are set as binding variables so the layout's expressions can call into the
            // fragment and the view model.
            it.setFragment(this)
            it.setCumulateData(viewModel)
        }
        return binding?.root
    }

    override fun initViews() {
        viewModel?.loadCumulateInfo()
    }

    override fun createViewModel(): WealSignCumulateViewModel {
        return WealSignCumulateViewModel(this)
    }

    companion object {

        fun newInstance(id: Long?): KtWealSignCumulateFragment {
            val fragment = KtWealSignCumulateFragment()
            val bundle = Bundle()
            // A null id is stored as 0, the same value the activity reads when the extra is
            // absent.
            bundle.putLong("id", id ?: 0)
            fragment.arguments = bundle
            return fragment
        }
    }
}
