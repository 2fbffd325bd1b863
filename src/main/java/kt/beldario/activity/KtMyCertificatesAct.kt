/*
 * Shows the user's certificates in a three-column grid, appending each page returned by
 * CertHelper.loadCertsOfType to MyAdapter. The page field is shared state. loadData and the scroll
 * listener both request the current page, and onSuccess advances it only when a non-empty reply
 * arrives for that same page. Pull-to-refresh sets page back to 0 and empties the adapter before
 * it reloads. Tapping a cell opens one reused KtCertificatePop showing that certificate's image.
 */
package kt.beldario.activity

import app.image.ImageLoader
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.UserCertVo
import kotlinx.android.synthetic.main.activity_my_certificate.*
import kt.api.helper.CertHelper
import kt.base.KtSimpleNewBaseActivity
import kt.widget.decoration.FirstRowTopDecoration
import kt.widget.pop.KtCertificatePop

class KtMyCertificatesAct : KtSimpleNewBaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    override fun setupLayout() {
        setContentView(R.layout.activity_my_certificate)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setOnBackClickListener { onBackPressed() }
    }

    override fun loadData() {
        super.loadData()
        loadCertificates(page)
    }

    override fun initView() {
        super.initView()
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red)
        swipeRefreshLayout.setOnRefreshListener(this)
        initRecycler()
    }

    private fun initRecycler() {
        val layoutManager = GridLayoutManager(mContext, 3)
        recyclerView.layoutManager = layoutManager

        adapter = MyAdapter(mContext, itemWidth, itemHeight)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(FirstRowTopDecoration())
        adapter?.onItemClickListener = object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(vo: Any?) {
                (vo as UserCertVo).let {
                    // The popup is built on the first tap, and later taps only swap its image URL,
                    // so one popup instance serves every cell.
                    certificatePop = when (certificatePop) {
                        null -> KtCertificatePop(mContext, it.certImg)
                        else -> certificatePop?.apply { setCertificateUrl(it.certImg) }
                    }
                    certificatePop?.showAtLocation(rootView, Gravity.CENTER, 0, 0)
                }
            }
        }
        initScrollLoader()
    }

    private fun initScrollLoader() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                recyclerView.let {
                    val layoutManager = it.layoutManager as LinearLayoutManager

                    val childCount = it.childCount
                    val itemCount = it.adapter?.itemCount ?: 0
                    // Paging from scrolling starts only once more than 6 items, two full rows of
                    // three, are loaded. The cast to LinearLayoutManager holds because
                    // GridLayoutManager extends it.
                    val lastPosition = layoutManager.findLastVisibleItemPosition()
                    // load the next page once the list rests on its last item
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition == itemCount - 1 && childCount > 0 && adapter != null && adapter!!.itemCount > 6) {
                        synchronized(page) {
                            loadCertificates(page)
                        }
                    }
                }
            }
        })
    }


    /**
     * Created lazily by the item click listener, then kept for the activity's lifetime.
     */
    var certificatePop: KtCertificatePop? = null
    /**
     * Assigned once in initRecycler, and every load and refresh appends to or clears this
     * instance.
     */
    var adapter: MyAdapter? = null
        private set
    /**
     * Index of the next page to request, starting at 0. onSuccess increments it after each
     * non-empty page and onRefresh resets it.
     */
    var page = 0
    /**
     * Each cell gets a third of the screen width after subtracting ConvertUtils.dp2px(44f). Its height is 1.565
     * times that, so a width of 300 gives a height of 469.
     */
    private val itemWidth = (KtSimpleNewBaseActivity.screenWidth - (ConvertUtils.dp2px(44f))) / 3
    private val itemHeight = (itemWidth * 1.565).toInt()

    /**
     * The page argument is captured by the callback, so the reply can be compared against the
     * field at arrival time. An empty or null reply leaves page unchanged, so scrolling to the end
     * again re-requests the same page.
     */
    fun loadCertificates(page: Int) {
        CertHelper.loadCertsOfType(page, object : ErrorHandlingSubscriber<List<UserCertVo>>() {
            override fun onSuccess(t: List<UserCertVo>?) {
                // A reply for a page other than the current one is stale and is dropped.
                if (page != this@KtMyCertificatesAct.page) return
                if (t != null && t.isNotEmpty()) {
                    ViewUtils.hideView(noCertP)
                    adapter?.addAllData(t)
                    this@KtMyCertificatesAct.page++
                } else {
                    // The empty placeholder appears only when page 0 came back empty and nothing
                    // is already listed. Later empty pages just show the no-more-data toast.
                    if (page == 0) adapter?.data?.let {
                        if (it.size == 0) ViewUtils.showView(this@KtMyCertificatesAct.noCertP)
                    }
                    ToastUtil.showToast("没有更多数据了")
                }
            }
        })
    }

    /**
     * Resetting page before the reload makes any still-pending reply for an older page fail the
     * stale check in onSuccess. The spinner is hidden at once rather than when the reply arrives.
     */
    override fun onRefresh() {
        this.page = 0
        adapter?.clearData()
        loadCertificates(this.page)
        swipeRefreshLayout?.isRefreshing = false
    }


    /**
     * Grid adapter that forces every certificate image to the width and height handed in by the
     * activity.
     */
    class MyAdapter : BaseAdapter<KtMyCertificatesAct.MyAdapter.CertificateHolder, UserCertVo> {
        class CertificateHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        private var itemWidth = 0
        private var itemHeight = 0

        /**
         * With this constructor both sizes stay 0, and the image views are laid out at zero size.
         */
        constructor(context: Context) : super(context)
        constructor(context: Context, itemWidth: Int, itemHeight: Int) : this(context) {
            this.itemWidth = itemWidth
            this.itemHeight = itemHeight
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CertificateHolder {

            return CertificateHolder(inflaterItemView(R.layout.item_mycertificate, parent))
        }

        /**
         * Layout params are rewritten on every bind because recycled views keep whatever size they
         * had. The image is then requested at exactly that cell size.
         */
        override fun onBindItem(result: UserCertVo, holder: CertificateHolder, position: Int) {
            super.onBindItem(result, holder, position)
            holder.itemView.findViewById<ImageView>(R.id.certificate).apply {
                val layoutParams = layoutParams.apply {
                    width = itemWidth
                    height = itemHeight
                }
                this.layoutParams = layoutParams
                ImageLoader.loadSizedCached(mContext, result.certImg, itemWidth, itemHeight, this)
            }
        }

    }
}
