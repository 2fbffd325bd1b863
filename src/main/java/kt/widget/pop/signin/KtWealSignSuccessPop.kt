/*
 * Shows the points earned by signing in, followed by a three-column grid of sign-in days.
 * initViews binds the two lateinit views, so it must run before setSignData; otherwise accessing
 * them throws. setSignData stores the points and calls fillData. fillData builds the adapter on
 * its first call and reuses it afterwards, replacing only the data.
 */
package kt.widget.pop.signin

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

import kt.bean.weal.SignInListVo
import kt.widget.decoration.HeaderTopDecoration

class KtWealSignSuccessPop(context: Context) : BasicFunctionPopWindow(context) {
    private lateinit var getPoints: TextView
    private lateinit var signDayList: RecyclerView
    private var signAdapter: BaseQuickAdapter<SignInListVo?, BaseViewHolder?>? = null
    private var points = 0
    override fun getLayoutId(): Int {
        return R.layout.pop_weal_sign_success
    }

    /**
     * The layout manager is reset on every call. The adapter and the item decoration are attached
     * only when the adapter is first created, so repeated calls do not stack decorations.
     */
    private fun fillData(list: List<SignInListVo?>?) {
        ViewUtils.setText("+" + points + "积分", getPoints)
        signDayList.layoutManager = GridLayoutManager(mContext, 3)
        if (signAdapter == null) {
            signAdapter = object : BaseQuickAdapter<SignInListVo?, BaseViewHolder?>(R.layout.item_sign_day) {
                override fun convert(helper: BaseViewHolder?, item: SignInListVo?) {
                    if (helper != null) {
                        val signDay = helper.getView<TextView>(R.id.sign_day)
                        val day = helper.getView<TextView>(R.id.day)
                        // The header count is subtracted so that the first data row reads "第1天"
                        // even when headers are present.
                        ViewUtils.setText("第" + (helper.adapterPosition - headerLayoutCount + 1) + "天", day)
                        ViewUtils.setText("+" + item?.points, signDay)
                        // A null entry in the list throws here. An item signed today gets white
                        // text on the filled circle, and any other item gets colored text on the
                        // other background.
                        if (item!!.hasSignedInToday) {
                            signDay.setTextColor(Color.parseColor("#ffffff"))
                            ViewUtils.setBackgroundResource(signDay, R.drawable.bg_circle_sign_ff7c7c)
                        } else {
                            signDay.setTextColor(Color.parseColor("#ff7c7c"))
                            ViewUtils.setBackgroundResource(signDay, R.drawable.bg_circle_sign_solid)
                        }
                    }
                }
            }
            signDayList.adapter = signAdapter
            signDayList.addItemDecoration(HeaderTopDecoration())
        }
        // Replaces the whole list; a null list is accepted by the parameter type.
        signAdapter!!.setNewData(list)
    }

    private fun findViews() {
        getPoints = getView(R.id.get_point) as TextView
        signDayList = getView(R.id.sign_day_list) as RecyclerView
    }

    override fun initViews() {
        super.initViews()
        findViews()
    }

    fun setSignData(signVos: List<SignInListVo>, points: Int) {
        // The points are stored before fillData because the header text reads this field.
        this.points = points
        fillData(signVos)
    }
}
