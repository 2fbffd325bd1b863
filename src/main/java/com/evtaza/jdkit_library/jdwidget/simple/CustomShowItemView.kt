/*
 * Static display item that inflates an icon, title and description layout and fills it only from
 * the csi_show_icon, csi_show_title and csi_show_desc XML attributes, since its setters are
 * private.
 */
package com.evtaza.jdkit_library.jdwidget.simple

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtaza.jdkit_library.R

class CustomShowItemView:RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
       init(context,attrs)
    }

    /**
     * Attributes absent from XML leave the layout defaults untouched, because only the indexes
     * reported by the TypedArray are visited.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.component_custom_show_item, this, true)
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.CustomShowItemView)

        for (i in 0 until typeArray.indexCount) {
            when {
                typeArray.getIndex(i)==R.styleable.CustomShowItemView_csi_show_icon -> setIcon(typeArray.getResourceId(typeArray.getIndex(i),0))
                typeArray.getIndex(i)==R.styleable.CustomShowItemView_csi_show_title -> setTitle(typeArray.getString(typeArray.getIndex(i)))
                typeArray.getIndex(i)==R.styleable.CustomShowItemView_csi_show_desc -> setDesc(typeArray.getString(typeArray.getIndex(i)))
            }
        }

        typeArray.recycle()
    }

    private fun setDesc(desc:String?){
        // These setters use the findViewById result with no null check, so a layout lacking the id
        // throws instead of being skipped.
        findViewById<TextView>(com.evtaza.jdkit_library.R.id.mMemberGradenDesc).text=desc
    }

    private fun setTitle(title:String?){
        findViewById<TextView>(com.evtaza.jdkit_library.R.id.mMemberGradenTitle).text=title
    }

    private fun setIcon(int:Int){
        // A resource id of 0 means no usable icon was given, so the layout's own image stays.
        if(int!=0) findViewById<ImageView>(com.evtaza.jdkit_library.R.id.mMemberGradenIcon).setImageResource(int)
    }

}
