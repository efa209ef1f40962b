/*
 * Binds nothing: the row keeps its inflated layout and bind ignores every item.
 */
package activity.holders

import android.view.View

import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder

class EmptyActivityViewHolder(view: View) : ItemViewHolder<IndexedValue2>(view) {
    companion object {}
    override fun bind(item: IndexedValue2, position: Int) {}
}
