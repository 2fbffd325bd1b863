/*
 * Shows the last publish step, where the user picks a folder and toggles an "original creation"
 * flag; it then posts a PublishClickEvent with both values and closes the host activity. initViews
 * caches the drawables, asks the server for the folder whose id is stored in the tag of the
 * originalCreate view, and binds the click handlers. That tag is the shared state for the selected
 * folder: showSelectedFolder writes the id into it, getFolderId reads it back, and the next-step
 * handler posts and finishes only once the tag is set.
 */
package kt.beldario.fragment.publish

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.FolderVo
import com.velbemex.client.event.FolderSelectedEvent
import com.velbemex.client.event.PublishClickEvent
import com.velbemex.client.request.FolderRequests
import com.velbemex.client.ui.activity.AddToFolderActivity
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import com.velbemex.client.widget.TitleBar
import app.image.ImageLoader
import de.greenrobot.event.EventBus
import kt.beldario.activity.KtUserContractActivity
import kt.beldario.activity.point.KtNoviceTaskActivity

/**
 * 发布最后一步：选择文件夹、原创声明
 */
class KtPublishLastStepFragment : ExpandBaseFragment() {
    /**
     * Toggle state for the original-creation flag. It lives only in this field, not in the view,
     * and is what the next-step event carries.
     */
    private var originalCreateChecked = false
    /**
     * Background given to the next-step button once a folder is shown, so it can be set before any
     * folder callback arrives.
     */
    private var commitDrawable: Drawable? = null
    /**
     * Unchecked and checked backgrounds for the originalCreate toggle. The click handler swaps
     * between them.
     */
    private var defaultTagBackground: Drawable? = null
    private var selectedTagBackground: Drawable? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_publish_laststep
    }

    /**
     * Drawables must be loaded first: loadFolder's success path ends in showSelectedFolder, which
     * assigns commitDrawable to the button.
     */
    override fun initViews() {

        initDrawables()

        loadFolder()

        initViews6()


    }
    private fun loadFolder() {
        // Before any folder has been chosen the tag is unset, so this request goes out with folder
        // id -1.
        FolderRequests.getFolderByUserAndId(
                getFolderId(),
                UserSession.getUserBasicInfo().id,
                object : ErrorHandlingSubscriber<FolderVo>() {
                    override fun onSuccess(folderVo: FolderVo?) {
                        // A null result leaves the view unchanged, so the tag stays unset and the
                        // next step stays blocked.
                        if (folderVo != null) {
                            showSelectedFolder(FolderSelectedEvent(
                                    folderVo.id,
                                    if (folderVo.coverImgs != null && folderVo.coverImgs!!.size > 0) folderVo.coverImgs!![0] else "",
                                    folderVo.name))
                        }
                    }
                })
    }

    // 所选文件夹的 id 存放在 originalCreate 的 tag 中
    private fun getFolderId(): Long {
        // Returns -1 when no folder has been shown yet; otherwise returns the id that
        // showSelectedFolder stored.
        return if (view.findViewById<TextView>(R.id.originalCreate).tag == null) {
            -1
        } else view.findViewById<TextView>(R.id.originalCreate).tag as Long
    }

    private fun initDrawables() {
        resources.getDrawable(R.drawable.shape_member_exchange_commit_default)
        commitDrawable = resources.getDrawable(R.drawable.selector_member_exchange_commit)
        // The tag backgrounds are read through the application context's resources rather than the
        // fragment's own resources.
        defaultTagBackground = BPlusApplication
                .mContext
                .resources
                .getDrawable(R.drawable.shape_tag_defaultbg)
        selectedTagBackground = BPlusApplication
                .mContext
                .resources
                .getDrawable(R.drawable.shape_tag_select_bg)
    }
    /**
     * Binds every clickable part of the page. Each binding looks views up through the fragment's
     * view, so it must run after the layout exists.
     */
    private fun initViews6() {
        bindTitleBar()
        bindSelectFolder()
        bindOriginalCreate()
        bindNextStep()
        bindAgreement()
    }

    private fun bindNextStep() {
        ViewClickUtil.setOnDebouncedClickListener(view?.findViewById<TextView>(R.id.nextStep), object : ViewClickUtil.ClickAction {
            override fun perform() {
                // With no folder selected, a click neither posts an event nor closes the screen.
                // The novice-task call below still runs on every click.
                if (view.findViewById<TextView>(R.id.originalCreate).tag != null) {

                    EventBus.getDefault().post(
                            PublishClickEvent(isOriginalCreateChecked(), getFolderId()))
                    // The event is posted before the activity finishes, so subscribers receive it
                    // while this screen is still open.
                    mContext.finish()
                }
                KtNoviceTaskActivity.setPublicNoviceDone(false)
            }
        })
    }

    private fun bindOriginalCreate() {
        ViewClickUtil.setOnDebouncedClickListener(view?.findViewById<TextView>(R.id.originalCreate), object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The background is picked from the state before the flip. For example, with the
                // flag false the selected background is applied and the flag then becomes true.
                view.findViewById<TextView>(R.id.originalCreate).setBackground(
                        if (isOriginalCreateChecked()) getDefaultTagBackground() else getSelectedTagBackground())
                setOriginalCreateChecked(!isOriginalCreateChecked())
            }
        })
    }

    private fun bindAgreement() {
        ViewClickUtil.setOnDebouncedClickListener(view?.findViewById<TextView>(R.id.agreement), object : ViewClickUtil.ClickAction {
            override fun perform() {
                KtUserContractActivity.start(mContext)
            }
        })
    }

    private fun bindSelectFolder() {
        ViewClickUtil.setOnDebouncedClickListener(view?.findViewById<TextView>(R.id.selectFolder), object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The picker opens only for a logged-in user with basic info. It is given the
                // current folder id, which is -1 when nothing is selected yet.
                if (UserSession.isLoggedIn() && UserSession.getUserBasicInfo() != null) {
                    AddToFolderActivity.start3(mContext, UserSession.getUserBasicInfo().id, getFolderId(), -1)
                }
            }
        })
    }

    private fun bindTitleBar() {
        // Back closes the host activity without posting any event, so the choices made here are
        // dropped.
        view.findViewById<TitleBar>(R.id.titleBar).setBackClickListener(object : ViewClickUtil.ClickAction {
            override fun perform() {
                mContext.finish()
            }
        })
    }



    /**
     * Shows the folder's cover (resized to 44dp converted to pixels) and name, then stores its id
     * in the tag. Storing the id is what lets the next-step click go through.
     */
    fun showSelectedFolder(event: FolderSelectedEvent) {
        ImageLoader.loadImageResized(mContext, event.cover, ConvertUtils.dp2px(44f), view?.findViewById<ImageView>(R.id.folderCover))
        view.findViewById<TextView>(R.id.originalCreate).tag = event.folderId
        ViewUtils.setText(event.name, view?.findViewById<TextView>(R.id.selectFolder))
        // Switches the next-step button to its active background once a folder exists.
        view.findViewById<TextView>(R.id.nextStep).background = commitDrawable
    }

    fun getDefaultTagBackground(): Drawable? {
        return defaultTagBackground
    }

    fun isOriginalCreateChecked(): Boolean {
        return originalCreateChecked
    }

    fun getSelectedTagBackground(): Drawable? {
        return selectedTagBackground
    }

    fun setOriginalCreateChecked(originalCreateChecked: Boolean) {
        this.originalCreateChecked = originalCreateChecked
    }
}
