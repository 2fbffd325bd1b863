/*
 * Shows one album in two pager tabs, a time axis and a photo wall, both fed from the same paged
 * album-info request. start packs the album into the intent, and handleIntent unpacks it.
 * setupLayout builds the pager and fires the first load only when an album id is present. Each
 * successful response sets the owner-only buttons once, refreshes the title and cached album on
 * the first page, hands the data to both fragments, then advances the page counter; an
 * AlbumUpdateEvent restarts loading from page 0.
 */
package kt.beldario.activity.miniprogalbum

import android.content.Context
import android.content.Intent
import android.view.View
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.event.AlbumUpdateEvent
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment
import kotlinx.android.synthetic.main.activity_kt_class_album.*
import kt.api.album.AlbumApi
import kt.base.KtSimpleNewBaseActivity
import kt.bean.KtAlbumViewVo
import kt.bean.KtAlbumVo
import kt.bean.KtCommonAPIResultVo
import kt.beldario.activity.helper.TemplateRecorder

//相册主页
class KtClassAlbumActivity : KtSimpleNewBaseActivity(){

    private lateinit var fragmentList : ArrayList<BaseFragment>
    private lateinit var adapter : ClassAlbumPagerAdapter

    private val timeAxisFragment = KtTimeAxisFragment.newInstance()

    private val photoWallFragment = KtPhotoWallFragment.newInstance()
    /**
     * Null until the first successful response decides whether the viewer owns the album; after
     * that it is never recomputed, so button visibility is set once per activity.
     */
    private var self : Boolean? = null
    private var album : KtAlbumVo? = null
    private var albumId = -1L
    private var albumTitle : String? = null
    /**
     * Index of the next page to request; reset to 0 for a first load and incremented after every
     * successful response.
     */
    private var page = 0

    companion object {
        /**
         * Sends the whole album plus its id and title as separate extras, which handleIntent reads
         * back, with -1 as the id fallback.
         */
        fun start(activity: Context, albumVo : KtAlbumVo){
            val intent = Intent(activity,KtClassAlbumActivity::class.java)
            intent.putExtra("ALBUM_VO",albumVo)
            intent.putExtra("ALBUM_ID",albumVo.id)
            intent.putExtra("ALBUM_TITLE",albumVo.title)
            activity.startActivity(intent)
        }
    }

    override fun handleIntent(intent: Intent?) {
        album = intent!!.getSerializableExtra("ALBUM_VO") as KtAlbumVo
        albumId = intent.getLongExtra("ALBUM_ID",-1)
        albumTitle = intent.getStringExtra("ALBUM_TITLE")
    }

    override fun setupLayout() {
        setContentView(R.layout.activity_kt_class_album)
        tvTitle.text = albumTitle
        // With no id the screen shows just the title: no pager, no adapter and no request.
        if(albumId != -1L) {
            fragmentList = arrayListOf(timeAxisFragment, photoWallFragment)
            adapter = ClassAlbumPagerAdapter(fragmentManager, mContext, fragmentList)
            viewPager.adapter = adapter
            tabLayout.setViewPager(viewPager)
            loadAlbum(true)
        }
    }

    override fun loadData() {
        ClickUtils.setOnClick(ivBack,object : ClickUtils.ClickListener{
            override fun onClick() {
                onBackPressed()
            }
        })

        ClickUtils.setOnClick(ivEdit,object : ClickUtils.ClickListener{
            override fun onClick() {
                // The edit screen gets the cached album, whose title and password are refreshed
                // from every first-page response.
                if(album != null) {
                    KtEditAlbumActivity.start(mContext,album!!)
                }
            }
        })

        ClickUtils.setOnClick(ivShare,object : ClickUtils.ClickListener{
            override fun onClick() {
                if(albumId != -1L) {
                    TemplateRecorder.shareAlbum(albumId)
                }
            }
        })

        ClickUtils.setOnClick(ivUploadAlbum,object : ClickUtils.ClickListener{
            override fun onClick() {
                KtAlbumPublishActivity.launch(mContext,albumId)
            }
        })
    }

    fun loadAlbum(isFirst : Boolean) {
        if(isFirst){
            page = 0
        }
        showLoadingPop()
        // doOnTerminate hides the loading popup whether the request completes or fails.
        addSubscription(AlbumApi.getApiService().getAlbumInfo(albumId,page).compose(ClickUtils.applySchedulers())
                .doOnTerminate { hideLoading() }
                .subscribe(object : ErrorHandlingSubscriber<KtCommonAPIResultVo<KtAlbumViewVo>>(){
                    override fun onSuccess(vo: KtCommonAPIResultVo<KtAlbumViewVo>?) {
                        val data = vo?.data
                        if(self == null) {
                            // A missing data object counts as not the owner, which hides both edit
                            // and upload.
                            self = data?.self ?: false
                            if(self == true){
                                ivEdit.visibility = View.VISIBLE
                                ivUploadAlbum.visibility = View.VISIBLE
                            }else{
                                ivEdit.visibility = View.GONE
                                ivUploadAlbum.visibility = View.GONE
                            }
                        }
                        // Only the first page refreshes the title; a null title becomes "", and
                        // the cached album copies title and password so editing starts from the
                        // server values.
                        if(page == 0){
                            //标题，编辑时使用
                            albumTitle = data?.title?:""
                            tvTitle.text = albumTitle
                            album?.title = albumTitle?:""
                            album?.password = data?.password?:""
                        }
                        //将数据传递给列表展示
                        timeAxisFragment.setAlbumData(data,page)
                        photoWallFragment.setAlbumData(data,page)
                        page ++
                    }
                }))
    }

    /**
     * Reloads from page 0 after the create or edit screens post an update, which also refreshes
     * the title.
     */
    fun onEvent(event : AlbumUpdateEvent){
        loadAlbum(true)
    }
}
