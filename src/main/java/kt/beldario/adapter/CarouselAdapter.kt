package kt.beldario.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.entity.CarouselVo
import kt.api.helper.CarouselHelper
import kt.beldario.activity.helper.PointMallAgent

/**
 * The horizontal carousel inside the recommend list: one card per carousel, its image at
 * itemWidth x itemHeight over its title, in the given item layout (its cover and title views). A
 * tap is tracked under sourceCode and opens the carousel's target like a banner tap.
 */
class CarouselAdapter(private val context: Context,
                      private val layoutRes: Int,
                      private val itemWidth: Int,
                      private val itemHeight: Int) : RecyclerView.Adapter<CarouselAdapter.CardHolder>() {

    /** The tracking label of the list that shows the carousel. */
    var sourceCode: String = ""

    private val items = ArrayList<CarouselVo>()

    class CardHolder(itemView: View, val cover: ImageView?, val title: TextView?) : RecyclerView.ViewHolder(itemView)

    fun setDatas(list: List<CarouselVo>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val view = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        val cover = view.findViewById<View>(R.id.cover) as? ImageView
        cover?.layoutParams?.let {
            it.width = itemWidth
            it.height = itemHeight
            cover.layoutParams = it
        }
        return CardHolder(view, cover, view.findViewById<View>(R.id.title) as? TextView)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val vo = items[position]
        holder.title?.text = vo.title ?: ""
        holder.cover?.let {
            Glide.with(context).load(AppUtils.getImageUrl(vo.img, itemWidth, itemHeight)).into(it)
        }
        holder.itemView.setOnClickListener {
            AnalyticsUtils.trackEventWithLabel(sourceCode, "title = " + (vo.title ?: ""))
            val activity = context as? Activity ?: return@setOnClickListener
            PointMallAgent.openCarouselTarget(activity, CarouselHelper.toRecommendSlider(vo))
        }
    }
}
