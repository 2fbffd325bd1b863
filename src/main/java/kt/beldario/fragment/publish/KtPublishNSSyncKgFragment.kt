/*
 * Lets the user pick a folder and horizontal and vertical cover images, then sends one of several
 * publish or relate requests on a background thread. initViews reads the PublishDataDto from the
 * host and the URL from the arguments. createPublishItem then picks a publish item by
 * publishKgVo.enterCode, and setupViews and bindBottomButton wire the views to that item. On a
 * click the chosen cover paths are written back into the shared publishKgVo and the request is
 * picked by item type. The companion functions compress the covers into multipart parts before
 * calling FeedRequests. The success callbacks post EventBus events and finish the activity, and
 * the two onEvent handlers receive picked photos and folders. setHost must run before initViews,
 * or publishData stays null.
 */
package kt.beldario.fragment.publish

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import app.track.TrackEvents
import app.draft2.ConfigImageLoader
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.PointType
import com.velbemex.client.event.FolderSelectionHolder
import com.velbemex.client.event.PublishSuccessEvent
import com.velbemex.client.event.RelateSuccessEvent
import com.velbemex.client.event.TitledPublishHolder
import com.velbemex.client.request.FeedRequests
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.pictureselect.SelectPicFlexView
import app.longimage.Logger
import de.greenrobot.event.EventBus
import java.io.File
import kt.base.baseui.SimpleBaseFragment
import kt.bean.publish.PublishDataDto
import kt.beldario.activity.KtAlbumSelectorActivity
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.activity.point.KtNoviceTaskActivity
import kt.beldario.activity.publish.KtPublishNSSuccessActivity
import kt.widget.KtCustomNormalItemView
import kt.widget.KtCustomTitleView
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 同步到园所的发布页，根据 enterCode 选择不同的发布配置
 */
class KtPublishNSSyncKgFragment : SimpleBaseFragment(){

    /**
     * Source of the publish DTO. If it is still null when initViews runs, publishData is null and
     * createPublishItem falls back to PublishKgCoverItem.
     */
    private var host: KtPublishNSEditFragment.Host? = null

    /**
     * Mutable DTO shared with the worker threads. validatePublish writes kgFolderVo into its
     * publishKgVo, and the bottom button writes both cover paths there before the DTO is handed to
     * a request function.
     */
    private var publishData: PublishDataDto? = null;

    /**
     * Filled in initViews from the "publish_url" argument. It is passed as-is to publishKg and
     * publishKgDirect.
     */
    var publishUrl: String? = null
        private set

    /**
     * Chosen once, by enterCode. It supplies the titles and cover hint, decides whether the folder
     * view is shown and the horizontal check runs, and its concrete type picks which request the
     * bottom button sends.
     */
    private var item: PicturePublishItem? = null;

    /**
     * Must be called before initViews, because that is the only place the host's DTO is read.
     */
    fun setHost(host: KtPublishNSEditFragment.Host?) {
        this.host = host
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_publish_synckg;
    }


    /**
     * Registers the fragment with EventBus so the two onEvent overloads below receive
     * TitledPublishHolder and FolderSelectionHolder posts.
     */
    override fun isEventBusEnabled(): Boolean {
        return true;
    }

