/*
 * Shows an edit form for a folder. newInstance packs the title, folder id and delete flag into the
 * arguments. createContentView inflates the data binding and wires in both the fragment and the
 * view model. initViews then copies the arguments into read-only properties and seeds the view
 * model's name with the title.
 */
package kt.beldario.fragment.memberapprove

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velbemex.client.databinding.FragKgManagerContentEditBinding
import kt.base.baseui.SimpleMvvmBaseV4Fragment
import kt.beldario.fragment.memberapprove.vm.KgCategoryEditViewModel

class KtMemberKgManagerContentEditFragment : SimpleMvvmBaseV4Fragment<KgCategoryEditViewModel>() {

    companion object {
        fun newInstance(folderId: Long, title: String, canDelete: Boolean): KtMemberKgManagerContentEditFragment {
            val fragment = KtMemberKgManagerContentEditFragment()
            fragment.arguments = Bundle().run {
                putString("title", title)
                putLong("folderId", folderId)
                // The key is spelled "canDelect", and initViews reads it back with exactly that
                // spelling.
                putBoolean("canDelect", canDelete)
                this
            }
            return fragment
        }
    }

    override fun createViewModel() = KgCategoryEditViewModel(this)
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initViews works through binding with null-safe calls, so it has effect only after this
        // assignment has run.
        binding = FragKgManagerContentEditBinding.inflate(inflater, container, false)
        binding?.setFragment(this)
        binding?.viewModel = this.viewModel
        return binding?.root
    }

    override fun initViews() {
        title = arguments?.getString("title")
        // getLong returns 0 when the key is missing. folderId becomes null only when there are no
        // arguments at all.
        folderId = arguments?.getLong("folderId")
        canDelete = arguments?.getBoolean("canDelect", false) ?: false
        viewModel?.name?.set(title)
        binding?.titleView?.setTitleStr("编辑分类")
    }

    /**
     * These properties can be read from outside, including through the fragment handed to
     * setFragment, but only this class assigns them.
     */
    var binding: FragKgManagerContentEditBinding? = null
        private set
    var title: String? = null
        private set
    var folderId: Long? = 0
        private set
    var canDelete = false
        private set
}
