/*
 * Adapts a row type made of four functions to the adapter's delegate contract. The adapter asks
 * isForViewType for each position, and the inflater and initializer build each holder. Bind,
 * attach, detach and recycle calls then pass to that holder, which runs the blocks its initializer
 * registered. The holder keeps the bound item between calls, so the row reads its item only after
 * a bind.
 */
package dsl

import adapter.AdapterDelegate
import adapter.ListItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Row type built from functions: [matcher] picks the items, [inflater] makes the row from
 * [layoutId], and [initializer] sets up each new [DelegateViewHolder] once.
 */
class AdapterDelegateImpl<T : ListItem>(
    private val layoutId: Int,
    private val matcher: (ListItem, Int) -> Boolean,
    private val initializer: (DelegateViewHolder<T>) -> Unit,
    private val inflater: (ViewGroup, Int) -> View,
) : AdapterDelegate<T>() {

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean =
        matcher(items[position], position)

    /**
     * The initializer runs here, before any bind, so the blocks it registers are in place when
     * onBindViewHolder forwards the first item.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        DelegateViewHolder<T>(inflater(parent, layoutId)).also(initializer)

    /**
     * The cast holds because every holder this delegate creates is a DelegateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem, payloads: List<Any>) {
        (holder as DelegateViewHolder<*>).bindItem(item, payloads)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as DelegateViewHolder<*>).attached()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as DelegateViewHolder<*>).detached()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as DelegateViewHolder<*>).recycled()
    }
}
