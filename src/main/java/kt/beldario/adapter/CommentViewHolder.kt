/*
 * Wraps a comment row view in a RecyclerView holder and adds no behavior of its own.
 */
package kt.beldario.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view)
