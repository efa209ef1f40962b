package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter that shows a [ListItem] list through a set of [AdapterDelegate]s, one per
 * row type, and applies each new list as a diff computed off the main thread with [diffCallback].
 */
open class BannerAdapter(
    delegates: Set<AdapterDelegate<*>>,
    diffCallback: DiffUtil.ItemCallback<ListItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val delegates: List<AdapterDelegate<*>> = delegates.toList()

    private val differ = AsyncListDiffer(this, diffCallback)

    /**
     * The list shown now; a list set here or passed to [setItems] shows once its diff is applied. A settable property
     * because the views' item binders write it through a property reference (`adapter::items`).
     */
    var items: List<ListItem>
        get() = differ.currentList
        @JvmName("submitItems")
        set(value) = differ.submitList(value)

    fun setItems(items: List<ListItem>?) {
        differ.submitList(items)
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int {
        val list = differ.currentList
        val index = delegates.indexOfFirst { it.isForViewType(list, position) }
        check(index >= 0) { "No delegate for ${list[position]} at $position" }
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType].onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindViewHolder(holder, position, emptyList())

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        delegates[holder.itemViewType].onBindViewHolder(holder, differ.currentList[position], payloads)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        delegates[holder.itemViewType].onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        delegates[holder.itemViewType].onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        delegates[holder.itemViewType].onViewRecycled(holder)
    }
}
