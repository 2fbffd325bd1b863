/*
 * Forms the base for member screens that show a vertical tag list beside a grid of content for the
 * selected tag. initViews starts loadTags, which picks one of three tag sources. Each source feeds
 * updateTags, which chooses the selected tag and fires the subclass's createRequest. Tag clicks go
 * through selectTag, which resets page and reloads. onRefresh does the same, and onResume reissues
 * the request. Subclasses supply setupAdapter and createRequest and call onDataLoaded, which
 * advances page after each non-empty result.
 */
package kt.beldario.fragment.mainfragments.memberFragments

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.entity.TagUsage
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import rx.Subscription
import kotlinx.android.synthetic.main.fragment_members_p.*
import kotlinx.android.synthetic.main.fragment_members_p.view.*
import kt.api.helper.KtMembersFragmentHelper
import kt.base.KtBaseRefreshRecyclerViewFragment
import kt.beldario.adapter.membersadapters.KtMemberTagAdapter
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

abstract class KtMembersFragmentP<T : Any> : KtBaseRefreshRecyclerViewFragment() {
    /**
     * Stays true until the first onDataLoaded call, and canLoadMore refuses paging while it is
     * true.
     */
    private var isFirstLoad = true
    var selectedTag: TagTreeVo? = null
        private set
    /**
     * Remembers the chosen tag by name, so a reloaded tag list can select the same tag again by
     * matching names.
     */
    private var selectedTagName: String? = null
    private var tagList: List<TagTreeVo>? = null
    private var tagAdapter: KtMemberTagAdapter? = null

    /**
     * Column count for the grid from createLayoutManager. Subclasses may override it.
     */
    open val spanCount: Int
        get() = 2

    open fun isTagTreeMode(): Boolean {
        return false
    }

    open val tagUsage: TagUsage
        get() = TagUsage.COURSE

    open fun useAlternateLoader(): Boolean {
        return false
    }

    private fun loadTags() {
        // Tag tree mode is checked before the alternate loader, so a subclass that enables both
        // gets the gallery tree.
        if (isTagTreeMode()) {
            KtMembersFragmentHelper.findGalleryTree(object :
                    ErrorHandlingSubscriber<List<TagTreeVo>>() {
                override fun onSuccess(tagTreeVos: List<TagTreeVo>?) {
                    updateTags(tagTreeVos)
                }
            })
        } else if (useAlternateLoader()) {
            KtMembersFragmentHelper.findTeachingPlanTags(object :
                    ErrorHandlingSubscriber<List<TagTreeVo>>() {
                override fun onSuccess(tagTreeVos: List<TagTreeVo>?) {
                    updateTags(tagTreeVos)
                }
            })
        } else {
            KtMembersFragmentHelper.findRecommendedTree(tagUsage,
                    object : ErrorHandlingSubscriber<ArrayList<TagTreeVo>>() {
                        override fun onSuccess(tagTreeVos: ArrayList<TagTreeVo>?) {
                            updateTags(tagTreeVos)
                        }
                    })
        }
    }

