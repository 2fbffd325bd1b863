/*
 * Builds a management screen for a user's folder list: a RecyclerView whose adapter comes from the
 * view model, with a header showing an organisation image, an avatar and a name, and a footer with
 * its own view model. Folders are dragged up or down by a handle. When a drag ends at a new
 * position, the folder ids are sent to the server in their current order and a FolderEvent reports
 * the reorder. EventBus events reload the list, add a new folder at the top or rename the header.
 * Image picks go through a storage-permission check, and the request code decides whether the
 * upload sets the head image or the avatar.
 */
package kt.beldario.fragment.memberapprove

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft2.ShareTags
import app.longimage.Logger
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.google.android.material.snackbar.Snackbar
import com.velbemex.client.R
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.databinding.FragKgManagerBinding
import com.velbemex.client.databinding.ItemKgManagerFootBinding
import com.velbemex.client.databinding.ItemKgManagerHeadBinding
import com.velbemex.client.entity.UserVo
import com.velbemex.client.event.FolderEvent
import com.velbemex.client.event.FolderSelectionHolder
import com.velbemex.client.event.ProfileUpdatedEvent
import com.velbemex.client.event.ShareBuilder
import com.evtaza.jdkit_library.helper.DeviceCompat
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import de.greenrobot.event.EventBus
import java.io.Serializable
import kt.api.helper.FeedFolderHelper
import kt.api.helper.MemberAuthHelper
import kt.base.baseui.SimpleMvvmBaseV4Fragment
import kt.bean.kgauth.ChangeKFolderOrderVo
import kt.beldario.fragment.memberapprove.vm.FragmentCallback
import kt.beldario.fragment.memberapprove.vm.KgAddTypeViewModel
import kt.beldario.fragment.memberapprove.vm.KgManagerViewModel
import kt.beldario.fragment.memberapprove.vm.KgManagerVm

/**
 * Expects a Serializable UserVo under the "userVo" argument key, as newInstance stores it.
 */
class KtMemberKgManagerFragment : SimpleMvvmBaseV4Fragment<KgManagerViewModel>() {
    var userVo: UserVo? = null
        private set
    /**
     * Set in createContentView. Every use goes through ?. so calls made before that do nothing.
     */
    private var binding: FragKgManagerBinding? = null
    var headerBinding: ItemKgManagerHeadBinding? = null
        private set
    var footerBinding: ItemKgManagerFootBinding? = null
        private set
    /**
     * Created only in setupDragAndSwipe when the adapter exists. setDragEnabled(true) dereferences
     * it with !!, so setup must run first.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Header and footer are added before the adapter is attached, and drag setup comes last
     * because it needs the same adapter and RecyclerView.
     */
    private fun setupRecyclerView() {
        val rv = binding?.recyclerView
        rv?.layoutManager = LinearLayoutManager(mActivity)

        val adapter = viewModel?.adapter
        val headerView = createHeaderView(rv)
        // Header and footer are inflated even without an adapter; they are just not added, and
        // headerBinding still receives the user info.
        if (headerView != null && adapter != null) {
            adapter.addHeaderView(headerView)
        }
        val footerView = createFooterView(rv)
        if (footerView != null && adapter != null) {
            adapter.addFooterView(footerView)
        }
        rv?.adapter = adapter

        setupDragAndSwipe(rv)
    }

