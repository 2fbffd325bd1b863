/*
 * Shows a probation pop-up whose title and bottom buttons are driven by a SelectableItem chosen
 * from an integer type. setItem builds the item, which receives this window as its ViewCallback,
 * then binds the title, runs the item's action and binds the cancel and confirm buttons. The
 * callbacks switch the body between three layouts: two subtitle rows, one single description, or
 * the gold texts. Views are looked up in onInitViews, so items must be set only after that.
 */
package kt.widget.pop.probation

import android.content.Context
import android.view.View
import android.widget.TextView
import app.checkout.PreviewListener
import feed.menu.ProbationMatPopup
import feed.menu.ProbationMemberPopup
import feed.menu.ProbationPayPopup
import feed.menu.ProbationTrialPopup
import app.feed.popup.SelectableItem
import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.base.callback.ViewCallback

/**
 * popBtnViewer is handed unchanged to every SelectableItem that createItem builds.
 */
open class FeedProbationPopWindow(context: Context, private var popBtnViewer: PreviewListener):BasicFunctionPopWindow(context), ViewCallback{

    private lateinit var mTxtFeedPopProbationTitle: TextView
    private lateinit var mTxtFeedPopProbationSubtitleFix1: TextView
    private lateinit var mTxtFeedPopProbationSubtitleContent1: TextView
    private lateinit var mTxtFeedPopProbationSubtitleFix2: TextView
    private lateinit var mTxtFeedPopProbationSubtitleContent2: TextView
    private lateinit var mTxtFeedPopProbationSingleDesc: TextView
    private lateinit var mTxtFeedPopProbationGoldDesc: TextView
    private lateinit var mTxtFeedPopProbationGoldDesc2: TextView
    private lateinit var mTxtBottombtnCancel: TextView
    private lateinit var mTxtBottombtnConfirm: TextView

    /**
     * Replaced on every setItem call. Null until the first call, which makes bindSelectable do
     * nothing.
     */
    private var selectableItem: SelectableItem? = null
    private var itemData: Any? = null

    override fun onInitViews() {
        super.onInitViews()
        findViews()
    }


    /**
     * Every view is cast to TextView, so each of these ids in pop_feed_probation_member must be a
     * TextView.
     */
    fun findViews(){
        mTxtFeedPopProbationTitle = contentView.findViewById<View>(R.id.txt_feed_pop_probation_title) as TextView
        mTxtFeedPopProbationSubtitleFix1= contentView.findViewById<View>(R.id.txt_feed_pop_probation_subtitle_fix1) as TextView
        mTxtFeedPopProbationSubtitleContent1= contentView.findViewById<View>(R.id.txt_feed_pop_probation_subtitle_content1) as TextView
        mTxtFeedPopProbationSubtitleFix2= contentView.findViewById<View>(R.id.txt_feed_pop_probation_subtitle_fix2) as TextView
        mTxtFeedPopProbationSubtitleContent2= contentView.findViewById<View>(R.id.txt_feed_pop_probation_subtitle_content2) as TextView
        mTxtFeedPopProbationSingleDesc= contentView.findViewById<View>(R.id.txt_feed_pop_probation_single_desc) as TextView
        mTxtFeedPopProbationGoldDesc= contentView.findViewById<View>(R.id.txt_feed_pop_probation_gold_subtitle_fix1) as TextView
        mTxtFeedPopProbationGoldDesc2= contentView.findViewById<View>(R.id.txt_feed_pop_probation_gold_subtitle_fix2) as TextView
        mTxtBottombtnCancel=contentView.findViewById<View>(R.id.txt_bottombtn_cancel) as TextView
        mTxtBottombtnConfirm=contentView.findViewById<View>(R.id.txt_bottombtn_confirm) as TextView
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_feed_probation_member
    }

    override fun shouldSetBackground(): Boolean {
        return false
    }


