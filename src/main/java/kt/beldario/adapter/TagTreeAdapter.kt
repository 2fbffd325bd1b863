/*
 * Binds a tag tree tile: its image is loaded at the holder's width and height without rounded
 * corners, and a debounced tap on it opens the group tag detail screen for that tag.
 */
package kt.beldario.adapter

import app.image.ImageLoader
import android.content.Context
import android.widget.ImageView
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.entity.TagTreeVo
import kt.beldario.activity.KtGroupTagDetailAct

class TagTreeAdapter(context: Context, layoutResId: Int, itemWidth: Int, itemHeight: Int) : TrackingBaseAdapter<TagTreeVo>(context, layoutResId, itemWidth, itemHeight) {

    override fun bindItem(item: TagTreeVo, holder: ItemHolder, position: Int) {
        //比例是0.3

        ImageLoader.loadSizedWithPlaceholder(mContext, item.img, holder.width, holder.height, holder.itemView.findViewById(R.id.banner))
        ViewClickUtil.setOnDebouncedClickListener(holder.itemView.findViewById<ImageView>(R.id.banner), object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The tag id and name are passed to the screen; no tracking call is made for this
                // click.
                KtGroupTagDetailAct.start(mContext, item.id, item.name);
            }
        })

    }
}
