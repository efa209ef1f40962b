package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One row type of a [BannerAdapter]: says whether it takes the item at a position and creates and
 * binds the holder for it, so screens compose their lists from independent row types.
 */
abstract class AdapterDelegate<T : ListItem> {

    abstract fun isForViewType(items: List<ListItem>, position: Int): Boolean

    abstract fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem, payloads: List<Any>)

    open fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) = Unit

    open fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) = Unit

    open fun onViewRecycled(holder: RecyclerView.ViewHolder) = Unit
}
