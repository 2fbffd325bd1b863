/*
 * Shows a popup listing up to three dates supplied by the caller, plus an option to pick another
 * time. onInitViews resolves the views once. Each setPhotoDates call stores the list and runs
 * bindPhotos, which shows one container per date, fills its label and attaches the click handlers.
 * Choosing a date passes the label text to the listener and dismisses the popup; choosing another
 * time asks the hosting activity's fragment to open its own picker.
 */
package kt.widget.pop

import android.content.Context
import android.view.View
import android.widget.TextView

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

import java.util.ArrayList

import kt.beldario.activity.evaluate.AddRecordActivity

/**
 * 类名：ChooseDatePop
 */
class ChooseDatePop(mContext: Context, private val listener: OnDateSelectListener?) : BasicFunctionPopWindow(mContext) {

    /**
     * Null until setPhotoDates is called; only the first three entries are ever displayed.
     */
    private var photoDates: ArrayList<String>? = null
    private var chooseOtherTime: TextView? = null
    private var photoContainer1: View? = null
    private var photoTime1: TextView? = null
    private var photoContainer2: View? = null
    private var photoTime2: TextView? = null
    private var photoContainer3: View? = null
    private var photoTime3: TextView? = null

    override fun onInitViews() {
        super.onInitViews()
        findViews()
    }

    /**
     * Runs from onInitViews, so the fields are set before setPhotoDates binds any data; the
     * containers stay plain views while the labels are cast to TextView.
     */
    private fun findViews() {
        photoContainer1 = findView(R.id.photo_container1)
        photoContainer2 = findView(R.id.photo_container2)
        photoContainer3 = findView(R.id.photo_container3)
        chooseOtherTime = findView(R.id.choose_other_time) as TextView?
        photoTime1 = findView(R.id.photo_time1) as TextView?
        photoTime2 = findView(R.id.photo_time2) as TextView?
        photoTime3 = findView(R.id.photo_time3) as TextView?
    }

    /**
     * For example, a list of two dates hides container 3, shows containers 1 and 2 and writes the
     * two dates into their labels; an empty list matches no branch and leaves visibility
     * unchanged.
     */
    private fun bindPhotos() {
        if (photoDates?.size == 1) {
            ViewUtils.hideViews(photoContainer2, photoContainer3)
            ViewUtils.showView(photoContainer1)
            ViewUtils.setText(photoDates!![0], photoTime1)
        } else if (photoDates?.size == 2) {
            ViewUtils.hideView(photoContainer3)
            ViewUtils.showViews(photoContainer1, photoContainer2)
            ViewUtils.setText(photoDates!![0], photoTime1)
            ViewUtils.setText(photoDates!![1], photoTime2)
        } else if (photoDates?.size!! >= 3) {
            ViewUtils.showViews(photoContainer1, photoContainer2, photoContainer3)
            ViewUtils.setText(photoDates!![0], photoTime1)
            ViewUtils.setText(photoDates!![1], photoTime2)
            ViewUtils.setText(photoDates!![2], photoTime3)
        }

        // Handlers are reattached on every bind and read the label text at click time, so the
        // listener receives the date currently shown.
        ViewClickUtil.setOnDebouncedClickListener(photoContainer1, object : ViewClickUtil.ClickAction {
            override fun perform() {
                listener?.onDateSelected(photoTime1?.text.toString())
                dismissWithAnimation()
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(photoContainer2, object : ViewClickUtil.ClickAction {
            override fun perform() {
                listener?.onDateSelected(photoTime2?.text.toString())
                dismissWithAnimation()
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(photoContainer3, object : ViewClickUtil.ClickAction {
            override fun perform() {
                listener?.onDateSelected(photoTime3?.text.toString())
                dismissWithAnimation()
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(chooseOtherTime, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // Requires the popup to have been created with an AddRecordActivity context; the
                // picker opens only if that activity returns a fragment.
                val fragment = (mContext as AddRecordActivity).getFragment()

                fragment?.showOtherTimePicker()
                dismissWithAnimation()
            }
        })
    }

    fun getListener() = listener

    fun setPhotoDates(data: ArrayList<String>) {
        this.photoDates = data
        bindPhotos()
    }

    override fun getLayoutId() = R.layout.pop_choose_date

    interface OnDateSelectListener {
        fun onDateSelected(date: String)
    }
}
