/*
 * Fills a comment-detail layout with fixed placeholder content: a default avatar, placeholder
 * name, time and body text, zero counts, a fixed praise line and three sample comment rows.
 * newInstance stores the title in the arguments under "tag". initViews calls bindContent, which
 * reuses static helpers on KtMemberClockInnerFragment to set up the media area and the comment
 * list.
 */
package kt.beldario.fragment.memberids

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import kotlinx.android.synthetic.main.fragment_member_clock_comment_detail.*
import kt.base.baseui.SimpleBaseFragment

class KtMemberClockCommentDetailFragment : SimpleBaseFragment() {

    override fun initViews() {
        bindContent()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_member_clock_comment_detail
    }

    companion object {

        /**
         * If extras is non-null, that same Bundle gets the "tag" entry and becomes the fragment's
         * arguments, so the caller's Bundle is changed as well. A null extras gets a new empty
         * Bundle.
         */
        fun newInstance(title: String, extras: Bundle?): KtMemberClockCommentDetailFragment {
            val args = extras ?: Bundle()
            args.putString("tag", title)

            val fragment = KtMemberClockCommentDetailFragment()
            fragment.arguments = args

            return fragment
        }
    }

    private fun bindContent() {
        mImgAvatar.setImageResource(R.drawable.chat_default_avatar)

        mTxtName.text = "location | name"
        mTxtTime.text = "time"

        mImgMenu.setOnClickListener {

        }

        mTxtContent.text = "content"

        // Passes null as the third argument, so the media widget is set up without any item data.
        KtMemberClockInnerFragment.setupMediaView(mContext, mLookWidget, null)

        mTxtCommentNum.text = "0"
        mTxtCommentNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favorite_comment,0,0,0)
        mTxtLikeNum.text = "0"
        mTxtLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favorite_unlike,0,0,0)

        // Both sections are forced visible so the comment list and praise text below always show.
        ViewUtils.showView(mLayoutComment)
        ViewUtils.showView(mLayoutPraise)

        mTxtPraise.text = "已赞：小王爸爸，小李妈妈，李伟爸爸"


        // The comment list view is cast to RecyclerView here because the helper takes that type.
        // It is filled with three fixed strings.
        KtMemberClockInnerFragment.fillCommentRecyclerViewByData(mContext, mCommentRecyclerView as RecyclerView, arrayListOf("test1", "test2", "test3"))

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
