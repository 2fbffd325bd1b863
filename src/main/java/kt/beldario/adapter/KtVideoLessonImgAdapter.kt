/*
 * Lists image files at nearly full screen width, each sized to its own aspect ratio before a
 * size-specific cached load. Only the height is written to the view.
 */
package kt.beldario.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.FileVo
import kotlinx.android.synthetic.main.adapter_videolesson_img.view.*

class KtVideoLessonImgAdapter(context: Context) :BaseAdapter<KtVideoLessonImgAdapter.KtVideoLessonImgViewHolder,FileVo>(context){

    override fun onBindItem(result: FileVo, holder: KtVideoLessonImgViewHolder, i: Int) {
        // Screen width minus 16dp, read through a cast that needs the adapter's context to be an
        // Activity.
        val itemWidth =  AppUtils.getScreenSize(context as Activity)[0]-ConvertUtils.dp2px(16f)
        // With a 1080px screen and 16dp = 48px, the width is 1032; a 400x300 image gets 1032 * 300
        // / 400 = 774.
        val itemHeight = itemWidth*result.imgHeight/result.imgWidth
        val param = holder.itemView.img.layoutParams
        param.height = itemHeight
        holder.itemView.img.layoutParams = param
        // The computed size goes to the loader, so the fetched image matches the view.
        ImageLoader.loadSizedCached(context,result.hashName,itemWidth,itemHeight,holder.itemView.img)

    }
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): KtVideoLessonImgViewHolder {
        val view = inflateView(R.layout.adapter_videolesson_img, parent)
        return KtVideoLessonImgViewHolder(view)
    }


    class KtVideoLessonImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }
}
