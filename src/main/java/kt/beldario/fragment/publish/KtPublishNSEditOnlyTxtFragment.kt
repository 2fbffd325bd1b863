/*
 * Collects a required title and an optional description for a publish flow, writing each edit
 * straight into the PublishDataDto supplied by the host. The bottom button checks that the trimmed
 * title is non-empty, attaches a new PublishKgVo, and opens KtPublishNSSyncKgActivity with that
 * data and the url from the arguments. The data comes from the callback given through
 * setEditCallback; if none is set when beforeInit runs, publishData stays null and the null-safe
 * writes silently do nothing.
 */
package kt.beldario.fragment.publish

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewUtils
import com.evtaza.jdkit_library.jdwidget.edit.ScrollEditView
import app.longimage.Logger
import com.velbemex.client.account.text.SimpleTextWatcher
import rx.Subscription
import kt.base.baseui.SimpleBottomViewBaseFragment
import kt.bean.publish.PublishDataDto
import kt.bean.publish.PublishKgVo
import kt.beldario.activity.publish.KtPublishNSSyncKgActivity
import kt.widget.KtCustomTitleView

/*
    创作全屏的， 输入标题/描述
 */
class KtPublishNSEditOnlyTxtFragment : SimpleBottomViewBaseFragment() {

     override fun beforeInit() {
         // Takes the data object from the host callback. This is null when no callback has been
         // set.
         publishData = editCallback?.getPublishDto()
         // The key must match the one written in newInstance.
         publishUrl = arguments.getString("publish_url")
         Logger.debug("intent publish: $publishData ")
    }

    override fun createPresenter(): Subscription? {
        // Only the title is pre-filled from the data; the description field starts empty.
        view?.findViewById<EditText>(R.id.input_publish_title)?.setText(publishData?.title)
        return null
    }

    override fun initData() {
        ViewUtils.setText("下一步", view?.findViewById<Button>(R.id.btn_bottom))
        view?.findViewById<Button>(R.id.btn_bottom)?.setOnClickListener {
            if (isCanNext()) {
                // Replaces any earlier publishKgVo each time the button passes the check.
                getPublishData()?.publishKgVo = PublishKgVo(2)
                KtPublishNSSyncKgActivity.start(mContext, getPublishData(), getPublishUrl())
            }
        }

    }

    override fun initListeners() {
        view?.findViewById<EditText>(R.id.input_publish_title)?.hint = "标题（必填，不超过22个字）"
        view?.findViewById<ScrollEditView>(R.id.input_publish_desc)?.hint = "描述（选填，不超过30个字，方便搜索到该文章）"
        // The length filters cap input at 22 characters for the title and 30 for the description,
        // matching the limits stated in the hints.
        view?.findViewById<EditText>(R.id.input_publish_title)?.filters = arrayOf(
                InputFilter.LengthFilter(22)
        )
        view?.findViewById<ScrollEditView>(R.id.input_publish_desc)?.filters = arrayOf(
                InputFilter.LengthFilter(30)
        )
        view?.findViewById<EditText>(R.id.input_publish_title)
                ?.addTextChangedListener(object : SimpleTextWatcher() {

                    override fun afterTextChanged(s: Editable?) {
                        // Stores the raw, untrimmed text. A title of only spaces is therefore
                        // saved here but still rejected by isCanNext, which trims.
                        getPublishData()?.title = s.toString()
                    }
                })
        view?.findViewById<ScrollEditView>(R.id.input_publish_desc)
                ?.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun afterTextChanged(s: Editable?) {
                        // The description may be left empty; nothing checks it before moving on.
                        getPublishData()?.desc = s.toString()
                    }
                })
    }

    override fun initParams() {
        view?.findViewById<KtCustomTitleView>(R.id.mTitleBar)?.setTitleStr("请输入标题/描述")
        view?.findViewById<LinearLayout>(R.id.mRootParentLayout)?.setBackgroundResource(R.color.color_bg_alpha_gray)
    }

    /**
     * 判断是否可继续---下一步
     */
    private fun isCanNext(isToast: Boolean = true): Boolean {
        // Blocks the next step when StringUtils.isEmpty holds for the trimmed title, and toasts unless isToast is
        // false.
        if (StringUtils.isEmpty(ViewUtils.getTextTrimmed(view?.findViewById<EditText>(R.id.input_publish_title)))) {
            if (isToast) {
                ToastUtil.safeToast("请填写标题")
            }
            return false
        }
        return true
    }

    companion object Factory {
        /**
         * Only the url travels in the arguments bundle. The edit callback must be attached
         * separately through setEditCallback.
         */
        fun newInstance(publishUrl: String?): KtPublishNSEditOnlyTxtFragment {

            val args = Bundle()
            args.putString("publish_url", publishUrl)
            val fragment = KtPublishNSEditOnlyTxtFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /* private 内部数据 */
    private var publishData: PublishDataDto? = null
    private var publishUrl: String? = null
    /**
     * Host that supplies the shared PublishDataDto through getPublishDto.
     */
    private var editCallback: KtPublishNSEditFragment.Host? = null

    /*private get*/
    private fun getPublishData() = publishData
    private fun getPublishUrl() = publishUrl

    /* set as call*/
    fun setEditCallback(callback: KtPublishNSEditFragment.Host?) {
        this.editCallback = callback
    }

    override fun getContentLayoutId(): Int {
        return R.layout.item_publish_header_edit
    }

    override fun getBottomLayoutId(): Int {
        return R.layout.component_public_btn_bottom_redbg_normal
    }


}
