/*
 * Base RecyclerView adapter that inflates a layout per view type, sizes each holder's wrapper
 * views to a fixed width and height, and offers optional Umeng event tracking. onCreateViewHolder
 * asks getLayoutResId for the layout, inflates it and wraps it in an ItemHolder, so subclasses
 * override getLayoutResId and do the binding. Tracking stays off until setEvent supplies a
 * non-empty event name.
 */
package kt.beldario.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.velbemex.client.R
import com.velbemex.client.adapter.BaseAdapter
import com.umeng.analytics.MobclickAgent

/**
* <T> 适配器item的数据类型
* */
abstract class TrackingBaseAdapter<T>(context: Context, @param:LayoutRes private val defaultLayoutId: Int, private val itemWidth: Int, private val itemHeight: Int) : BaseAdapter<TrackingBaseAdapter.ItemHolder,T>(context){
     protected var eventName = ""
       private set
     /**
      * setParams replaces this map rather than merging into it, and trackEvent does not read it.
      */
     protected var extraParams = HashMap<String,String>()
       private set

  fun setEvent(event: String) {
    eventName = event
  }

  fun setParams(map: HashMap<String, String>) {
    extraParams = map
  }

  protected fun trackEvent(id: String, title: String) {
    // With an empty eventName, which is the default, this method does nothing.
    if (!TextUtils.isEmpty(eventName)) {

      // A blank id or title is left out of the map rather than sent as an empty string.
      val params = HashMap<String, String>()
      if (!TextUtils.isEmpty(id)) {
        params["id"] = id
      }
      if (!TextUtils.isEmpty(title)) {
        params["title"] = title
      }
      MobclickAgent.onEvent(context,eventName,params)
    }
  }

  @LayoutRes
  open fun getLayoutResId(viewType: Int): Int {
    return defaultLayoutId
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
    return ItemHolder(inflateView(getLayoutResId(viewType), parent), itemWidth, itemHeight)
  }


  class ItemHolder(itemView: View, width: Int, height: Int) : RecyclerView.ViewHolder(itemView) {
    val width: Int = width
    val height: Int = height

    init {
      // Both lookups are optional, so a layout without these views keeps its own size. Reassigning
      // layoutParams is what makes the new size take effect.
      val wrapper = itemView.findViewById<View>(R.id.wrapper)
      val params = wrapper?.layoutParams
      params?.width = width
      wrapper?.layoutParams = params
      // This view is found by a raw numeric id and gets both width and height, while wrapper only
      // gets the width.
      val wrapperSize = itemView.findViewById<View>(2131296748)
      val params2 = wrapperSize?.layoutParams
      params2?.width = width
      params2?.height = height
      wrapperSize?.layoutParams = params2
    }
  }

}
