/*
 * Sets a click listener that passes the bound number, as an Int, to onRetryClicked.
 */
package app.explore.holders

import adapter.BaseViewHolder
import android.view.View

class RetryViewHolder(
    view: View,
    private val onRetryClicked: (position: Int) -> Unit
) : BaseViewHolder<Any>(view) {

    override fun onRecycled() {
        itemView.setOnClickListener(null)
    }

    override fun bind(item: Any) {
        // An item that is not a Number throws ClassCastException, and a Long is truncated by
        // toInt.
        bindRetryAction((item as Number).toInt())
    }

    fun bindRetryAction(item: Int) {
        itemView.setOnClickListener { onRetryClicked(item) }
    }

}
