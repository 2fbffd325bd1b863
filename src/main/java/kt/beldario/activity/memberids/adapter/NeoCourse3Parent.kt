package kt.beldario.activity.memberids.adapter

import androidx.recyclerview.widget.RecyclerView
import kt.bean.kgids.FakeBroadcastViewVo

/**
 * A broadcast row being reserved: its item, the list's adapter and the row's holder, so that the
 * reservation's answer can mark the item and redraw the row.
 */
class NeoCourse3Parent(val item: FakeBroadcastViewVo, val adapter: RecyclerView.Adapter<*>, val holder: RecyclerView.ViewHolder)
