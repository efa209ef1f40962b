package subscription.adapter

import adapter.BaseViewHolder
import adapter.ClassBoundAdapter
import adapter.DelegateAdapter
import adapter.DiffCallback
import adapter.DiffItem
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

class CompositeAdapter(
    private val delegates: SparseArray<DelegateAdapter<DiffItem, BaseViewHolder<DiffItem>>>
) : ListAdapter<DiffItem, BaseViewHolder<DiffItem>>(DiffCallback()) {

    // View states of recycled holders, keyed by item id
    private val savedState = Bundle()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DiffItem> {
        return delegates[viewType].createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<DiffItem>, position: Int) {
        (delegates[holder.itemViewType] ?: throw NullPointerException("Can not find adapter for position $position"))
            .also {
                it.bind(getItem(position), holder)
            }
        // Applied after bind so the saved view state wins over what bind set. Entries are keyed by
        // the item's id, so when the list changes they follow the item, not the position.
        savedState.getParcelable<Parcelable>(getItem(position).id().toString())?.let {
            delegates[holder.itemViewType].restoreState(holder, it)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<DiffItem>) {
        delegates[holder.itemViewType].onAttached(holder)
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<DiffItem>) {
        delegates[holder.itemViewType].onDetached(holder)
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: BaseViewHolder<DiffItem>) {
        // Saved before onRecycled so the delegate can still read the holder's views. A null result
        // leaves any earlier entry for this item in place.
        currentList.getOrNull(holder.absoluteAdapterPosition)?.let { item ->
            delegates[holder.itemViewType].saveState(holder)?.let {
                savedState.putParcelable(
                    item.id().toString(),
                    it
                )
            }
        }
        delegates[holder.itemViewType].onRecycled(holder)
        super.onViewRecycled(holder)
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the key of the delegate bound to the item's class
        for (i in 0 until delegates.size()) {
            // delegates[i] looks up by key while keyAt(i) reads by index. They agree only because
            // Builder assigns keys 0, 1, 2… with no gaps. The match is on the exact class, so a
            // subclass of modelClass finds no delegate and throws.
            if ((delegates[i] as ClassBoundAdapter<*, *>).modelClass == getItem(position).javaClass) {
                return delegates.keyAt(i)
            }
        }

        throw NullPointerException("Can not get viewType for position $position")
    }

    fun saveInstanceState(state: Bundle) {
        state.putParcelable(KEY_COMPOSITE_ADAPTER, savedState)
    }

    fun restoreInstanceState(state: Bundle?) {
        if (state == null) {
            return
        }
        // Cleared first so stale entries don't mix with the restored ones. A null state returns
        // early above and keeps the current entries.
        savedState.clear()
        savedState.putAll(state.getParcelable<Parcelable>(KEY_COMPOSITE_ADAPTER) as? Bundle)
    }

    private companion object {
        const val KEY_COMPOSITE_ADAPTER = "KEY_COMPOSITE_ADAPTER"
    }

    class Builder {

        private var viewTypeCounter = 0
        private val delegates = SparseArray<DelegateAdapter<DiffItem, BaseViewHolder<DiffItem>>>()

        fun addDelegate(
            delegate: DelegateAdapter<*, *>
        ): Builder {
            return this.also {
                delegates.put(
                    viewTypeCounter++,
                    delegate as DelegateAdapter<DiffItem, BaseViewHolder<DiffItem>>
                )
            }
        }

        fun build(): CompositeAdapter {
            return CompositeAdapter(delegates)
        }
    }
}
