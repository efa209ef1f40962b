/*
 * Shows paged DiffItem data in a RecyclerView by handing each item to a delegate picked by the
 * item's runtime class. The Builder gives delegates consecutive keys from 0 in addDelegate order,
 * and those keys are the view types. getItemViewType maps an item to its key, onCreateViewHolder
 * uses the key to pick a delegate, and the attach, detach and recycle callbacks forward to the
 * delegate found by the holder's view type. Pages arrive through submitPagingData.
 */
package subscription.adapter

import adapter.BaseViewHolder
import adapter.DelegateAdapter
import adapter.DiffCallback
import adapter.DiffItem
import android.util.SparseArray
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import adapter.ClassBoundAdapter

class DelegatingPagingAdapter(
    private val delegates: SparseArray<DelegateAdapter<DiffItem, BaseViewHolder<DiffItem>>>,
) : PagingDataAdapter<DiffItem, BaseViewHolder<DiffItem>>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DiffItem> {
        return delegates[viewType].createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<DiffItem>, position: Int) {
        (delegates[getItemViewType(position)] ?: throw NullPointerException("Can not find adapter for position $position"))
            .also {
                // Requires a loaded item at position: a null from getItem throws here and in
                // getItemViewType.
                it.bind(getItem(position)!!, holder)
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
        // The delegate is told before the base class handles the recycle.
        delegates[holder.itemViewType].onRecycled(holder)
        super.onViewRecycled(holder)
    }

    fun submitPagingData(lifecycle: Lifecycle, pagingData: PagingData<DiffItem>) {
        // The lifecycle scopes the paging collection that submitData starts.
        submitData(lifecycle, pagingData)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)!!
        val itemClass = item.javaClass

        // The view type is the key of the delegate bound to the item's class
        for (i in 0 until delegates.size()) {
            // Matching is by exact class, so a subclass of a model class finds no delegate. Every
            // delegate must be a ClassBoundAdapter, or the cast throws. If two delegates share a
            // class, the lower key wins. For example, adding A then B gives keys 0 and 1, so B
            // items get view type 1.
            if ((delegates[i] as ClassBoundAdapter<*, *>).modelClass == itemClass) {
                return delegates.keyAt(i)
            }
        }

        // An item whose class no delegate is bound to ends the layout with this exception.
        throw NullPointerException("Can not get viewType for position $position")
    }

    class Builder {

        /**
         * The counter belongs to one Builder, so view types are unique within a single adapter
         * only.
         */
        private var viewTypeCounter = 0
        private val delegates = SparseArray<DelegateAdapter<DiffItem, BaseViewHolder<DiffItem>>>()

        fun addDelegate(
            delegate: DelegateAdapter<*, *>,
        ): Builder {
            return this.also {
                delegates.put(
                    viewTypeCounter++,
                    delegate as DelegateAdapter<DiffItem, BaseViewHolder<DiffItem>>
                )
            }
        }

        fun build(): DelegatingPagingAdapter {
            return DelegatingPagingAdapter(delegates)
        }
    }
}
