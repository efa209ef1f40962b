package ui.recycler

import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView

/**
 * Runs [block] once the adapter holds items and the list has children laid out,
 * waiting for the first insertion when the adapter is still empty.
 */
fun RecyclerView.runWhenAdapterReady(block: RecyclerView.() -> Unit) {
    // Without an adapter the block never runs, and nothing waits for one to be set later.
    val adapter = adapter ?: return
    if (adapter.itemCount <= 0) {
        adapter.registerAdapterDataObserver(
            object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    if (itemCount <= 0) return
                    OneShotPreDrawListener.add(this@runWhenAdapterReady) {
                        this@runWhenAdapterReady.block()
                    }
                    // Unregisters after the first non-empty insertion, so the block is scheduled
                    // once; other notifications never trigger it.
                    adapter.unregisterAdapterDataObserver(this)
                }
            },
        )
    } else {
        // layoutManager!! throws if the adapter has items but no layout manager is set.
        if (this.isLaidOut && this.layoutManager!!.childCount > 0) {
            this.block()
        } else {
            OneShotPreDrawListener.add(this) {
                this.block()
            }
        }
    }
}
