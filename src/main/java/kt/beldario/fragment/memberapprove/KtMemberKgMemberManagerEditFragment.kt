/*
 * Shows an edit form for a member, whose uid and kid are given as arguments. Setup sets the title,
 * turns the button into a save action and limits editText to five characters, and then the view
 * model loads the data. Save asks the view model for a request object, sends it, and on a true
 * reply posts KgMemberChangeEvent and closes the host activity.
 */
package kt.beldario.fragment.memberapprove

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.databinding.FragKgManagerMemberEditBinding
import com.velbemex.client.event.KgMemberChangeEvent
import de.greenrobot.event.EventBus
import kt.api.helper.MemberAuthHelper
import kt.base.baseui.SimpleMvvmBaseV4Fragment
import kt.beldario.fragment.memberapprove.vm.KgMemberEditVm

class KtMemberKgMemberManagerEditFragment : SimpleMvvmBaseV4Fragment<KgMemberEditVm>() {
    private var binding: FragKgManagerMemberEditBinding? = null

    private fun setupViews() {
        binding?.titleView?.setTitleStr("编辑成员")

        binding?.layoutButton?.findViewById<Button>(R.id.btnSubmit)?.apply{
            text = "保存"
            setOnClickListener{
                // Nothing is sent when buildSaveVo returns null. The screen closes and
                // KgMemberChangeEvent is posted only when the server answers true; false or
                // null leaves the screen open.
                viewModel?.buildSaveVo()?.let {
                        MemberAuthHelper.updateKindergartenUserInfo2(it, object : ErrorHandlingSubscriber<Boolean>(){
                            override fun onSuccess(data: Boolean?) {
                                if (data == true){
                                    EventBus.getDefault().post(KgMemberChangeEvent())
                                    mActivity?.finish()
                                }
                            }
                        })
                }
            }
        }

        // This filter replaces any set in the layout. Input is cut at five characters, so a sixth
        // typed character is dropped.
        binding?.editText?.filters = arrayOf(InputFilter.LengthFilter(5))
    }

    override fun initViews() {
        // Views and the button are set up before loadData fills them.
        setupViews()
        viewModel?.loadData()
    }

    override fun createViewModel(): KgMemberEditVm {
        return KgMemberEditVm(this)
    }

    override fun createContentView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        binding = FragKgManagerMemberEditBinding.inflate(inflater, group, false)
        binding?.setFragment(this)
        binding?.viewModel = viewModel
        return binding?.root
    }

    /**
     * Returns the binding, which is null until createContentView runs.
     */
    fun initViewModel(): FragKgManagerMemberEditBinding? {
        return binding
    }

    companion object {

        /**
         * Stores the ids under the keys "uid" and "kid" in the fragment's arguments.
         */
        fun newInstance(uid: Long, kid: Long): KtMemberKgMemberManagerEditFragment {
            val fragment = KtMemberKgMemberManagerEditFragment()
            val args = Bundle()
            args.putLong("uid", uid)
            args.putLong("kid", kid)
            fragment.arguments = args
            return fragment
        }
    }
}