    companion object {

        /**
         * Stores the URL under "publish_url", the same key initViews reads back. A null url comes
         * back as null.
         */
        fun newInstance(url: String?): KtPublishNSSyncKgFragment {
            val args = Bundle();
            args.putString("publish_url", url);
            val fragment = KtPublishNSSyncKgFragment();
            fragment.arguments = args;
            return fragment;
        }

        /**
         * Runs synchronously on the caller's thread; the bottom button calls it from a new Thread.
         * Each cover path that is set is compressed with AppUtils.compressImage(…, 480, 960) into
         * a multipart part. The width and height sent are those of the compressed result, so a
         * missing cover sends a null part with 0×0. The request goes to
         * FeedRequests.addOrganUrlFeed.
         */
        fun publishKg(context: Context, publishUrl: String?, publishDataDto: PublishDataDto?, successCallback: ((Long) -> Unit)?, errorCallback: ((Throwable) -> Unit)?) {
            val title = publishDataDto?.title;
            val desc = publishDataDto?.desc;
            var hCover: MultipartBody.Part? = null
            var hWidth = 0
            var hHeight = 0

            // A null or empty path skips this block, so hCover stays null. The part's filename is
            // the last segment of the original path, while its bytes and content type come from
            // the compressed result.
            if(!StringUtils.isEmpty(publishDataDto?.publishKgVo?.hCoverPath)) {
                val hBmpResult = AppUtils.compressImage(context, publishDataDto?.publishKgVo?.hCoverPath, 480, 960);
                val hBmpFile = File(publishDataDto?.publishKgVo?.hCoverPath);
                val hBmpUri = Uri.fromFile(hBmpFile);
                hWidth = hBmpResult.width
                hHeight = hBmpResult.height
                val hRequestFile = RequestBody.create(MediaType.parse(hBmpResult.getContentType()), hBmpResult.getFileBytes());
                hCover = MultipartBody.Part.createFormData("hCover", hBmpUri.lastPathSegment, hRequestFile);

            }


            var vCover: MultipartBody.Part? = null
            var vWidth = 0
            var vHeight = 0
            if(!StringUtils.isEmpty(publishDataDto?.publishKgVo?.vCoverPath)) {
                val vBmpResult = AppUtils.compressImage(context, publishDataDto?.publishKgVo?.vCoverPath, 480, 960);
                val vBmpFile = File(publishDataDto?.publishKgVo?.vCoverPath);
                val vBmpUri = Uri.fromFile(vBmpFile);
                vWidth = vBmpResult.width;
                vHeight = vBmpResult.height;
                val vRequestFile = RequestBody.create(MediaType.parse(vBmpResult.getContentType()), vBmpResult.getFileBytes());
                vCover = MultipartBody.Part.createFormData("vCover", vBmpUri.lastPathSegment, vRequestFile);

            }

            // Null when no folder is set. On the bottom-button path, validatePublish has already
            // required a folder id above 0.
            val folderId = publishDataDto?.publishKgVo?.kgFolderVo?.id;

            FeedRequests.addOrganUrlFeed(publishUrl, title, desc, folderId, vWidth, vHeight, hWidth, hHeight, vCover, hCover, object : ErrorHandlingSubscriber<Long>(){
                override fun onError(t: Throwable) {
                    super.onError(t)
                    Logger.debug(this.toString() + "doPublish onError: " + t.message);
                    errorCallback?.invoke(t);
                }

                // A null feedId fires neither callback, so nothing downstream learns that the
                // request finished.
                override fun onSuccess(feedId: Long?) {

                  feedId?.let {
                      successCallback?.invoke(feedId)
                  }
                }

            });
        }

        /**
         * Builds the covers exactly like publishKg, but also sends UserSession.getKid() and calls
         * FeedRequests.addKgUrlFeed. The column-cover branch uses it when the user is not authed.
         */
        fun publishKgDirect(context: Context, publishUrl: String?, publishDataDto: PublishDataDto?, successCallback: ((Long) -> Unit)?, errorCallback: ((Throwable) -> Unit)?) {
            val title = publishDataDto?.title
            val desc = publishDataDto?.desc
            val kId = UserSession.getKid()
            var hCover: MultipartBody.Part? = null
            var hWidth = 0
            var hHeight = 0
            if(!StringUtils.isEmpty(publishDataDto?.publishKgVo?.hCoverPath)) {
                val hBmpResult = AppUtils.compressImage(context, publishDataDto?.publishKgVo?.hCoverPath, 480, 960);
                val hBmpFile = File(publishDataDto?.publishKgVo?.hCoverPath);
                val hBmpUri = Uri.fromFile(hBmpFile);
                hWidth = hBmpResult.width
                hHeight = hBmpResult.height
                val hRequestFile = RequestBody.create(MediaType.parse(hBmpResult.getContentType()), hBmpResult.getFileBytes());
                hCover = MultipartBody.Part.createFormData("hCover", hBmpUri.lastPathSegment, hRequestFile);

            }


            var vCover: MultipartBody.Part? = null
            var vWidth = 0
            var vHeight = 0
            if(!StringUtils.isEmpty(publishDataDto?.publishKgVo?.vCoverPath)) {
                val vBmpResult = AppUtils.compressImage(context, publishDataDto?.publishKgVo?.vCoverPath, 480, 960);
                val vBmpFile = File(publishDataDto?.publishKgVo?.vCoverPath);
                val vBmpUri = Uri.fromFile(vBmpFile);
                vWidth = vBmpResult.width;
                vHeight = vBmpResult.height;
                val vRequestFile = RequestBody.create(MediaType.parse(vBmpResult.getContentType()), vBmpResult.getFileBytes());
                vCover = MultipartBody.Part.createFormData("vCover", vBmpUri.lastPathSegment, vRequestFile);

            }

            val folderId = publishDataDto?.publishKgVo?.kgFolderVo?.id;

            FeedRequests.addKgUrlFeed(publishUrl, title, desc, kId, folderId, vWidth, vHeight, hWidth, hHeight, vCover, hCover, object : ErrorHandlingSubscriber<Long?>(){
                override fun onError(t: Throwable) {
                    super.onError(t)
                    Logger.debug(this.toString() + "doPublish onError: " + t.message);
                    errorCallback?.invoke(t);
                }

                override fun onSuccess(feedId: Long?) {

                    feedId?.let {
                        successCallback?.invoke(feedId)
                    }
                }

            });

        }

        /**
         * 特殊方法
         */
        fun relateKg(context: Context, publishDataDto: PublishDataDto?, successCallback: (() -> Unit)?, errorCallback: ((Throwable) -> Unit)?) {
            // Relates an existing feed instead of creating one. Only the horizontal cover is
            // compressed and sent, so any vCoverPath is ignored. The feed id comes from
            // publishKgVo and the target is the session kid plus the chosen folder.
            val kId = UserSession.getKid()

            var hCover: MultipartBody.Part? = null
            var hWidth = 0
            var hHeight = 0
            if(!StringUtils.isEmpty(publishDataDto?.publishKgVo?.hCoverPath)) {
                val hBmpResult = AppUtils.compressImage(context, publishDataDto?.publishKgVo?.hCoverPath, 480, 960);
                val hBmpFile = File(publishDataDto?.publishKgVo?.hCoverPath);
                val hBmpUri = Uri.fromFile(hBmpFile);
                hWidth = hBmpResult.width
                hHeight = hBmpResult.height
                val hRequestFile = RequestBody.create(MediaType.parse(hBmpResult.getContentType()), hBmpResult.getFileBytes());
                hCover = MultipartBody.Part.createFormData("hCover", hBmpUri.lastPathSegment, hRequestFile);

            }

            // Taken from the DTO, not from a request result; it is passed along even when null.
            val feedId = publishDataDto?.publishKgVo?.feedId;

            val folderId = publishDataDto?.publishKgVo?.kgFolderVo?.id;


            FeedRequests.relateToKindergarten(feedId, kId, folderId, hWidth, hHeight, hCover, object : ErrorHandlingSubscriber<Void>(){
                override fun onError(t: Throwable) {
                    super.onError(t)
                    Logger.debug(this.toString() + "relateToKindergarten onError: " + t.message);
                    errorCallback?.invoke(t);
                }

                // A Void result carries no value, so every onSuccess fires the argument-less
                // success callback.
                override fun onSuccess(t: Void?) {

                    successCallback?.invoke()
                }

            });
        }


    }

