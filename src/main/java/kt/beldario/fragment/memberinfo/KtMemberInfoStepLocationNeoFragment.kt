/*
 * Lets the user pick a kindergarten in a step of a multi-step member-info flow, either from a
 * location-based recommendation list or from a keyword search limited to the province, city and
 * district already held in the shared member info. initViews reads that info from the host, wires
 * the title bar, list adapter and search inputs, and runs a keyword search when a kindergarten
 * name was stored earlier. loadRecommendVos pages results into recommendList through a page
 * counter that each new search resets to 0 and each successful response increments. Picking an
 * entry writes its fields back to the host and calls finishStep; authed entries first go through a
 * popup that can also submit the profile.
 */
package kt.beldario.fragment.memberinfo

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.longimage.Logger
import app.widget.pop.model.AuthPopConfig
import app.widget.pop.model.PopContent
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.SimpleGoneEndLoadMoreView
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.entity.KindergartenRecommendVo
import com.evtaza.jdkit_library.util.KitUtils
import kt.api.helper.MemberInfoHelper
import kt.base.baseui.SimpleBaseFragment
import kt.base.listener.PopClickListener
import kt.bean.memberinfo.KindergartenRecommendResultVo
import kt.bean.memberinfo.UserInfoUpdateV2Vo
import kt.beldario.activity.memberinfo.MemberInfoData
import kt.beldario.activity.memberinfo.MemberInfoHost
import kt.beldario.activity.memberinfo.MemberInfoStep
import kt.beldario.activity.memberinfo.finishStep
import kt.beldario.activity.memberinfo.getMemberInfo
import kt.beldario.activity.memberinfo.goToStep
import kt.beldario.activity.memberinfo.kindergartenName
import kt.beldario.activity.memberinfo.nextStep
import kt.beldario.activity.memberinfo.setMemberInfo
import kt.widget.KtCustomTitleView
import kt.widget.pop.memberg.AuthKindergartenPop

/**
 * Open so that subclasses can override onCreateLocationClick and onKindergartenSelected; the
 * protected accessors give them the state they need.
 */
open class KtMemberInfoStepLocationNeoFragment : SimpleBaseFragment(), MemberInfoStep {
    /**
     * Created on the first showAuthPop call and reused after that.
     */
    private var authPopup: AuthKindergartenPop? = null
    /**
     * The entry the popup is about; the popup listener reads this field instead of a captured
     * parameter, so a reused popup acts on the latest entry.
     */
    private var authVo: KindergartenRecommendVo? = null
    /**
     * Set only through setHost; while null, every read and write of member info through the host
     * is skipped by the safe calls.
     */
    private var host: MemberInfoHost<MemberInfoData>? = null
    private var memberInfo: MemberInfoData? = null
    /**
     * Assigned in loadMemberInfo, with "" in place of null, and read by the keyword query, so
     * loadMemberInfo must run before any search.
     */
    protected lateinit var province: String
    protected lateinit var city: String
    protected lateinit var district: String
    /**
     * Search text; the adapter also uses it to highlight matches, and createRecommendVo uses it as
     * the name of a new kindergarten.
     */
    private var keyword: String? = null
    /**
     * Only read by the location query and the debug log.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    private var adapter: BaseQuickAdapter<KindergartenRecommendVo, BaseViewHolder>? = null
    /**
     * The same list instance is handed to the adapter, so it is changed in place and each change
     * is followed by notifyDataSetChanged.
     */
    private var recommendList: ArrayList<KindergartenRecommendVo>? = null
    /**
     * Zero-based index of the next page to request; a value of 0 also means the next successful
     * response replaces the list instead of appending.
     */
    private var page = 0
    /**
     * Chooses the location query over the keyword query; every search and focus path in this class
     * sets it to false.
     */
    private var locationEnabled = false
    /**
     * Maps view ids to looked-up views; an id whose lookup failed is stored as null.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.frag_memberinfo_neo_step_location
    }

    protected fun getAuthPopup(): AuthKindergartenPop? {
        return authPopup
    }

    /**
     * Clears the stored kindergarten name before giving the info back, so on return to this step
     * loadMemberInfo starts with an empty keyword; returns the result of goToStep(1), or null
     * without a host.
     */
    override fun onBackPressed(): Boolean? {
        KeyboardUtils.hideSoftInput(activity)
        memberInfo?.kindergartenName = null
        host?.setMemberInfo(memberInfo)
        return host?.goToStep(1)
    }

