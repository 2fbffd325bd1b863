/*
 * Shows a kindergarten's member list with a footer for adding teachers and for leaving the
 * kindergarten. The view model supplies the list adapter and the loaded members, and the fragment
 * adds the inflated footer to that adapter. The add button needs a login and a kindergarten id
 * above zero, and it only acts when the view model is not in browse mode. It then builds a QR code
 * for that id in a reusable popup. A confirmed quit posts KgMemberChangeEvent and closes the host
 * activity, and the same event makes this fragment reload its members.
 */
package kt.beldario.fragment.memberapprove

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.databinding.FragKgManagerMemberBinding
import com.velbemex.client.event.KgMemberChangeEvent

import de.greenrobot.event.EventBus

import kt.api.helper.MemberAuthHelper
import kt.base.baseui.SimpleMvvmBaseV4Fragment
import kt.beldario.fragment.memberapprove.vm.KgMemberManagerViewModel
import kt.widget.pop.kgmembermanager.KtKgMemberAddPop
import kt.widget.pop.kgmembermanager.SaveCallback

class KtMemberKgMemberManagerFragment : SimpleMvvmBaseV4Fragment<KgMemberManagerViewModel>() {

    companion object {
        /**
         * Stores both values in the fragment arguments under the keys "isBrowse" and "kid". This
         * class never reads them back itself.
         */
        fun create(isBrowse: Boolean,kid:Long): KtMemberKgMemberManagerFragment {
            val fragment = KtMemberKgMemberManagerFragment()
            val bundle = Bundle()
            bundle.putBoolean("isBrowse", isBrowse)

            bundle.putLong("kid",kid)
            fragment.arguments = bundle
            return fragment
        }
    }


    private var binding: FragKgManagerMemberBinding? = null
    private fun setupRecycler() {
        // apply returns its receiver, so list is the binding's RecyclerView, or null when binding
        // is null. The linear layout manager is set as a side effect.
        val list = binding?.recyclerView.apply {
            this?.layoutManager = LinearLayoutManager(mContext)
        }

        val adapter = viewModel?.adapter
        // The footer is added to the view model's adapter before that adapter is attached to the
        // list. If createBottomView returns null, the list has no footer.
        val bottomView = createBottomView(list)
        if (bottomView != null) {
            adapter?.addFooterView(bottomView)
        }
        list?.adapter = adapter
    }

    fun getBinding(): FragKgManagerMemberBinding? = binding


    private fun setupTitle() {
        binding?.titleView?.setCurrentMode(2)
        binding?.titleView?.setTitleStr("成员")
        binding?.titleView?.setRightTextViewColor(R.color.text_black)
    }

    var addButton: TextView? = null
        private set

    var tipsText: TextView? = null
        private set

    var quitText: TextView? = null
        private set

    var bottomLayout: View? = null
        private set

    var addPop: KtKgMemberAddPop? = null


    /**
     * setupRecycler reads binding, so this runs after createContentView has inflated it. Members
     * are loaded only once the adapter is attached.
     */
    override fun initViews() {
        setupTitle()
        setupRecycler()

        viewModel?.loadMembers()
    }

    /**
     * Uses the EventBus onEvent naming convention. It also fires for the event this fragment posts
     * after a successful quit, so a reload starts just before the activity finishes.
     */
    fun onEvent(event: KgMemberChangeEvent) {
        viewModel?.loadMembers()
    }


    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the caller receives binding.root and attaches it. Both layout
        // variables are set before the root is returned.
        binding = FragKgManagerMemberBinding.inflate(inflater, container, false)

        binding?.setFragment(this)
        binding?.setViewModel(viewModel)

        return binding?.root
    }

    override fun createViewModel(): KgMemberManagerViewModel {
        return KgMemberManagerViewModel(this)
    }


    @SuppressLint("WrongViewCast", "SetTextI18n")
    fun createBottomView(view: RecyclerView?): View? {
        // This local view hides the RecyclerView parameter. The parameter serves only as the
        // parent for layout params, and the footer is not attached to it here.
        val view = LayoutInflater.from(mContext).inflate(R.layout.component_public_btn_bottom_roundredbg, view, false)
        addButton = view?.findViewById<Button>(R.id.btn_bottom)
        tipsText = view?.findViewById(R.id.txt_tips)
        quitText = view?.findViewById(R.id.txt_bottom_quit)
        bottomLayout = view?.findViewById(R.id.layout_bottom)
        addButton?.text = "添加老师"
        addButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!UserSession.isLoggedIn()) {
                    NewBaseActivity.launchLogin(mContext)
                    return
                }
                // Any id of zero or less skips the QR code and shows a failure toast instead.
                if (UserSession.getKid() > 0) {
                    viewModel?.let { viewModel ->
                        if (!viewModel.isBrowse()) {

                            // The popup is created once and reused for later clicks. Each click
                            // generates a new QR code for the current kid at 153dp.
                            if (addPop == null) {
                                addPop = KtKgMemberAddPop(mContext)
                            }
                            addPop?.saveQrCode("https://www.app.example/react/joinKindergarten/" + UserSession.getKid(), ConvertUtils.dp2px(153f),object :SaveCallback{

                                // onSaved, onError and onComplete all hide the loading state.
                                // onStart only shows a toast. onBitmapReady ignores the bitmap.
                                override fun onSaved(path: String?) {
                                    hideLoading()
                                }

                                override fun onError() {
                                    hideLoading()

                                }

                                override fun onStart() {
                                    showToast("二维码生成中,请稍后...")

                                }

                                override fun onComplete() {
                                    hideLoading()

                                }


                                override fun onBitmapReady(bitmap: Bitmap?) {

                                }

                            })

                            // The popup is shown right after saveQrCode is requested, without
                            // waiting for the callbacks. It is centered on the fragment's root
                            // view.
                            addPop?.showAtLocation(binding?.root, Gravity.CENTER, 0, 0)
                        }
                    }

                } else {
                    ToastUtil.safeToast("二维码生成失败,数据异常")
                }
            }
        })

        quitText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("是否确定退出园所?")
                        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                                // The kid is re-read at confirm time. A quit request is sent only
                                // when it is non-null and above zero, otherwise the dialog just
                                // closes.
                                var kid = UserSession.getKid()
                                if ((kid != null) && (kid > 0)) {
                                    MemberAuthHelper.quitKindergarten(kid, object : ErrorHandlingSubscriber<Boolean>() {
                                        override fun onSuccess(t: Boolean?) {
                                            // A false or null result leaves the screen open and
                                            // posts no event.
                                            if (t == true) {
                                                EventBus.getDefault().post(KgMemberChangeEvent())
                                                // The event is posted before finish, so listeners
                                                // such as this fragment's onEvent can reload before
                                                // the activity closes.
                                                mContext?.finish()
                                            }
                                        }
                                    })
                                }
                            }
                        })
                        .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                        .show()
            }
        })

        return view
    }

    override fun isEventBusEnabled() = true
}
