package kt.widget.pop.wheel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import kankan.wheel.widget.WheelView
import kankan.wheel.widget.adapters.ArrayWheelAdapter

/**
 * A picker of one option out of a list, on a wheel under a title. Confirming hands the chosen
 * position and text to the callback given with the options; one pop can be reused with new
 * titles and options.
 */
class KtWheelNorPop(context: Context?) : BasicFunctionPopWindow(context) {

    private var wheel: WheelView? = null
    private var items: Array<String> = emptyArray()
    private var onPicked: ((Int, String) -> Unit)? = null

    override fun onInitViews() {
        super.onInitViews()
        val content = mContent ?: return
        val parent = content.parent as? ViewGroup ?: return
        val picker = LayoutInflater.from(content.context).inflate(R.layout.position_popup_layout, parent, false)
        parent.addView(picker, parent.indexOfChild(content) + 1)
        wheel = picker.findViewById(R.id.position_popup_wheel)
    }

    fun setTitle(title: String?) {
        setContent(title)
    }

    fun setData(options: Array<String>, callback: (Int, String) -> Unit) {
        items = options
        onPicked = callback
        val adapter = ArrayWheelAdapter<String>(context, options)
        adapter.setTextSize(18)
        wheel?.setViewAdapter(adapter)
        wheel?.setCurrentItem(0)
        wheel?.setVisibleItems(7)
    }

    override fun bindConfirmClick() {
        ViewClickUtil.setOnDebouncedClickListener(mConfirm) {
            dismissWithAnimation()
            val index = wheel?.currentItem ?: 0
            if (index in items.indices) {
                onPicked?.invoke(index, items[index])
            }
        }
    }
}