    protected fun getStepHost(): MemberInfoHost<MemberInfoData>? {
        return host
    }

    protected fun setHost(host: MemberInfoHost<MemberInfoData>?) {
        this.host = host
    }

    protected fun getAdapter(): BaseQuickAdapter<KindergartenRecommendVo, BaseViewHolder>? {
        return adapter
    }

    protected fun getRecommendList(): ArrayList<KindergartenRecommendVo>? {
        return recommendList
    }

    protected fun getPage(): Int {
        return page
    }

    protected fun getKeyword(): String? {
        return keyword
    }

    /**
     * Makes the next load request page 0 and replace the list rather than append.
     */
    fun resetPage() {
        page = 0
    }

    protected fun setLocationEnabled(locationEnabled: Boolean) {
        this.locationEnabled = locationEnabled
    }

    protected fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    protected fun setPage(page: Int) {
        this.page = page
    }

    /**
     * loadMemberInfo must come first, since it fills keyword and the region fields, and
     * setupRecyclerView must come before any search because the search callbacks write into the
     * adapter's list.
     */
    protected override fun initViews() {
        loadMemberInfo()
        setupTitleBar()
        setupRecyclerView()
        setupListeners()
        resetPage()
        // A non-empty stored name counts as a pending search: it goes into the input box and is
        // searched by keyword from page 0.
        if (StringUtils.isEmpty(keyword)) {
            ensureActivity(activity)
        } else {
            (findViewCached(R.id.edt_input_location) as EditText?)?.setText(keyword)
            locationEnabled = false
            updateTipsVisibility()
            loadRecommendVos()
        }
    }

    private fun setupTitleBar() {
        (findViewCached(R.id.mTitleBar) as KtCustomTitleView?)?.setTitleStr("选择园所")
        (findViewCached(R.id.mTitleBar) as KtCustomTitleView?)?.setClickListeners(View.OnClickListener { onBackPressed() }, null)
    }

