package ui.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Base class for diff callback
 *
 * @param T Type of compared elements
 * @param oldList Old data
 * @param newList New data
 */
abstract class ListDiffCallback<T>(
        private val oldList: List<T>,
        private val newList: List<T>
) : DiffUtil.Callback() {

    /**
     * The overrides are final so subclasses supply only compareItems.
     */
    final override fun getOldListSize() = oldList.size

    final override fun getNewListSize() = newList.size

    /**
     * DiffUtil calls this first; areContentsTheSame is asked only for pairs that pass here.
     */
    final override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
            compareItems(oldList[oldPosition], newList[newPosition], true)

    final override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
            compareItems(oldList[oldPosition], newList[newPosition], false)

    /**
     * @param fast true when item identity is compared, false when contents are compared
     */
    abstract fun compareItems(oldItem: T, newItem: T, fast: Boolean): Boolean
}
