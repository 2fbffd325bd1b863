/*
 * When the request succeeds, sets the parent's item to reserved and has the parent's adapter
 * redraw the holder at its current position.
 */
package kt.beldario.activity.memberids.adapter

import com.velbemex.client.Utils.ErrorHandlingSubscriber

class NeoCourse3Subscriber(parent: NeoCourse3Parent) : ErrorHandlingSubscriber<Long>() {

    private val parent = parent

    override fun onSuccess(poke: Long?) {
        parent.item.reserved = true
        parent.adapter.notifyItemChanged(parent.holder.adapterPosition)
    }
}