    private fun setupTagRecycler() {
        tagAdapter = KtMemberTagAdapter(mContext)
        tagRecyclerView.layoutManager =
                LinearLayoutManager(mContext)
        tagRecyclerView.adapter = tagAdapter
        try {
            // Overscroll setup errors are caught and printed, so the tag list still works without
            // the effect.
            OverScrollDecoratorHelper.setUpOverScroll(tagRecyclerView, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the first tag with a matching name, or 0 when none matches. For example, names [A,
     * B, C] give 2 for "C" and 0 for "Z". tagList must already be set.
     */
    private fun findTagIndex(tagName: String): Int {
        for (i in tagList!!.indices) {
            if (tagName == tagList!![i].name) {
                return i
            }
        }
        return 0
    }

    private fun updateTags(tagTreeVos: List<TagTreeVo>?) {
        // A null or empty response returns early and keeps the previous tagList.
        if (ViewFormatUtils.isNotEmpty(tagTreeVos)) {
            tagList = tagTreeVos
        } else {
            return
        }
        // Without tagAdapter, only tagList is stored and no request is made.
        if (tagAdapter != null) {
            var index = getSelectedTagIndex()
            // An index outside the new list, such as 4 in a list of three, falls back to the first
            // tag and moves the highlight there.
            if (index !in tagTreeVos!!.indices) {
                index = 0
                tagAdapter!!.selectedPosition = 0
            }
            selectedTag = tagTreeVos[index]
            if (selectedTag != null) {
                // Calls createRequest for the chosen tag directly, without passing its
                // Subscription to addSubscription.
                createRequest()
            }
            tagAdapter!!.refreshData(tagTreeVos)
            tagAdapter!!.setOnItemPositionClickListener(object : BaseAdapter.OnItemPositionClickListener {
                override fun onItemPositionClick(
                        o: Any?,
                        position: Int
                ) {
                    selectTag(o as TagTreeVo?, position)
                }
            })
        }
    }

    override fun initViews() {
        super.initViews()
        // Tag loading starts after super.initViews.
        loadData()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(
                mContext,
                spanCount
        )
    }

    override fun findRecyclerView(): RecyclerView? {
        return mRootView.recyclerview
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_members_p
    }

    override fun initData() {
        setupTagRecycler()
        // The tag recycler is set up before setupAdapter, so tagAdapter exists when the tag
        // response arrives.
        setupAdapter()
    }

    abstract fun setupAdapter()

    override fun onResume() {
        super.onResume()
        // Drops pending requests, then requests the current page again for the selected tag, if
        // one is set.
        unsubscribeAll()
        if (selectedTag != null) {
            addSubscription(createRequest())
        }
    }

    fun loadData() {
        loadTags()
    }

    fun getSelectedTagIndex(): Int {
        return if (tagAdapter != null) {
            if (!StringUtils.isEmpty(selectedTagName)) {
                // Reading the index also moves the adapter's selectedPosition to the position of
                // the remembered tag name.
                tagAdapter!!.selectedPosition = findTagIndex(selectedTagName!!)
            }
            tagAdapter!!.selectedPosition
        } else {
            0
        }
    }

    fun setSelectedTagName(tagName: String?) {
        // When StringUtils.isEmpty(tagName) holds, the previous name is kept.
        if (StringUtils.isEmpty(tagName)) {
            return
        }
        selectedTagName = tagName
    }

    /**
     * Pending requests are cancelled and page returns to 0 before the new tag's first page is
     * requested, so results for the old tag do not arrive under the new one.
     */
    private fun selectTag(tag: TagTreeVo?, position: Int) {
        unsubscribeAll()
        page = 0
        selectedTag = tag
        selectedTagName = tag?.name
        if (selectedTag != null) {
            addSubscription(createRequest())
        }
        tagAdapter!!.selectedPosition = position
        tagAdapter!!.notifyDataSetChanged()
    }

    protected fun onDataLoaded(data: List<T?>?) {
        if (data != null && !data.isEmpty()) {
            // page advances only on a non-empty result, so an empty page is requested again on the
            // next load.
            page++
        }
        if (isFirstLoad) {
            isFirstLoad = false
        }
    }

    abstract fun createRequest(): Subscription?

    override fun onRefresh() {
        // page is reset even when no tag is selected. The request itself is reissued only for a
        // selected tag.
        page = 0
        if (selectedTag != null) {
            unsubscribeAll()
            addSubscription(createRequest())
        }
        super.onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun canLoadMore(recyclerView: RecyclerView): Boolean {
        // Loading more needs at least one item in the grid and a first result already delivered.
        return super.canLoadMore(recyclerView) && recyclerView.adapter!!.itemCount > 0 && !isFirstLoad
    }
}