    private fun setupRecyclerView() {
        // Created before the adapter so the adapter is bound to this exact list.
        recommendList = ArrayList()
        (findViewCached(R.id.recyclerview_location) as RecyclerView?)?.layoutManager = LinearLayoutManager(
            mContext
        )
        adapter = object : BaseQuickAdapter<KindergartenRecommendVo, BaseViewHolder>(
            R.layout.item_memberinfo_neo_step_location,
            recommendList
        ) {
            protected override fun convert(helper: BaseViewHolder?, item: KindergartenRecommendVo) {
                if (helper == null) return
                // Only the first match is colored; for keyword "Sun" in "Sunny Sun", indexOf gives
                // 0 and the span covers 0 to 3.
                if (!StringUtils.isEmpty(keyword) && item.name.contains(keyword!!)) {
                    val builder = SpannableStringBuilder.valueOf(item.name)
                    val startIndex = item.name.indexOf(keyword!!)
                    if (startIndex >= 0) {
                        builder.setSpan(
                            ForegroundColorSpan(Color.parseColor("#E84653")),
                            startIndex,
                            keyword!!.length + startIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    helper.setText(R.id.txt_title_location, builder)
                } else {
                    helper.setText(R.id.txt_title_location, item.name)
                }
                helper.setText(R.id.txt_desc_location, item.address)
                val authView: TextView? = helper.getView(R.id.txt_auth_location)
                // Both branches set visibility because item views are recycled and would otherwise
                // keep the last entry's state.
                if (item.isAuthed) {
                    authView?.setVisibility(View.VISIBLE)
                } else {
                    authView?.setVisibility(View.GONE)
                }
            }
        }
        // An entry without an id is first registered by its poi; the returned id is stored on the
        // entry, so a later click skips the call, and nothing is selected unless that call
        // succeeds.
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val v = recommendList?.get(position)
            if (v != null) {
                if (v.id == null) {
                    MemberInfoHelper.addByPoi(v.poi, object : ErrorHandlingSubscriber<Long>() {
                        override fun onSuccess(id: Long) {
                            v.id = id
                            onKindergartenSelected(v)
                        }
                    })
                } else {
                    onKindergartenSelected(v)
                }
            }
        }
        adapter?.setLoadMoreView(SimpleGoneEndLoadMoreView())
        // Loads the next page about 10 ms later, using the current page value, which the previous
        // response already advanced.
        adapter?.setOnLoadMoreListener({
            val listView = findViewCached(R.id.recyclerview_location) as RecyclerView?
            listView?.postDelayed({
                Logger.debug("loadmoreTime: " + page)
                loadRecommendVos()
            }, 10L)
        }, findViewCached(R.id.recyclerview_location) as RecyclerView?)
        (findViewCached(R.id.recyclerview_location) as RecyclerView?)?.setAdapter(adapter)
    }

    /**
     * The keyboard search action and the search button run the same flow; they differ only in how
     * the keyboard is closed.
     */
    private fun setupListeners() {
        (findViewCached(R.id.edt_input_location) as EditText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.toggleSoftInput()
                    keyword = (findViewCached(R.id.edt_input_location) as EditText).text.toString()
                    if (!StringUtils.isEmpty(keyword)) {
                        locationEnabled = false
                        resetPage()
                        updateTipsVisibility()
                        loadRecommendVos()
                    } else {
                        ToastUtil.safeToast(KitUtils.getString(R.string.msg_error_tips))
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false
            }
        })
        (findViewCached(R.id.txt_search_location) as TextView).setOnClickListener {
            KeyboardUtils.hideSoftInput(activity)
            keyword = (findViewCached(R.id.edt_input_location) as EditText).text.toString()
            if (!StringUtils.isEmpty(keyword)) {
                locationEnabled = false
                resetPage()
                updateTipsVisibility()
                loadRecommendVos()
            } else {
                ToastUtil.safeToast(KitUtils.getString(R.string.msg_error_tips))
            }
        }
        (findViewCached(R.id.edt_input_location) as EditText).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // Entering the box leaves location mode and resets paging, and shows the input
                    // example tip, but does not reload or clear the list.
                    locationEnabled = false
                    resetPage()
                    updateTipsVisibility(hasFocus = hasFocus)
                }
            }
        (findViewCached(R.id.vg_tips_create_location) as LinearLayout).setOnClickListener { onCreateLocationClick() }
    }

    /**
     * A missing or null cache entry triggers a fresh lookup; before the fragment has a root view
     * it returns null without caching anything.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            val rootView = getView()
            if (rootView == null) return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache holds views of the destroyed view tree, so it is emptied to force new lookups
        // against the next root view.
        clearViewCache()
    }

    fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }

    fun ensureActivity(activity: Context) {}

    /**
     * Default behavior takes the typed keyword as the name of a new kindergarten.
     */
    open fun onCreateLocationClick() {
        createRecommendVo()
    }

    /**
     * Only the name is written; kid, address and region keep whatever values the member info
     * already holds.
     */
    fun createRecommendVo(from: Int = 2, label: String = "") {
        memberInfo?.kindergartenName = keyword
        host?.setMemberInfo(memberInfo)
        host?.finishStep(from, label)
    }

    /**
     * 根据定位（locationEnabled == true）查询并显示推荐
     * 否则根据关键字和地区搜索，查询并显示相关幼儿园
     */
    fun loadRecommendVos() {
        Logger.debug(
            "location:  " + latitude + " " + longitude + " " + locationEnabled + " " + keyword + " " + page
        )
        if (locationEnabled) {
            MemberInfoHelper.recommendByLocation2(longitude, latitude, page, object : ErrorHandlingSubscriber<KindergartenRecommendResultVo>() {
                override fun onSuccess(result: KindergartenRecommendResultVo?) {
                    // Paging trace: a new search sets page 0, the first response clears, appends
                    // and moves page to 1, and load-more then asks for page 1; an empty response
                    // calls loadMoreEnd, which stops further load-more, though page still
                    // advances.
                    if (page == 0) recommendList?.clear()
                    page++
                    if (KitUtils.isNotEmpty(result?.recommendVos)) {
                        recommendList?.addAll(result!!.recommendVos)
                        adapter?.notifyDataSetChanged()
                        adapter?.loadMoreComplete()
                    } else {
                        adapter?.notifyDataSetChanged()
                        adapter?.loadMoreEnd()
                    }
                }
            })
        } else if (!StringUtils.isEmpty(keyword)) {
            // The region check reads the current member info, while the request below sends the
            // copies taken in loadMemberInfo.
            if (StringUtils.isEmpty(memberInfo?.province)
                || StringUtils.isEmpty(memberInfo?.city)
                || StringUtils.isEmpty(memberInfo?.district)
            ) {
                ToastUtil.safeToast(KitUtils.getString(R.string.member_info_prompt_district))
                return
            }
            MemberInfoHelper.recommendByName2(
                keyword!!,
                province,
                city,
                district,
                page,
                object : ErrorHandlingSubscriber<List<KindergartenRecommendVo>>() {
                    override fun onSuccess(result: List<KindergartenRecommendVo>?) {
                        if (page == 0) recommendList?.clear()
                        page++
                        if (KitUtils.isNotEmpty(result)) {
                            recommendList?.addAll(result!!)
                            adapter?.notifyDataSetChanged()
                            adapter?.loadMoreComplete()
                        } else {
                            adapter?.notifyDataSetChanged()
                            adapter?.loadMoreEnd()
                        }
                    }
                })
        } else {
            // Neither location mode nor a keyword: nothing is queried and the list stays as it is.
            ToastUtil.safeToast(KitUtils.getString(R.string.msg_error_tips))
        }
    }

    /**
     * Each null region field becomes "", so the lateinit fields are always set once this returns,
     * and a missing name gives an empty keyword.
     */
    fun loadMemberInfo() {
        memberInfo = host?.getMemberInfo()
        province = memberInfo?.province ?: ""
        city = memberInfo?.city ?: ""
        district = memberInfo?.district ?: ""
        keyword = memberInfo?.kindergartenName ?: ""
    }

    /**
     * Three states: location mode shows the recommendation tip; a focused box shows the input
     * example; otherwise the create-new entry is shown and the tip is hidden, which is the state
     * after a keyword search.
     */
    fun updateTipsVisibility(hasFocus: Boolean = false) {
        if (locationEnabled) {
            (findViewCached(R.id.txt_tips_location) as TextView?)?.setText("根据您的定位推荐")
            (findViewCached(R.id.vg_tips_create_location) as LinearLayout?)?.setVisibility(View.GONE)
            (findViewCached(R.id.txt_tips_location) as TextView?)?.setVisibility(View.VISIBLE)
        } else if (hasFocus) {
            (findViewCached(R.id.vg_tips_create_location) as LinearLayout?)?.setVisibility(View.GONE)
            (findViewCached(R.id.txt_tips_location) as TextView?)?.setVisibility(View.VISIBLE)
            (findViewCached(R.id.txt_tips_location) as TextView?)?.setText("输入示例：广东省广州市越秀区宜川新路幼儿园")
        } else {
            (findViewCached(R.id.vg_tips_create_location) as LinearLayout?)?.setVisibility(View.VISIBLE)
            (findViewCached(R.id.txt_tips_location) as TextView?)?.setVisibility(View.GONE)
        }
    }

    open fun onKindergartenSelected(vo: KindergartenRecommendVo?) {
        // Only authed entries go through the popup; a null entry goes straight to
        // selectRecommendVo, which then sets every copied field to null and authed to false.
        if (vo != null && vo.isAuthed) {
            showAuthPop(vo)
        } else {
            selectRecommendVo(vo)
        }
    }

    /**
     * Copies the chosen entry into the shared info before finishStep, so the host gets the new
     * values; from and label are passed unchanged to finishStep.
     */
    fun selectRecommendVo(vo: KindergartenRecommendVo?, from: Int = 1, label: String = "") {
        memberInfo?.kid = vo?.id
        memberInfo?.authed = vo?.isAuthed ?: false
        memberInfo?.address = vo?.address
        memberInfo?.province = vo?.province
        memberInfo?.city = vo?.city
        memberInfo?.district = vo?.district
        memberInfo?.logo = vo?.logo
        memberInfo?.kindergartenName = vo?.name
        host?.setMemberInfo(memberInfo)
        host?.finishStep(from, label)
    }

    /**
     * Style and type are fixed when the popup is first built; later calls with a different type
     * reuse that first popup, and only its content is reset.
     */
    fun showAuthPop(vo: KindergartenRecommendVo?, type: Int = AuthPopConfig.defaultType()) {
        authVo = vo
        if (authPopup == null) {
            val style = AuthPopConfig.styleOf(type)
            val listener = object : PopClickListener {
                // selectRecommendVo must run before submitMemberInfo, because the submit reads
                // kid, region and address from the member info it has just updated.
                override fun onConfirm(type: Int, data: Any?) {
                    getAuthPopup()?.dismissPop()
                    selectRecommendVo(authVo, 4, "完善信息点击认证园所")
                    submitMemberInfo()
                }

                // Cancel still selects the entry, using the default from and label.
                override fun onCancel(type: Int) {
                    getAuthPopup()?.dismissPop()
                    selectRecommendVo(authVo)
                }
            }
            authPopup = AuthKindergartenPop(mContext, style, type, listener)
        }
        authPopup!!.setContent(
            PopContent(
                "该园所为口袋认证幼儿园",
                "是否提交申请，加入该幼儿园",
                "暂不加入",
                "去提交申请"
            )
        )
        authPopup!!.isFocusable = true
        // The popup is not shown once the host activity is destroyed.
        if (!mContext.isDestroyed) {
            authPopup!!.showAtLocation(mContext.window.decorView, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Sends post, working age, region, address and kid for the current user; only a result of true
     * moves the host to the next step without animation, any other result shows a toast.
     */
    private fun submitMemberInfo() {
        val updateInfo = UserInfoUpdateV2Vo()
        updateInfo.userId = UserSession.getCurrentUserId()
        updateInfo.post = memberInfo?.post
        updateInfo.workingAge = memberInfo?.workingAge
        updateInfo.province = memberInfo?.province
        updateInfo.city = memberInfo?.city
        updateInfo.district = memberInfo?.district
        updateInfo.address = memberInfo?.address
        updateInfo.kid = memberInfo?.kid
        MemberInfoHelper.updateUserInfo(updateInfo, object : ErrorHandlingSubscriber<Boolean>() {
            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    getStepHost()?.nextStep(animate = false)
                } else {
                    ToastUtil.safeToast("更新失败")
                }
            }
        })
    }

    companion object {
        /**
         * The host is passed by setter and the arguments bundle is empty, so the host lives only
         * on this instance.
         */
        fun newInstance(host: MemberInfoHost<MemberInfoData>?): KtMemberInfoStepLocationNeoFragment {
            val fragment = KtMemberInfoStepLocationNeoFragment()
            fragment.setHost(host)
            fragment.setArguments(Bundle())
            return fragment
        }
    }
}
