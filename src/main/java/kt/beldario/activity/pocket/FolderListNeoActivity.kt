/*
 * Lists a user's folders in two tabs, folders they created and folders they collected, with an add
 * button shown only when the launch says it is the user's own page. onCreate reads userId and
 * isSelf from the Intent, builds both tab fragments, then fetches the folders once. The response
 * is split into the two lists and pushed to the fragments by refreshLists. Each folder-related bus
 * event handled here repeats the same full fetch, so the tabs are refreshed by replacing their
 * whole content rather than by patching one entry.
 */
package kt.beldario.activity.pocket

import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.adapter.TitledFragmentAdapter
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.FolderAPI
import com.velbemex.client.entity.FolderVo
import com.velbemex.client.entity.UserFolderPageViewVo
import com.velbemex.client.event.CollectionUpdateEvent
import com.velbemex.client.event.FolderChangedEvent
import com.velbemex.client.event.FolderDataEvent
import com.velbemex.client.event.FolderDeletedEvent
import com.velbemex.client.event.FolderListEvent
import com.velbemex.client.event.PinFavoriteEvent
import com.velbemex.client.event.PinRemovedEvent
import com.velbemex.client.event.PublishSuccessEvent
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.activity.FolderNewActivity

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_folder_list.*

import kt.beldario.fragment.folder.KtMyFolderListFragment

/**
 * @Description:     小口袋页面
 */
class FolderListNeoActivity : BaseActivity(){


    /**
     * Read from the Intent in onCreate with -1 as the default, so after onCreate it is never null.
     */
    private var userId: Long? = null
    /**
     * Controls only the add button's visibility.
     */
    private var isSelf: Boolean = false
    private var addButton: TextView?=null

    //创建的口袋所有集合数据
    private var createFolders: List<FolderVo>? = null
    //收藏的口袋所有集合数据
    private var pinFolders: List<FolderVo>? = null

    private var pagerAdapter: TitledFragmentAdapter? = null
    //我创建的
    private var createdFragment: KtMyFolderListFragment? = null
    //我收藏的
    private var collectedFragment: KtMyFolderListFragment? = null

    //标题等等
    private var tabTitles = arrayOf<String>();

    /****************************
     * 显示 口袋列表数据更新口袋中的数据
     */
    private fun refreshLists() {
        // A null list is shown as empty, so both tabs are always updated.
        createdFragment?.replaceFolders(createFolders ?: emptyList<FolderVo>())
        collectedFragment?.replaceFolders(pinFolders ?: emptyList<FolderVo>())
    }


    /******************************
     * 初始化viewpager
     */
    private fun initViewPager(){

        val currentId = UserSession.getCurrentUserId()
        // Titles use the first-person wording only when the page's user is the signed-in user; any
        // other or missing id gets the neutral wording.
        this.tabTitles = if (userId == null || currentId != userId) {
            arrayOf<String>("创建的口袋", "收藏的口袋")
        } else {
            arrayOf<String>("我创建的", "我收藏的")
        }
        createdFragment=KtMyFolderListFragment()
        collectedFragment=KtMyFolderListFragment()
        // The fragment order here decides the tab order: created first, collected second, matching
        // tabTitles.
        val mFragments=arrayListOf<Fragment>(createdFragment!!,collectedFragment!!)
        pagerAdapter=TitledFragmentAdapter(fragmentManager,mFragments, tabTitles)
        mViewPager.adapter=pagerAdapter
        // With the limit equal to the page count, both tab fragments stay alive, so refreshLists
        // can update the hidden tab too.
        mViewPager.offscreenPageLimit=tabTitles.size
        mSlidingTabLayout.setViewPager(mViewPager)

    }



    /********************************
     * 初始化点击事件
     */
    private fun initClickListeners() {

        // Found after setContentView in onCreate; onCreate later dereferences addButton with !!,
        // so this has to run first.
        addButton = findViewById<TextView>(R.id.activity_folder_list_add)
        ViewClickUtil.setOnDebouncedClickListener(addButton, this::addFolder)
        ViewClickUtil.setOnDebouncedClickListener(
            findViewById<View>(R.id.simple_action_bar_back), this::back
        )

    }


    /*****************************
     * 获取用户的口袋
     */
    private fun loadFolders() {
        addSubscription(
            ApiClient.getRetrofit().create(
                FolderAPI::class.java
            ).loadUserFolder(userId)
                .compose(ViewClickUtil.ioToMainTransformer<UserFolderPageViewVo>())
                .subscribe(object : ErrorHandlingSubscriber<UserFolderPageViewVo>() {
                    override fun onSuccess(folders: UserFolderPageViewVo?) {
                        // A null response sets both lists to null, which refreshLists shows as
                        // empty.
                        createFolders = folders?.getCreateFolderVos()
                        pinFolders = folders?.getPinFolderVos()
                        refreshLists()
                    }
                })
        )
    }

    /**********************************
     * 打开跳转到口袋创建页面
     */
    fun addFolder() {
        val intent = Intent(this, FolderNewActivity::class.java)
        val names = ArrayList<String>()
        // Collects the non-null names of already created folders and passes them as the names
        // extra; before the first load finishes, the list is sent empty.
        if (createFolders != null) {
            for (i in createFolders!!.indices) {
                if (createFolders!![i].name != null) {
                    names.add(createFolders!![i].name)
                }
            }
        }
        intent.putStringArrayListExtra("names", names)
        startActivity(intent)
    }

    /********************************
     * 回到上一页
     */
    internal fun back() {
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_folder_list)
        initClickListeners()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
            EventBus.getDefault().register(this)
        }
        // Keys must match KEY_USER_ID and KEY_IS_SELF used by start.
        userId = intent.getLongExtra("userId", -1)
        isSelf = intent.getBooleanExtra("isSelf", false)

        if (isSelf!!) {
            addButton!!.setVisibility(View.VISIBLE)
        } else {
            addButton!!.setVisibility(View.GONE)
        }

        // Fragments are created before the first fetch, so the response has targets for
        // refreshLists; a response arriving with no fragment would be skipped by the safe calls.
        initViewPager()
        loadFolders()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Every onEvent handler below ignores its event's content and reloads both lists from the
     * server.
     */
    fun onEvent(event: FolderChangedEvent) {
        loadFolders()
    }

    fun onEvent(event: FolderListEvent) {
        loadFolders()
    }

    fun onEvent(event: PinFavoriteEvent) {
        loadFolders()
    }

    fun onEvent(event: CollectionUpdateEvent) {
        loadFolders()
    }

    fun onEvent(event: FolderDeletedEvent) {
        loadFolders()
    }

    fun onEvent(event: PinRemovedEvent) {
        loadFolders()
    }

    fun onEvent(event: FolderDataEvent) {
        loadFolders()
    }

    fun onEvent(event: PublishSuccessEvent) {
        loadFolders()
    }

    companion object {
        private val KEY_USER_ID = "userId"
        private val KEY_IS_SELF = "isSelf"


        /****************************
         * 打开口袋列表页面
         */
        fun start(context: Context, userId: Long, isSelf: Boolean) {
            // For the owner's own page, pass isSelf as true to show the add button; the titles
            // depend only on userId matching the signed-in user.
            val intent = Intent(context, FolderListNeoActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            intent.putExtra(KEY_IS_SELF, isSelf)
            context.startActivity(intent)
        }


    }
}
