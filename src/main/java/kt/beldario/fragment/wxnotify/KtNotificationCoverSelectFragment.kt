/*
 * Shows every template returned by findAllTemplate in a RecyclerView. initViews creates the list
 * and the adapter before loading, so the response only has to refill templateList and hand it to
 * the adapter. The load's subscription is registered with addSubscription from the base fragment.
 */
package kt.beldario.fragment.wxnotify

import androidx.recyclerview.widget.LinearLayoutManager
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import kotlinx.android.synthetic.main.fragment_kt_notification_cover_select.*
import kt.api.service.ApiService
import kt.beldario.adapter.wxnotify.NotificationCoverAdapter

class KtNotificationCoverSelectFragment : ExpandBaseFragment() {
    /**
     * The same instance goes to the adapter's constructor and to setData, so the adapter sees each
     * refill.
     */
    var templateList: MutableList<TagTreeVo>? = null
    var coverAdapter: NotificationCoverAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_kt_notification_cover_select

    override fun initViews() {
        super.initViews()
        templateList = ArrayList();
        coverAdapter = NotificationCoverAdapter(mContext, templateList!!);
        recyclerView.layoutManager = LinearLayoutManager(mContext);
        recyclerView.adapter = coverAdapter;

        loadTemplates()
    }

    private fun loadTemplates() {
        val subscriber = ApiService.instance()
                .findAllTemplate()
                .compose(ClickUtils.applySchedulers())
                .subscribe(object : ErrorHandlingSubscriber<List<TagTreeVo>>() {
                    override fun onSuccess(data: List<TagTreeVo>) {
                        // Clearing first makes a repeated load replace the old entries instead of
                        // appending to them.
                        templateList?.clear()
                        templateList?.addAll(data);
                        coverAdapter?.setData(templateList)
                    }
                })
        addSubscription(subscriber)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
