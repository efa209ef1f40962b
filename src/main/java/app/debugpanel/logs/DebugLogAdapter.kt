/*
 * Shows debug log entries as RecyclerView rows. submitLogs wraps each DebugLog as a view-type-1
 * item, replaces the adapter's items and lets DiffUtil dispatch only the changes. Factory.create
 * registers view type 1 with the view_debug_log layout and a DebugLogViewBinder for each row.
 */
package app.debugpanel.logs

import androidx.recyclerview.widget.DiffUtil
import app.recycler.DataItem
import co.briroto.x.R
import debuglog.DebugLog
import ui.adapter.ListDiffCallback
import ui.adapter.ViewBinderAdapter
import ui.adapter.ViewBinderAdapterDeclarativeFactory
import ui.view.base.ViewHolderBase

class DebugLogAdapter private constructor(viewFactory: ViewBinderAdapter.ViewFactory) : ViewBinderAdapter(viewFactory) {

    companion object

    /**
     * The old list is captured before items is reassigned so the diff compares old against new.
     * Dispatching after the assignment means the adapter already holds the new rows when notified.
     */
    fun submitLogs(logs: List<DebugLog>) {
        val prev = items
        val next = logs.toItems()

        items = next.toMutableList()
        val result = DiffUtil.calculateDiff(LogDiffCallback(prev, items))
        result.dispatchUpdatesTo(this)
    }

    private fun List<DebugLog>.toItems(): List<DataItem<*>> {
        // Each entry gets view type 1, the only type registered in Factory.create, so the DebugLog
        // casts in LogDiffCallback hold.
        return this.map { DataItem(it, 1) }
    }

    private class LogDiffCallback(
        oldItems: List<DataItem<*>>,
        newItems: List<DataItem<*>>
    ) : ListDiffCallback<DataItem<*>>(oldItems, newItems) {

        override fun compareItems(oldItem: DataItem<*>, newItem: DataItem<*>, fast: Boolean): Boolean {
            if (oldItem.type != newItem.type) return false
            val oldData = oldItem.data as DebugLog
            val newData = newItem.data as DebugLog
            // The fast check compares ids only, the full check compares whole entries
            return if (fast) oldData.id == newData.id else oldData == newData
        }
    }

    class Factory {
        fun create(): DebugLogAdapter {
            val garbageFactory: ViewBinderAdapterDeclarativeFactory = ViewBinderAdapterDeclarativeFactory {
                register(
                    1,
                    inflaterFor(R.layout.view_debug_log),
                    { view -> ViewHolderBase(view) },
                    { DebugLogViewBinder() }
                )
            }

            return DebugLogAdapter(garbageFactory)
        }
    }
}
