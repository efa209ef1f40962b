/*
 * Lets DiffUtil match items by id() and treat them as unchanged when their content values are
 * equal.
 */
package adapter

import androidx.recyclerview.widget.DiffUtil

class DiffCallback<M : DiffItem> : DiffUtil.ItemCallback<M>() {

    override fun areItemsTheSame(oldItem: M, newItem: M): Boolean {
        return oldItem.id() == newItem.id()
    }

    override fun areContentsTheSame(oldItem: M, newItem: M): Boolean {
        return oldItem.content == newItem.content
    }
}