    /**
     * Setup is skipped entirely while the hosting activity is finishing or destroyed. Order
     * matters: publishData must be read before createPublishItem, because the item is chosen from
     * its enterCode. setupViews and bindBottomButton then read that item.
     */
    override fun initViews() {

        if(mContext.isDestroyed || mContext.isFinishing) {
            return
        }

        publishData = host?.getPublishDto();
        // The `!!` throws if the fragment was created without arguments, for example not through
        // newInstance.
        publishUrl = arguments!!.getString("publish_url")
        Logger.debug("intent publish: " + publishData + " \n " + publishUrl);

        createPublishItem();
        setupViews();
        bindBottomButton();

    }

    private fun bindBottomButton() {

        // The button label comes from the chosen item's tab title.
        ViewUtils.setText(item?.getTabTitle(), requireView().findViewById<Button>(R.id.btn_bottom))

        requireView().findViewById<Button>(R.id.btn_bottom).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Logger.debug("publish : " + publishData?.toString());
                // On failure validatePublish shows a toast for the first failing check only, and
                // the click does nothing more.
                if (validatePublish(true)) {
                    //横向
                    if (item?.isHorizontal == true && publishData != null && publishData?.publishKgVo != null) {
                        // The horizontal path is copied from picker 1 only for horizontal items;
                        // otherwise it is set to null. The request functions then skip hCover,
                        // because they check the path with isEmpty.
                        publishData?.publishKgVo?.hCoverPath = requireView().findViewById<SelectPicFlexView>(R.id.mViewPicSelect1)?.mediaData;
                    } else {
                        if (publishData != null && publishData?.publishKgVo != null) {
                            publishData?.publishKgVo?.hCoverPath = null
                        }
                    }

                    //竖向
                    if (publishData != null && publishData?.publishKgVo != null) {
                        // The vertical path is always copied, even when empty; an empty value
                        // makes the request functions skip vCover.
                        publishData?.publishKgVo?.vCoverPath = requireView().findViewById<SelectPicFlexView>(R.id.mViewPicSelect2)?.mediaData;
                    }

                    // PublishKgCoverItem leads to KtPublishNSTagFragment2.publish or
                    // publishLegacy, NormalCoverItem to relateKg, and ColumnCoverPublishItem to
                    // publishKg or publishKgDirect. Each branch shows the in-progress toast,
                    // tracks the publish event and starts a plain Thread, because the image
                    // compression in these calls runs synchronously.
                    if (item is PublishKgCoverItem) {

                        if (publishData != null && publishData?.publishKgVo != null) {

                            // enterCode 1 has its own auth-dependent choice, and the return keeps
                            // it from also reaching the generic publish below. For example,
                            // enterCode 1 with an unauthed user and isEditSwitch false leads to
                            // publishLegacy, while an authed user gets publish.
                            if (1 == publishData?.publishKgVo?.enterCode) {
                                showToast("后台发布中...")
                                AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.publishEvent(), TrackEvents.AppConfig.params("title", "发布"));
                                Thread(object : Runnable {
                                    override fun run() {
                                        // The null checks come before the `!!` reads of
                                        // publishKgVo. Because they run on the worker thread,
                                        // publishData is checked again here. Any missing DTO or vo
                                        // with an unauthed user also selects publishLegacy.
                                        if (!UserSession.isAuthedUser() && (publishData == null || publishData?.publishKgVo == null || !publishData!!.publishKgVo!!.isEditSwitch)) {
                                            KtPublishNSTagFragment2.publishLegacy(context, publishData, createPublishSuccessCallback(), createPublishErrorCallback());
                                        } else {
                                            KtPublishNSTagFragment2.publish(context, publishData, createPublishSuccessCallback(), createPublishErrorCallback());
                                        }
                                    }
                                }).start()

                                return;
                            }
                        }

                        // Every other case of the default item, such as enterCode 0 or null, uses
                        // publish regardless of auth.
                        showToast("后台发布中...")
                        AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.publishEvent(), TrackEvents.AppConfig.params("title", "发布"));
                        Thread(object : Runnable {
                            override fun run() {

                                KtPublishNSTagFragment2.publish(context, publishData, createPublishSuccessCallback(), createPublishErrorCallback());

                            }
                        }).start()

                    } else if (item is NormalCoverItem) {

                        showToast("后台发布中...")
                        AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.publishEvent(), TrackEvents.AppConfig.params("title", "发布"));
                        Thread(object : Runnable {
                            override fun run() {

                                // The relate path uses createRelateSuccessCallback, so the only
                                // success effect is a RelateSuccessEvent with no feed id.
                                relateKg(context, publishData, createRelateSuccessCallback(), createPublishErrorCallback())

                            }
                        }).start()

                    } else if (item is ColumnCoverPublishItem) {
                        showToast("后台发布中...")
                        AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.publishEvent(), TrackEvents.AppConfig.params("title", "发布"));
                        Thread(object : Runnable {
                            override fun run() {

                                // Authed users go through addOrganUrlFeed; others use the session
                                // kid via addKgUrlFeed. Both report success through
                                // createSimplePublishCallback.
                                if (UserSession.isAuthedUser()) {
                                    publishKg(context, publishUrl, publishData, createSimplePublishCallback(), createPublishErrorCallback())
                                } else {
                                    publishKgDirect(context, publishUrl, publishData, createSimplePublishCallback(), createPublishErrorCallback())
                                }

                            }
                        }).start()

                    }

                }
            }
        })

    }

    /**
     * When the item requires a cover, the folder view is hidden. validatePublish then keeps the
     * folder already in publishKgVo instead of copying item.selectedFolderVo. The item initialises
     * the folder view and binds both pickers before the pickers' tags and callbacks are set.
     */
    private fun setupViews() {
        requireView().findViewById<KtCustomTitleView>(R.id.mTitleBar)?.setTitleStr(item?.getHeaderTitle())
        requireView().findViewById<TextView>(R.id.mTxtSelectTips)?.setText(item?.getCoverHint())

        if(item?.isCoverRequired() == true) {
            requireView().findViewById<KtCustomNormalItemView>(R.id.mFolderView)?.visibility = View.GONE
        } else {
            requireView().findViewById<KtCustomNormalItemView>(R.id.mFolderView)?.visibility = View.VISIBLE
        }

        item?.initView(mContext, requireView().findViewById<KtCustomNormalItemView>(R.id.mFolderView))
        item?.bindPicViews(requireView().findViewById<SelectPicFlexView>(R.id.mViewPicSelect1),
                requireView().findViewById<SelectPicFlexView>(R.id.mViewPicSelect2),
                requireView().findViewById<TextView>(R.id.mTxtSelectTips))
        item?.bindView(requireView().findViewById<KtCustomNormalItemView>(R.id.mFolderView))
        // The tag strings "extra_from_horizental" and "extra_from_vertical" are compared literally
        // in onEvent(TitledPublishHolder), so the spellings on both sides must stay identical.
        requireView().findViewById<SelectPicFlexView>(R.id.mViewPicSelect1)?.uniqueStr = "extra_from_horizental"
        requireView().findViewById<SelectPicFlexView>(R.id.mViewPicSelect1)?.picCallBack = object : SelectPicFlexView.PicCallBack{
            override fun onUploadRequested(uniqueCode: String?) {
                // A fresh empty DTO is given to the album selector, so the selector never receives
                // the fragment's publishData.
                val publishData: PublishDataDto = PublishDataDto()
                KtAlbumSelectorActivity.launch(mContext, publishData, uniqueCode)
            }

            override fun onPicSelected(view: SelectPicFlexView?, uriPath: String, view1: ImageView?) {

                // The picker's orientation is sized from the loaded piece's width and height
                // before the drawable is shown. A null piece leaves the picker unchanged.
                ConfigImageLoader.loadDrawable(uriPath){
                    it?.let { bmpPiece ->
                        view?.setOrientation(oriWidth = bmpPiece.width, oriHeight = bmpPiece.height)
                        view?.mediaImage?.let{
                            it.setImageDrawable(bmpPiece.drawable)
                        }
                    }
                }
            }

        }


        requireView().findViewById<SelectPicFlexView>(R.id.mViewPicSelect2)?.uniqueStr = "extra_from_vertical"
        requireView().findViewById<SelectPicFlexView>(R.id.mViewPicSelect2)?.picCallBack = object : SelectPicFlexView.PicCallBack{
            override fun onUploadRequested(uniqueCode: String?) {
                val publishData: PublishDataDto = PublishDataDto()
                KtAlbumSelectorActivity.launch(mContext, publishData, uniqueCode)
            }

            override fun onPicSelected(view: SelectPicFlexView?, uriPath: String, view1: ImageView?) {

                ConfigImageLoader.loadDrawable(uriPath){
                    it?.let { bmpPiece ->
                        view?.setOrientation(oriWidth = bmpPiece.width, oriHeight = bmpPiece.height)
                        view?.mediaImage?.let{
                            it.setImageDrawable(bmpPiece.drawable)
                        }
                    }
                }
            }

        }



        // Runs last, after every view is bound, so the item can fill them from the initial DTO.
        item?.onDataChanged(publishData)

    }

    /**
     * The checks run in order: folder, then horizontal cover, then vertical cover. The first
     * failure returns false, and showToast controls only whether its message is shown.
     */
    private fun validatePublish(showToast: Boolean): Boolean {

        // When the folder view is visible, the item's selection overwrites kgFolderVo even if it
        // is null, and then the check below fails.
        if(item?.isCoverRequired() != true) {
            publishData?.publishKgVo?.kgFolderVo = item?.selectedFolderVo
        }

        // A missing id counts as 0. For example, id null or 0 fails with the category toast, and
        // id 5 passes.
        if ((publishData?.publishKgVo?.kgFolderVo == null || ((publishData?.publishKgVo?.kgFolderVo?.id ?: 0) <= 0))) {
            if (showToast) {
                ToastUtil.safeToast("未选择分类");
            }
            return false;
        }

        if (item?.isHorizontal == true) {
            if (StringUtils.isEmpty(requireView().findViewById<SelectPicFlexView>(R.id.mViewPicSelect1)?.mediaData)) {
                if (showToast) {
                    ToastUtil.safeToast("请选择横向封面图");
                }
                return false;
            }
        }

        // item.publishKgVo is the same object as publishData.publishKgVo, assigned in
        // createPublishItem. So only enterCode 2 requires a vertical cover.
        if (item?.publishKgVo?.enterCode == 2) {
            if (StringUtils.isEmpty(requireView().findViewById<SelectPicFlexView>(R.id.mViewPicSelect2)?.mediaData)) {
                if (showToast) {
                    ToastUtil.safeToast("请选择纵向封面图");
                }
                return false;
            }
        }

        return true;

    }

    //    <!-- 发布成功-->
    private fun createPublishSuccessCallback(): (Long) -> Unit = { feedId: Long ->

        EventBus.getDefault().post(PublishSuccessEvent(feedId))
        hideLoading();
        AnalyticsUtils.trackEvent("publish")

        ToastUtil.success("发布成功！");

        // 新手任务需要提交积分
        submitPoint(PointType.FEEDPUBLISH)
        KtNoviceTaskActivity.setPublicNoviceDone(false);

        if("PRIVATE" == publishData?.folderVo?.accessControl) {
            // The access check reads publishData.folderVo, not the kgFolderVo set during
            // validation. PRIVATE opens the feed detail; anything else, including null, opens the
            // success screen with the DTO. Both paths then finish the activity.
            KtFeedDetailActivity.start(mContext, feedId)
        } else {
            KtPublishNSSuccessActivity.start(mContext, publishData, feedId)
        }

        mContext.finish();

    }

    //失败回调
    private fun createPublishErrorCallback(): (Throwable) -> Unit = { t: Throwable ->
        hideLoading();
        AnalyticsUtils.trackEvent("publishFail")
    }



    /**
     * enterCode 2 selects ColumnCoverPublishItem and 3 selects NormalCoverItem; any other value,
     * including a null DTO or vo, selects PublishKgCoverItem.
     */
    private fun createPublishItem() {
        //            1. enterCode == 2 使用 ColumnCoverPublishItem
        //            2. enterCode == 3 使用 NormalCoverItem
        //            3. 默认使用 PublishKgCoverItem
        item = if ((publishData?.publishKgVo?.enterCode == 2)) {
            ColumnCoverPublishItem()
        } else if ((publishData?.publishKgVo?.enterCode == 3)) {
            NormalCoverItem()
        } else {
            PublishKgCoverItem()
        }

        item?.let {
            // The item receives the same publishKgVo reference, not a copy, so writes from either
            // the item or this fragment are seen by both.
            it?.publishKgVo = publishData?.publishKgVo
        }
    }


    /**
     * Used only by the column-cover branch. Unlike the full success callback, it submits no points
     * and opens no screen; it posts the event, toasts and finishes.
     */
    private fun createSimplePublishCallback(): (Long) -> Unit = { feedId: Long ->
        EventBus.getDefault().post(PublishSuccessEvent(feedId))
        hideLoading();
        AnalyticsUtils.trackEvent("publish")

        ToastUtil.success("发布成功！");
        mContext.finish();
    }

    /**
     * Used for relateKg. RelateSuccessEvent carries no feed id.
     */
    private fun createRelateSuccessCallback(): () -> Unit = {

        EventBus.getDefault().post(RelateSuccessEvent())
        hideLoading();
        ToastUtil.success("关联成功！");

        mContext.finish();

    }

    /**
     * Only the first selected photo is used, and a DTO with no photos is ignored. The targeted
     * picker is set, and if the other picker is empty it gets the same photo. For example, picking
     * vertical first fills both pickers, and a later horizontal pick changes only picker 1. Titles
     * other than the two tags are ignored.
     */
    fun onEvent(selectItemEvent: TitledPublishHolder) {
        if(selectItemEvent.publishData != null && ViewFormatUtils.isCollectionNotEmpty(selectItemEvent.publishData?.selectedPhotos)) {
            Logger.debug("KtPublishNSSyncKgFragment - KtAlbumImageChooseEvent")
            if("extra_from_vertical" == selectItemEvent.title) {
                requireView().findViewById<SelectPicFlexView>(R.id.mViewPicSelect2)?.mediaData = selectItemEvent.publishData!!.selectedPhotos!![0]
                //横向没有值则补给横向
                if(StringUtils.isEmpty(requireView().findViewById<SelectPicFlexView>(R.id.mViewPicSelect1).mediaData)) {
                    requireView().findViewById<SelectPicFlexView>(R.id.mViewPicSelect1)?.mediaData = selectItemEvent.publishData!!.selectedPhotos!![0]
                }
            } else if("extra_from_horizental" == selectItemEvent.title) {
                requireView().findViewById<SelectPicFlexView>(R.id.mViewPicSelect1)?.mediaData = selectItemEvent.publishData!!.selectedPhotos!![0]

                if(StringUtils.isEmpty(requireView().findViewById<SelectPicFlexView>(R.id.mViewPicSelect2).mediaData)) {
                    requireView().findViewById<SelectPicFlexView>(R.id.mViewPicSelect2)?.mediaData = selectItemEvent.publishData!!.selectedPhotos!![0]
                }
            }
        }
    }

    /**
     * Forwards a non-null folder to the item's favoritePop; a null folder is ignored.
     */
    fun onEvent(event: FolderSelectionHolder) {
        if(event.folder != null) {
            item?.favoritePop?.addFolder(event.folder!!)
        }
    }

}
