/*
 * Binds user addresses into a list whose final row is a fixed entry for adding a new address.
 * Every row, that last one included, reports taps to the item-position listener with its item and
 * position.
 */
package kt.crowdfunding.adapter

import android.content.Context
import android.view.ViewGroup

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.adapter.holder.ButterKnifeViewHolder

import kt.bean.KtUserAddressVo

class KtAddressAdapter(context: Context) : BaseAdapter<ButterKnifeViewHolder, KtUserAddressVo>(context) {

    companion object {
        /**
         * Readable from outside, but only this class may change it.
         */
        var addNewAddressText = "添加新收货地址"
            private set
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButterKnifeViewHolder {
        val view = inflateView(R.layout.adapter_crowdfunding_address_common, parent)
        return ButterKnifeViewHolder(view)
    }

    override fun onBindItem(item: KtUserAddressVo, holder: ButterKnifeViewHolder, position: Int) {
        super.onBindItem(item, holder, position)

        val builder = StringBuilder()
        // the last row is the "add new address" entry
        if (!isLastPosition(position)) {
            builder.append(item.realName)
            builder.append(", ")
            builder.append(item.phone)
            builder.append("\n")
            builder.append(item.province + item.city + item.district + item.addressDetail)
        } else {
            builder.append(addNewAddressText)
        }
        ViewUtils.setText(builder.toString(), holder.itemView.findViewById(R.id.addressInfo))

        // Because of the safe call, a tap does nothing when no listener is set.
        ViewClickUtil.setOnDebouncedClickListener(holder.itemView,object :ViewClickUtil.ClickAction{
            override fun perform() {
                itemPositionListener?.onItemPositionClick(item, position)
            }
        })
    }


}
