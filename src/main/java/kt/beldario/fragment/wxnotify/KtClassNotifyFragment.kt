/*
 * Hosts the class notice screen and swaps a child fragment into R.id.container, either an
 * empty-state fragment or a notice list fragment. initViews wires the back button and the
 * class-manage entry, then registers this fragment with TemplateRecorder through
 * bindActivityHelper. hideProgress, showEmptyView and showNotices are public and drive what is
 * displayed. The list fragment is reused: the first showNotices passes the data as arguments, and
 * later calls push it to the fragment directly.
 */
package kt.beldario.fragment.wxnotify

import android.os.Bundle
import com.velbemex.client.R
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import kotlinx.android.synthetic.main.fragment_class_notify.*
import kt.bean.KtMiniprogNoticeVo
import kt.beldario.activity.helper.TemplateRecorder
import kt.beldario.activity.wxnotify.KtClassManageActivity
import kt.beldario.activity.wxnotify.KtClassNotifyAct

class KtClassNotifyFragment : ExpandBaseFragment() {

    private var listFragment: KtWxNotifyListFragment? = null
    private var emptyFragment: KtWxNotifyEmptyFragment? = null

    override fun getLayoutId(): Int = R.layout.fragment_class_notify


    override fun initViews() {
        super.initViews()

        titleBar.setOnBackClickListener(object : ClickUtils.ClickListener {
            override fun onClick() {
                mContext.finish();
            }

        })
        ClickUtils.setOnClick(tvClassManage, object : ClickUtils.ClickListener {
            override fun onClick() {
                (activity as KtClassNotifyAct).checkWechatBinding {
                    KtClassManageActivity.class_manage_start(mContext)
                }
            }
        })
        bindActivityHelper()
    }


    fun bindActivityHelper() {
        TemplateRecorder.bind(this)

    }

    fun hideProgress() {
        ViewUtils.hide(progressWheel)
    }

    fun showEmptyView() {
        if (emptyFragment == null) {
            emptyFragment = KtWxNotifyEmptyFragment()
        }
        val ft = childFragmentManager.beginTransaction()
        ft.replace(R.id.container, emptyFragment);
        // commitAllowingStateLoss lets the swap go through even after the host has saved its
        // state, though the change may then be lost on restore.
        ft.commitAllowingStateLoss()
    }

    fun showNotices(data: ArrayList<KtMiniprogNoticeVo>) {
        if (listFragment == null) {
            listFragment = KtWxNotifyListFragment()
        }
        // Arguments can only be set before the fragment is added, so once it is added the data
        // goes through its showNotices instead.
        if(!listFragment!!.isAdded) {
            val bdl = Bundle()
            bdl.putSerializable("extra_data_list", data);
            listFragment!!.arguments = bdl;
            val ft = childFragmentManager.beginTransaction()
            ft.replace(R.id.container, listFragment);
            ft.commitAllowingStateLoss()
        }else{
            listFragment?.showNotices(data)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
