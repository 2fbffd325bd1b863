/*
 * Lists notices in a RecyclerView and lets the user refresh them or delete one. The list first
 * fills from the fragment's "extra_data_list" argument. A pull-to-refresh or a RefreshNoticeEvent
 * reloads it through ApiService.findNotices. A row callback stores the tapped notice in
 * selectedNotice and opens a reused popup, and confirming deletes that notice on the server and
 * then shows the author's reloaded notices. Every update clears the single noticeList, refills it
 * and hands it to the adapter.
 */
package kt.beldario.fragment.wxnotify

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.view.View
import app.longimage.Logger
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.event.RefreshNoticeEvent
import com.velbemex.client.ui.VerticalSwipeRefreshLayout
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import kt.api.service.ApiService
import kt.bean.KtMiniprogNoticeVo
import kt.beldario.activity.wxnotify.KtWxNoticeDetailAct
import kt.beldario.activity.wxnotify.KtWxNoticeEditAct
import kt.beldario.adapter.wxnotify.KtWxNoticeListAdapter
import kt.widget.pop.KtDeleteNotificationPop
import rx.Observable
import rx.functions.Func1
import rx.schedulers.Schedulers

class KtWxNotifyListFragment : ExpandBaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private var pageNo: Int = 0
    /**
     * This list is the one passed to adapter.refreshData on every update, so it is changed in
     * place rather than replaced.
     */
    var noticeList: ArrayList<KtMiniprogNoticeVo>? = null
    var adapter: KtWxNoticeListAdapter?=null
    private var layoutManager: LinearLayoutManager? =null
    private var deletePop:KtDeleteNotificationPop?=null
    /**
     * Set by the adapter's row callback just before the popup opens, and read later by
     * confirmDelete. It is not cleared after a delete.
     */
    var selectedNotice: KtMiniprogNoticeVo? =null

    override fun getLayoutId(): Int {
        return R.layout.fragment_wx_notice_list
    }


    override fun initViews() {
        // Must exist before loadFromArguments runs below, which fills it.
        noticeList=ArrayList()
        ClickUtils.setOnClick(view.findViewById(R.id.createNotice), object : ClickUtils.ClickListener {
            override fun onClick() {
                KtWxNoticeEditAct.launch(mContext)
            }
        })
        // The callback receives the row's anchor view and its notice, and remembers the notice so
        // the delete knows its target.
        adapter= KtWxNoticeListAdapter(mContext, { view: View, kt_notice: KtMiniprogNoticeVo -> selectedNotice = kt_notice; showDeletePop(view) })
        adapter?.setOnItemPositionClickListener(object : BaseAdapter.OnItemPositionClickListener {
            override fun onItemPositionClick(o: Any?, position: Int) {
                val notice = o as KtMiniprogNoticeVo
                // Throws if the clicked notice has a null id.
                KtWxNoticeDetailAct.launch(mContext, notice.id!!)
            }
        })
        layoutManager= LinearLayoutManager(mContext)
        (view.findViewById(R.id.recyclerView) as RecyclerView).layoutManager=layoutManager
        (view.findViewById(R.id.recyclerView) as RecyclerView).adapter=adapter
        (view.findViewById(R.id.swipeRefreshLayout) as VerticalSwipeRefreshLayout).setColorSchemeResources(R.color.common_red)
        (view.findViewById(R.id.swipeRefreshLayout) as VerticalSwipeRefreshLayout).setOnRefreshListener(this)
        // Runs last because it needs the adapter created above.
        loadFromArguments()
    }

    fun loadFromArguments() {
        // If the arguments or the key are missing, or hold another type, the cast throws and is
        // caught here, and the list stays empty.
        try {
            val list = arguments.getSerializable("extra_data_list") as ArrayList<KtMiniprogNoticeVo>
            noticeList?.clear()
            noticeList?.addAll(list)
            adapter!!.refreshData(noticeList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRefresh() {
        pageNo = 0
        (view.findViewById(R.id.swipeRefreshLayout) as VerticalSwipeRefreshLayout?)!!.setRefreshing(false)
        addSubscription(ApiService.findNotices(object : ErrorHandlingSubscriber<List<KtMiniprogNoticeVo>>() {
            override fun onNext(data: List<KtMiniprogNoticeVo>?) {
                // A null result leaves the shown list unchanged.
                if (data != null) {
                    noticeList?.clear()
                    noticeList?.addAll(data)
                    if(adapter!=null)adapter!!.refreshData(noticeList)
                }
            }
        }))
    }

    /**
     * Does nothing before initViews has created the adapter.
     */
    fun showNotices(data: List<KtMiniprogNoticeVo>) {
        if (adapter != null) {
            noticeList?.clear()
            noticeList?.addAll(data)
            adapter!!.refreshData(noticeList)
        }
    }

    private fun showDeletePop(view: View) {
        // The popup is built once and reused; its delete button runs the delete.
        if(deletePop==null){
            deletePop= KtDeleteNotificationPop(this.activity)
            deletePop?.setConfirmListener {
                confirmDelete()
            }
        }
        // The popup opens below the view passed in by the row callback.
        deletePop?.showAsDropDown(view)

    }

    private fun confirmDelete() {
        Logger.log("confirmDelete",selectedNotice?.title)
        if (selectedNotice != null) {
            // The delete and the reload both run on the IO scheduler, and the reloaded list is
            // delivered on the main thread.
            addSubscription(ApiService
                    .api()
                    .deleteNotification(selectedNotice!!.id!!)
                    .flatMap(ConfirmDeleteFunc)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object : ErrorHandlingSubscriber<List<KtMiniprogNoticeVo>>() {
                        override fun onNext(data: List<KtMiniprogNoticeVo>?) {
                            if (data != null) {
                                showNotices(data)
                            }
                        }
                    })
            )


        }
    }

    /**
     * Takes the same path as a pull-to-refresh.
     */
    fun onEvent(event: RefreshNoticeEvent) {
        onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object

    // After a delete, reloads the author's notices if it succeeded, otherwise emits nothing
    private object ConfirmDeleteFunc : Func1<Boolean?, Observable<List<KtMiniprogNoticeVo>>?> {
        /**
         * A true result is mapped to the author's notices. A false or null result completes with
         * no items, so onNext in confirmDelete never runs and the list stays as it was.
         */
        override fun call(aBoolean:  Boolean?): Observable<List<KtMiniprogNoticeVo>>? {
            return loadNoticesIfConfirmed(aBoolean)
        }

        private fun loadNoticesIfConfirmed(aBoolean: Boolean?): Observable<List<KtMiniprogNoticeVo>>? {
            return if (aBoolean==true) ApiService.api().findNoticesByAuthor()
            else { Logger.log("confirmDelete failed"); Observable.empty<List<KtMiniprogNoticeVo>>() }
        }
    }
}
