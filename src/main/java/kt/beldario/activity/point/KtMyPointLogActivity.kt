/*
 * Shows the user's point balance, a new-user banner and a paged log of point changes under a
 * scrolling header. loadData starts three parts: the score, taken from the extra or from
 * PointMallAgent; the banner visibility, from ActionRequests; and one page of logs, from
 * MallRequests. page counts the loaded log pages. It advances only when a non-empty page arrives
 * and goes back to 0 on pull-to-refresh. initView must run before initListener and before any log
 * response arrives, since the views, adapter and layout manager those use are set up there.
 */
package kt.beldario.activity.point

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.listener.LinearLoadMoreListener
import com.velbemex.client.request.ActionRequests
import com.velbemex.client.request.MallRequests
import com.lzy.widget.HeaderScrollHelper

import kotlinx.android.synthetic.main.kt_activity_my_pointlog.*

import kt.base.KtSimpleNewBaseActivity
import kt.bean.KtPointLogViewVo
import kt.beldario.activity.helper.PointMallAgent
import kt.beldario.activity.web.KtSimpleWebAct
import kt.beldario.adapter.PointLogAdapter

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class KtMyPointLogActivity : KtSimpleNewBaseActivity() {
    /**
     * This is the next log page to request, starting at 0.
     */
    var page=0

    private lateinit var mScrollListener: LinearLoadMoreListener
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mAdapter: PointLogAdapter




    companion object {
        val EXTRA_SCORE = "extra_score"
    }

    override fun setupLayout() {
        setContentView(R.layout.kt_activity_my_pointlog)
    }

    override fun handleIntent(intent: Intent?) {
        // A missing extra becomes an empty string, which makes showScore fetch the score instead
        // of parsing it.
        mScore = intent!!.getStringExtra(EXTRA_SCORE) ?: ""
    }

    override fun initTitleBar() {
        mTitleBar.setBackgroundColor(Color.parseColor("#ffffff"))
        title_tv.setText("我的积分")
        more_help.setText("帮助")

    }


    override fun loadData() {
        showScore()
        loadBannerVisibility()
        loadLogs()
    }

    private fun loadBannerVisibility() {
        addSubscription(ActionRequests.hasJoinedNewUserAction(object : ErrorHandlingSubscriber<Boolean>() {
            override fun onSuccess(b: Boolean?) {
                // Only an explicit false shows the banner. Both true and null hide it.
                if (b==null || b==true) {
                    ViewUtils.hideView(mPointLogBanner)

                } else {
                    ViewUtils.showView(mPointLogBanner)

                }
            }
        }))
    }

    private fun loadLogs(){
        MallRequests.getPointLogs(page,object : ErrorHandlingSubscriber<List<KtPointLogViewVo>>() {
            override fun onSuccess(list: List<KtPointLogViewVo>?) {
                // An empty or null page leaves page unchanged, so the next scroll asks for the
                // same page again.
                if (list==null || list.isEmpty()) {
                   return
                }
                // refreshData gets the page index before it is advanced. The first response goes
                // in with 0, and then page becomes 1.
                mAdapter.refreshData(list,page)

                page+=1


            }
        })
    }
    private fun showScore() {
        if (!TextUtils.isEmpty(mScore)) {
            // The extra must be a plain integer string, or parseLong throws NumberFormatException.
            showScoreValue(java.lang.Long.parseLong(mScore));

        } else {
            // Without a passed score, the balance is requested through PointMallAgent, with this
            // activity passed in.
            PointMallAgent.loadMyPoints(this@KtMyPointLogActivity)
        }

    }
    fun showScoreValue(score: Long?) {
        // A null score animates to 0.
        mPointScore.animateTo(score?.toInt() ?: 0);
    }

    override fun initView() {
        initHeaderImage()
        initRecyclerView()
        initHeaderViewPager()
    }

    private fun initHeaderImage() {
        // The target width is screenWidth minus ConvertUtils.dp2px(24f), which must be positive. Otherwise
        // the drawable is set without resizing.
        if (screenWidth > ConvertUtils.dp2px(24f)) {
            Glide.with(mContext).asBitmap().load(R.drawable.my_poing_bg).into(object : SimpleTarget<Bitmap>(screenWidth - ConvertUtils.dp2px(24f), ConvertUtils.dp2px(175f)) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    mScoreImageView.setImageBitmap(resource)
                }
            })

        } else {
            mScoreImageView.imageResource = R.drawable.my_poing_bg
        }
        // The banner height is a quarter of the screen width. For example, a 1080 px wide screen
        // gives 270 px.
        mPointLogBanner.layoutParams.height = screenWidth / 4
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red)
    }



    private fun initHeaderViewPager() {
        // The header pager is handed mRecyclerView as its scrollable view.
        mHeaderViewPager.setCurrentScrollableContainer(object : HeaderScrollHelper.ScrollableContainer {
            override fun getScrollableView(): RecyclerView? {
                return mRecyclerView
            }
        })
    }



    override fun initListener() {
        registerBackAndHelpListeners()
        bindRefreshListener()
        registerHeaderListeners()
        registerBannerListeners()
        bindScrollListener()
    }


    private fun initRecyclerView() {
        // The adapter must exist before the loadLogs callback calls refreshData on it.
        mAdapter= PointLogAdapter(this)
        mLayoutManager = LinearLayoutManager(this@KtMyPointLogActivity)
        mRecyclerView.layoutManager=mLayoutManager
        mRecyclerView.adapter=mAdapter
    }

    private fun registerBackAndHelpListeners() {
        ViewClickUtil.setOnDebouncedClickListener(back, object : ViewClickUtil.ClickAction {
            override fun perform() {
                finish()
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(more_help, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // This opens the help page in the web activity with the title 帮助.
                KtSimpleWebAct.startWithUrlAndTitle(mContext, "http://static.app.example/help/index.html", "帮助")
            }
        })
    }
    private fun registerHeaderListeners() {
        mEarnPoint?.onClick {
            // The earn and exchange entries open KtEarnScoreActivity and KtPointMallActivity, and
            // the banner opens KtNoviceTaskActivity.
            startActivity<KtEarnScoreActivity>()
        }
        mPointExchange?.onClick {
            startActivity<KtPointMallActivity>()
        }

    }
    private fun registerBannerListeners() {
        mPointLogBanner?.onClick {
            startActivity<KtNoviceTaskActivity>()
        }
    }


    private fun bindScrollListener() {
        createScrollListener()
        mRecyclerView.addOnScrollListener(mScrollListener)

    }

    private fun bindRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // This resets page and reloads score, banner and logs, so logs start again
                // from the first page. The spinner is cleared once the calls are started.
                page = 0
                loadData()
                swipeRefreshLayout.setRefreshing(false);
            }

        })
    }

    protected fun createScrollListener() {
        // The cast works because initRecyclerView set a LinearLayoutManager. Calling this before
        // initRecyclerView fails.
        val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
        mScrollListener = object : LinearLoadMoreListener(layoutManager) {
            // The page argument is not used. loadLogs reads the page field, which only a non-empty
            // response advances.
            override fun loadPage(page: Int) {

                loadLogs()


            }
        }


    }


    /**
     * This is assigned only in handleIntent, and reading it before then throws.
     */
    private lateinit var mScore: String




}
