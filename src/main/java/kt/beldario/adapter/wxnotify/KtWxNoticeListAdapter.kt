/*
 * Lists notices with author, formatted date, received count, title and content, and exposes an
 * optional delete callback. The delete icon's listener is attached once per holder when it is
 * created and reads the item through adapterPosition at click time, so recycled rows report the
 * notice they currently show. When deleteListener is null, taps on the icon do nothing.
 */
package kt.beldario.adapter.wxnotify

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter

import kotlinx.android.synthetic.main.adapter_wxnotice_list.view.*

import kt.bean.KtMiniprogNoticeVo

class KtWxNoticeListAdapter(context: Context, private val deleteListener: ((View, KtMiniprogNoticeVo) -> Unit)? = null) : BaseAdapter<KtWxNoticeListAdapter.NoticeViewHolder, KtMiniprogNoticeVo>(context) {

    class NoticeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeViewHolder {
        val view = inflaterItemView(R.layout.adapter_wxnotice_list, parent)
        val viewHolder = NoticeViewHolder(view)
        viewHolder.itemView.findViewById<ImageView>(R.id.ivDeleteNotification).setOnClickListener {
            // NO_POSITION means the row is being removed or its layout is pending, so the click is
            // ignored rather than indexing datas with -1.
            if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) deleteListener?.invoke(it!!, datas[viewHolder.adapterPosition])
        }
        return viewHolder
    }

    override fun onBindItem(result: KtMiniprogNoticeVo, holder: NoticeViewHolder, position: Int) {
        super.onBindItem(result, holder, position)
        val view = holder.itemView

        // Author name and avatar are set only when authorVo exists, and the same applies to the
        // date below.
        if (result.authorVo!=null) {
            ViewUtils.setText(result.authorVo!!.nickName, view.name)
            loadImageFit(result.authorVo!!.avatar, view.avatar)
        }
        if (result.prcDate!=null) {
            // The pattern gives year/month/day, three spaces, and 24-hour time.
            ViewUtils.setText(TimeUtils.date2String(result.prcDate,"yyyy/MM/dd   HH:mm"),view.date)
        }
        // The text reads received over total, for example 12/30 when 12 of 30 students have
        // received the notice.
        ViewUtils.setText("${result.receivedNumber}/${result.studentNumber}",view.number)
        ViewUtils.setText(result.title,view.title)
        ViewUtils.setText(result.content,view.content)
    }
}
