/*
 * Shows a pop-up telling the user a kindergarten membership trial was granted, with a tappable
 * video card that opens a guide video. bindView looks up the title, subtitle, tips, card,
 * thumbnail and the two bottom buttons from mRootView. setUpView then fills the fixed texts, wires
 * the card click, and shows a cover frame. The cover comes from frameAtTime if it is already set;
 * otherwise it is extracted from the remote video on an IO thread and applied on the main thread.
 * setUpView only acts through the fields bindView fills, so bindView has to run first or the safe
 * calls silently do nothing.
 */
package kt.strategy.normalpop

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.draft2.ShareTags

import com.velbemex.client.widget.pop.base.PopContentView
import com.evtaza.jdkit_library.vo.FileSelectVo

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1

import kt.beldario.activity.memberids.KtMemberIdsMoreAct

import rx.schedulers.Schedulers

class ProbationGVideoHelpImpl : PopContentView() {

    override fun getComfirmView(): TextView? {
        return mTxtBottombtnConfirm
    }

    override fun getDenyView(): TextView? {
        return mTxtBottombtnCancel
    }

    protected var mTxtProbationTitle: TextView? = null
    protected var mTxtProbationSubtitle: TextView? = null
    protected var mContainer: View? = null
    protected var mContainerThumb: ImageView? = null

    protected var mTxtProbationSubtitleTips: TextView? = null
    protected var mTxtBottombtnCancel: TextView? = null
    protected var mTxtBottombtnConfirm: TextView? = null
    /**
     * Cached cover frame shared between the background extraction, which writes it, and setUpView,
     * which reads it. Because it is public, a caller can preset it so setUpView skips the network
     * read.
     */
    var frameAtTime: Bitmap? = null

    override fun bindView() {

        mTxtProbationTitle = ShareTags.helper.findView(mRootView, com.velbemex.client.R.id.txt_probation_title) as TextView
        mTxtProbationSubtitle = ShareTags.helper.findView(mRootView, com.velbemex.client.R.id.txt_probation_subtitle) as TextView

        mContainer = ShareTags.helper.findView(mRootView, com.velbemex.client.R.id.relayout_order_pop_container)
        mContainerThumb = ShareTags.helper.findView(mRootView, com.velbemex.client.R.id.img_thumb) as ImageView

        mTxtProbationSubtitleTips = ShareTags.helper.findView(mRootView, com.velbemex.client.R.id.txt_probation_subtitle_tips) as TextView
        mTxtBottombtnCancel = ShareTags.helper.findView(mRootView, com.velbemex.client.R.id.txt_bottombtn_cancel) as TextView
        mTxtBottombtnConfirm = ShareTags.helper.findView(mRootView, com.velbemex.client.R.id.txt_bottombtn_confirm) as TextView
    }

    override fun setUpView() {
        mTxtProbationTitle?.text = "恭喜您成功领取园所会员试用权益"
        mTxtProbationSubtitle?.text = "点击查看使用介绍："
        mTxtProbationSubtitleTips?.text = "如果您有任何疑问，可联系示例客服，\n我们会第一时间为您服务。"

        val mUrl = "http://static.media-cdn.example/video/member_g_guide.mp4"
        mContainer?.setOnClickListener {
            // build is force-unwrapped when the card is tapped, so a tap while build is null
            // throws.
            val context = build!!.context
            val simpleVideoCode = KtMemberIdsMoreAct.getSimpleVideoCode()
            val path = FileSelectVo()
            // The opened screen receives only the remote video URL, wrapped in a FileSelectVo.
            path.urlPath = (
                mUrl
            )
            KtMemberIdsMoreAct.open(context, simpleVideoCode, path)
        }
        // Copied to a local so the null check smart-casts; the property itself is mutable and is
        // written from another thread.
        val frame = frameAtTime
        if (frame != null) {
            mContainerThumb?.setImageBitmap(frame)
        } else {
            // observeOn(io) sits before flatMap, so opening the remote video and decoding the
            // frame run off the main thread.
            Observable.just(mUrl).observeOn(Schedulers.io()).flatMap(Func1<String, Observable<Bitmap?>> {


                val retriever = MediaMetadataRetriever()

                try {
                    // 取视频第一帧作为封面
                    retriever.setDataSource(mUrl, HashMap())
                    // Asks for the frame at 0 microseconds; the retriever can return null, and
                    // that null is passed on.
                    frameAtTime = retriever.getFrameAtTime(0)

                } finally {
                    // Released on success and on failure; a thrown exception then reaches the
                    // error action rather than the thumbnail.
                    retriever.release()
                }
                Observable.just(frameAtTime)
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<Bitmap?> {
                it?.let {
                    mContainerThumb?.setImageBitmap(it)
                }

            }, Action1<Throwable> {
                // A failed read leaves the thumbnail untouched.
            })
        }

    }


}