    /**
     * Switches to the single-description layout before filling its text, hiding the subtitle rows
     * and the gold texts.
     */
    override fun onMessage(singleDesc: String?) {
        setSingleMode(true)
        mTxtFeedPopProbationSingleDesc.text= singleDesc
    }

    override fun onShow() {
        this.dismissWithAnimation()
    }

    /**
     * Switches to the gold layout and fills only the first gold text. The second gold view is made
     * visible but keeps its text from the layout.
     */
    override fun onNotice(goldTextDesc: String) {
        showGoldMode(true)
        mTxtFeedPopProbationGoldDesc.text= goldTextDesc
    }

    fun selectType(type: Int){
        setItem(type,null)
    }

    /**
     * Hides the subtitle rows and the single description and shows both gold texts. It gives the
     * same result for any value of show.
     */
    fun showGoldMode(show: Boolean){
        mTxtFeedPopProbationSubtitleFix1.visibility= View.GONE
        mTxtFeedPopProbationSubtitleContent1.visibility= View.GONE
        mTxtFeedPopProbationSubtitleFix2.visibility= View.GONE
        mTxtFeedPopProbationSubtitleContent2.visibility= View.GONE
        mTxtFeedPopProbationSingleDesc.visibility= View.GONE

        mTxtFeedPopProbationGoldDesc.visibility=View.VISIBLE
        mTxtFeedPopProbationGoldDesc2.visibility=View.VISIBLE
    }

    /**
     * The two non-gold layouts are exclusive. With true, only the single description shows. With
     * false, only the four subtitle views show. The gold texts are hidden in both cases.
     */
    fun setSingleMode(single: Boolean){
        mTxtFeedPopProbationSubtitleFix1.visibility= if (single) View.GONE else View.VISIBLE
        mTxtFeedPopProbationSubtitleContent1.visibility= if (single) View.GONE else View.VISIBLE
        mTxtFeedPopProbationSubtitleFix2.visibility= if (single) View.GONE else View.VISIBLE
        mTxtFeedPopProbationSubtitleContent2.visibility= if (single) View.GONE else View.VISIBLE
        mTxtFeedPopProbationSingleDesc.visibility= if (single) View.VISIBLE else View.GONE

        mTxtFeedPopProbationGoldDesc.visibility=View.GONE
        mTxtFeedPopProbationGoldDesc2.visibility=View.GONE
    }

    /**
     * Hiding restores the default two-subtitle layout, so a later show does not keep single or
     * gold mode.
     */
    override fun onHide() {
        setSingleMode(false)
    }

    private fun bindSelectable(){
        // Binding runs in a fixed order: the title label first, then dispatchAction, then the
        // cancel and confirm buttons.
        if(ViewFormatUtils.allNotNull(selectableItem,mTxtFeedPopProbationTitle,mTxtBottombtnCancel,mTxtBottombtnConfirm)){
            selectableItem!!.bindLabel(mTxtFeedPopProbationTitle)
            selectableItem!!.dispatchAction()
            selectableItem!!.bindViews(mTxtBottombtnCancel,mTxtBottombtnConfirm)
        }
    }

    /**
     * Only 1, 2 and 3 have their own item. For example, type 2 builds ProbationPayPopup, while 0,
     * 4 or -1 fall through to ProbationTrialPopup.
     */
    private fun createItem(type: Int, data: Any?): SelectableItem{
        return when(type){
            1-> ProbationMemberPopup(this,popBtnViewer)
            2-> ProbationPayPopup(this,popBtnViewer)
            3-> ProbationMatPopup(this,popBtnViewer)
            else-> ProbationTrialPopup(this,popBtnViewer)
        }
    }

    /**
     * Must run after onInitViews, because bindSelectable reads the lateinit views. Each call
     * discards the previous item and binds the new one at once.
     */
    fun setItem(type: Int, data: Any?){
        itemData = data
        selectableItem = createItem(type,data)
        bindSelectable()
    }

    companion object


}