    /**
     * Moves are limited to up and down, and drags start only from the view with id
     * img_kg_manager_scroller. With the false flag, a drag begins when that handle is touched, not
     * on a long press.
     */
    private fun setupDragAndSwipe(rv: RecyclerView?) {
        if (viewModel?.adapter != null) {
            val callback = ItemDragAndSwipeCallback(viewModel?.adapter)
            callback.setDragMoveFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN)
            itemTouchHelper = ItemTouchHelper(callback)
            viewModel?.adapter?.enableDragItem(itemTouchHelper!!, R.id.img_kg_manager_scroller, false)

            // 监听拖拽的回调
            viewModel?.adapter?.setOnItemDragListener(ItemDragListener())
            itemTouchHelper?.attachToRecyclerView(rv)
        }
    }

    override fun initViews() {
        // Read before setupRecyclerView, but it is only used by bindUserInfo below.
        userVo = arguments?.getSerializable("userVo") as UserVo?
        setupRecyclerView()

        binding?.titleView?.setTitleStr("管理")
        viewModel?.loadFolders()
        // This line and the next write into headerBinding, so they must follow setupRecyclerView,
        // which creates it through createHeaderView.
        headerBinding?.viewModel?.applyState(false)
        bindUserInfo(userVo)
    }

    /**
     * Collects the folder ids in the current list order. For example, folders with ids 7, 3, 9
     * after a drag give [7, 3, 9]. It throws if folders is null, so its only caller first checks
     * that the list is not empty.
     */
    fun initViewModel(): MutableList<Long> {
        val folderIds = mutableListOf<Long>()
        viewModel?.folders!!.forEach {
            folderIds.add(it.id)
        }
        return folderIds
    }

    override fun createViewModel(): KgManagerViewModel {
        return KgManagerViewModel(this)
    }

    override fun createContentView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        binding = FragKgManagerBinding.inflate(inflater, group, false)
        // Gives the layout both the fragment and the view model to bind against.
        binding?.fragment = this
        binding?.viewModel = viewModel
        return binding?.root
    }

    fun createHeaderView(rv: RecyclerView?): View? {
        headerBinding = ItemKgManagerHeadBinding.inflate(LayoutInflater.from(mActivity), rv, false)
        // The header gets its own KgManagerVm with a callback that has no members, separate from
        // the fragment's KgManagerViewModel.
        headerBinding?.viewModel = KgManagerVm(this, EmptyViewModelCallback())
        return headerBinding?.root
    }

    fun createFooterView(rv: RecyclerView?): View? {
        footerBinding = ItemKgManagerFootBinding.inflate(LayoutInflater.from(mActivity), rv, false)
        footerBinding?.viewModel = KgAddTypeViewModel(this)
        return footerBinding?.root
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Reloads only for the delete and update types. Any other type, or a null event, is ignored.
     */
    fun onEvent(event: FolderEvent?) {
        val sizeTag = event?.type
        if (sizeTag == ShareTags.SizeConfig.EventType.deleteType()
                || sizeTag == ShareTags.SizeConfig.EventType.updateType()) {
            viewModel?.loadFolders()
        }
    }

    /**
     * Puts the new folder at index 0, creating the list first if it is null. It then assigns the
     * whole list to folderLiveData so observers redraw.
     */
    fun onEvent(event: FolderSelectionHolder?) {
        if (event?.folder != null) {
            if (viewModel?.folders == null) {
                viewModel?.folders = ArrayList()
            }
            viewModel?.folders?.add(0, event.folder!!)
            viewModel?.folderLiveData?.value = viewModel?.folders
        }
    }

    /**
     * A null event sets the header name to null.
     */
    fun onEvent(event: ProfileUpdatedEvent?) {
        headerBinding?.viewModel?.name?.set(event?.description)
    }

    /**
     * Images and name are set only for a non-null userVo. The selected flag is always set: false
     * for an authed user, true otherwise.
     */
    private fun bindUserInfo(userVo: UserVo?) {
        if (userVo != null) {
            val orgUrl = userVo.orgHeadImg
            setOrgHeadImage(orgUrl)

            val avatarUrl = userVo.avatar
            setAvatarImage(avatarUrl)
            headerBinding?.viewModel?.name?.set(userVo.description)
        }
        if (UserSession.isAuthedUser()) {
            headerBinding?.viewModel?.selected?.set(false)
        } else {
            headerBinding?.viewModel?.selected?.set(true)
        }
    }

    /**
     * Skipped when StringUtils.isEmpty(orgUrl) is true, so a missing URL leaves the previous image in place.
     */
    private fun setOrgHeadImage(orgUrl: String?) {
        if (StringUtils.isEmpty(orgUrl)) {
            return
        }
        // Builds a thumbnail URL for a 90×38 dp area, converted to pixels, and stores it in the
        // header's orderText field.
        val url = AppUtils.getThumbnailUrl(
                orgUrl,
                ConvertUtils.dp2px(90f),
                ConvertUtils.dp2px(38f), false)
        headerBinding?.viewModel?.orderText?.set(url)
    }

    private fun setAvatarImage(url: String?) {
        if (StringUtils.isEmpty(url)) {
            return
        }
        // Builds a 32×32 dp thumbnail URL. The local url hides the parameter of the same name, and
        // the result goes into the header's subtitle field.
        val url = AppUtils.getThumbnailUrl(
                url,
                ConvertUtils.dp2px(32f),
                ConvertUtils.dp2px(32f), false)
        headerBinding?.viewModel?.subtitle?.set(url)
    }

    /**
     * The requestCode is passed through the permission request, so onRequestPermissionsResult and
     * onActivityResult pick the same branch. The snackbar stays up until it is dismissed when
     * the permission result arrives.
     */
    fun requestPickImage(requestCode: Int) {
        val premission = WRITE_EXTERNAL_STORAGE
        val checkSelfPermission = ContextCompat.checkSelfPermission(mActivity, premission)
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            // The rationale toast and the tip snackbar are decided separately. Either, both or
            // neither may show, and the permission is requested in every case.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, premission))
                ToastUtil.success("请允许访问手机相册")
            if (DeviceCompat.shouldShowPermissionTip()) {
                com.velbemex.client.Utils.SnackbarUtils.showSnackbar(mActivity as Activity,
                        null,
                        "权限提示：",
                        "为了设置园所图片，需要打开相册、存储权限"
                        , Snackbar.LENGTH_INDEFINITE)
            }
            requestPermissions(arrayOf(premission), requestCode)
        } else {
            // When access is already granted, the picker opens at once with the caller's request
            // code.
            val intent = Intent(Intent.ACTION_PICK)
            intent.setType("image/*")
            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The snackbar is dismissed whatever the outcome. Only the first result is checked, since one
     * permission is requested. An empty array, as after a cancelled dialog, shows the settings
     * toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        com.velbemex.client.Utils.SnackbarUtils.dismissSnackbar()
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.setType("image/*")
            startActivityForResult(intent, requestCode)
        } else {
            ToastUtil.safeToast("为了设置园所图片，需要在系统设置中打开相册、存储权限")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug("requestCode: $requestCode resultCode: $resultCode")
        // A cancelled pick or a missing result intent is ignored without a toast.
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            handleImageResult(requestCode, data.data)
        }
    }

    /**
     * Returns silently on a null URI or when the fragment has no context, before the progress
     * toast appears.
     */
    private fun handleImageResult(requestCode: Int, imageUri: Uri?) {
        if (imageUri == null) {
            return
        }
        if (context == null) {
            return
        }
        showToast("更新中，请稍候...")
        // requestCodeTakePhoto (0) shows the uploaded URL as the organisation head image and posts
        // it as the ShareBuilder title. requestCodePickPhoto (1) shows it as the avatar and posts
        // it as the url. Any other code only shows the toast.
        if (requestCode == requestCodeTakePhoto) {
            // dismissLoadingPop runs on both success and error. On success, the new URL is shown in the
            // header and broadcast on the EventBus.
            MemberAuthHelper.updateAvatarOrHeadImg(imageUri, context!!, userVo?.kid, object : ErrorHandlingSubscriber<String>() {
                override fun onSuccess(data: String?) {
                    dismissLoadingPop()
                    setOrgHeadImage(data)
                    EventBus.getDefault().post(ShareBuilder().apply { setTitle(data) })
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingPop()
                }
            })
        } else if (requestCode == requestCodePickPhoto) {
            dismissLoadingPop()
            MemberAuthHelper.updateAvatar(context!!, imageUri, userVo?.kid, object : ErrorHandlingSubscriber<String>() {
                override fun onSuccess(data: String?) {
                    dismissLoadingPop()
                    setAvatarImage(data)
                    EventBus.getDefault().post(ShareBuilder().apply { setUrl(data) })
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingPop()
                }
            })
        }
    }

    /**
     * Re-enabling uses the same handle id and flag as setup.
     */
    fun setDragEnabled(enabled: Boolean) {
        if (enabled) {
            viewModel?.adapter?.enableDragItem(itemTouchHelper!!, R.id.img_kg_manager_scroller, false)
        } else {
            viewModel?.adapter?.disableDragItem()
        }
    }

    /**
     * Remembers where a drag began, so that dropping an item back in its own place sends nothing.
     */
    inner class ItemDragListener : OnItemDragListener {
        // 开始拖拽的position
        private var startPosition: Int = 0

        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, position: Int) {
            Logger.debug("onItemDragStart : " + position + "  " + viewModel?.folders)

            startPosition = position
            // A drag starting at position 1 clears the stored scrollbar preference and hides the
            // tip icon in that row.
            if (position == 1) {
                AppPreferences.clearKgManagerScrollbar()
                val v = viewHolder?.itemView
                val ivTips = v?.findViewById<View>(R.id.img_kg_tips)
                ivTips?.visibility = View.GONE
            }
        }

        override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int,
                                      target: RecyclerView.ViewHolder?, to: Int) {
            Logger.debug("onItemDragMoving : " + from + " / " + to)
        }

        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, endPosition: Int) {
            Logger.debug("onItemDragEnd : " + endPosition + "  " + viewModel?.folders)

            // Dragging from 2 to 2 sends nothing; dragging from 2 to 4 sends every id in the new
            // order. The non-empty check also protects the !! in initViewModel.
            if (startPosition != endPosition) {
                if (ViewFormatUtils.isCollectionNotEmpty(viewModel?.folders)) {
                    showToast("更新中，请稍候...")
                    val changeKFolderOrderVo = ChangeKFolderOrderVo()
                    // The kid comes from UserSession, not from the userVo argument.
                    changeKFolderOrderVo.kid = UserSession.getKid()
                    changeKFolderOrderVo.folderIds = initViewModel()
                    FeedFolderHelper.changeFolderOrder2(changeKFolderOrderVo, object : ErrorHandlingSubscriber<Void>() {
                        // On success, a FolderEvent with the reorder type and no folder is posted.
                        override fun onSuccess(data: Void?) {
                            dismissLoadingPop()

                            EventBus.getDefault().post(FolderEvent(ShareTags.SizeConfig.reorderType(), null))
                        }
                    })
                }
            }
        }
    }

    /**
     * The two codes travel through the permission request and the picker, and handleImageResult
     * uses them to choose which image to update.
     */
    companion object {
        val requestCodeTakePhoto = 0
        var requestCodePickPhoto = 1

        fun newInstance(vo: Serializable): KtMemberKgManagerFragment {
            val fragment = KtMemberKgManagerFragment()
            val args = Bundle()
            args.putSerializable("userVo", vo)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * A callback with no members, used only for the header's KgManagerVm.
     */
    class EmptyViewModelCallback : FragmentCallback {}
}
