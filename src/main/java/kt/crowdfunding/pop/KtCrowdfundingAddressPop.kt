package kt.crowdfunding.pop

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow
import com.velbemex.client.widget.pop.base.BasePopWindow
import kt.bean.KtCommonAPIResultVo
import kt.bean.KtUserAddressVo
import kt.crowdfunding.CrowdfundingRepository
import kt.crowdfunding.adapter.KtAddressAdapter

/**
 * A bottom popup that lists the user's saved addresses and reports either a picked address or a
 * request to add a new one. Each time the show animation ends, the list is fetched again from
 * CrowdfundingRepository and a placeholder row is appended at the end. Tapping a row dismisses the
 * popup, and the AddressPickListener is called from the dismiss callback so it runs after the
 * window closes. The outside-tap and confirm paths install empty dismiss listeners, so they report
 * nothing through AddressPickListener.
 */
class KtCrowdfundingAddressPop(context: Context):BasicFunctionOnlyConfirmPopWindow(context){
    override fun getLayoutId(): Int = R.layout.pop_crowdfunding_address
    private var adapter: KtAddressAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var listener: AddressPickListener? = null
    fun getAdapter() = adapter
    fun getListener() = listener
    private fun initAdapter(){
        adapter = KtAddressAdapter(context)
        recyclerView?.adapter = adapter
        adapter?.setOnItemPositionClickListener(object : BaseAdapter.OnItemPositionClickListener{
            override fun onItemPositionClick(item: Any?, position: Int) {
                setOnDismissListener(object : PopupWindow.OnDismissListener{
                    override fun onDismiss() {
                        // Rows that are not KtUserAddressVo are ignored.
                        if (item is KtUserAddressVo){
                            // The placeholder row at the end starts adding a new address
                            if (TextUtils.equals(item.addressDetail, KtAddressAdapter.addNewAddressText)){
                                // A row counts as the add-new row only if it matches the
                                // placeholder text and is in the last position. A real address
                                // whose detail equals that text elsewhere is treated as a normal
                                // selection.
                                if (getAdapter()!!.isLastPosition(position)){
                                    getListener()?.onAddNew()
                                    return
                                }
                            }
                            getListener()?.onAddressSelected(item)
                        }
                    }
                })
                dismissWithAnimation()
            }
        })
    }
    override fun initViews() {
        super.initViews()
        recyclerView = findViewSafe(R.id.addressRV) as RecyclerView
        (mConfirm as ImageView).setColorFilter(Color.parseColor("#333333"))
        initAdapter()

    }
    override fun bindOutsideClick() {
        ViewClickUtil.setOnDebouncedClickListener(parent, object : ViewClickUtil.ClickAction{
            override fun perform() {
                setOnDismissListener(object : PopupWindow.OnDismissListener{
                    override fun onDismiss() {
                    }
                })
                // shouldSetBackground always returns true here, so every tap on the parent
                // dismisses the popup.
                if (shouldSetBackground())
                    dismissWithAnimation()
            }
        })

    }

    override fun bindConfirmClick() {
        ViewClickUtil.setOnDebouncedClickListener(mConfirm, object : ViewClickUtil.ClickAction{
            override fun perform() {
                setOnDismissListener(object : PopupWindow.OnDismissListener{
                    override fun onDismiss() {
                    }
                })
                dismissWithAnimation()
                // confirmListener is called right after the dismiss animation starts, not from the
                // dismiss callback.
                val popListener = confirmListener
                popListener?.onConfirm()
            }

        })
    }

    override fun onShowEnd() {
        super.onShowEnd()
        // Refetches on every show. A null result leaves the adapter's current rows in place.
        CrowdfundingRepository.calls.getAddressList(object : ErrorHandlingSubscriber<KtCommonAPIResultVo<ArrayList<KtUserAddressVo>>>(){
            override fun onSuccess(t: KtCommonAPIResultVo<ArrayList<KtUserAddressVo>>?) {
                if (t != null) {
                    val data = t.data
                    // A null or empty list becomes a new list holding only the placeholder.
                    // Otherwise the returned list itself gets the placeholder appended.
                    val list: ArrayList<KtUserAddressVo> = if (data.isNullOrEmpty()) ArrayList() else data
                    // Placeholder row appended for adding a new address
                    val lastOne = KtUserAddressVo()
                    lastOne.addressDetail = KtAddressAdapter.addNewAddressText
                    list.add(lastOne)
                    getAdapter()?.replaceData(list)
                }
            }
        })
    }

    override fun createEnterAnimation(): AnimationSet {
        // The set is built with true, so its animations share the set's interpolator.
        val animationSet = AnimationSet(true)
        val animation = BasePopWindow.slideOut
        animationSet.addAnimation(animation)
        return animationSet
    }

    override fun createExitAnimation(): AnimationSet {
        val animationSet = AnimationSet(true)
        val animation = BasePopWindow.slideIn
        animationSet.addAnimation(animation)
        return animationSet
    }
    override fun shouldSetBackground() = true

    fun setAddressPickListener(listener: AddressPickListener){
        this.listener =listener
    }
    interface AddressPickListener{
        fun onAddressSelected(address: KtUserAddressVo)
        fun onAddNew()
    }
}
