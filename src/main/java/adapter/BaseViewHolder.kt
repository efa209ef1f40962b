/*
 * Adapts the shared item holder to typed models, so content arrives only through bind(item: M) and
 * subclasses may hook attach, detach and state.
 */
package adapter

import android.os.Parcelable
import android.view.View
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder

abstract class BaseViewHolder<M>(
    view: View,
) : ItemViewHolder<IndexedValue2>(view) {
    // Binding goes through bind(item: M) instead.
	override fun bind(
        item: IndexedValue2,
        position: Int
    ) = Unit

    abstract fun bind(item: M)

    open fun onAttached() = Unit

    open fun onDetached() = Unit

    /**
     * The default null means the holder keeps no state, and restoreState's default ignores
     * whatever it is given.
     */
    open fun saveState(): Parcelable? = null

    open fun restoreState(state: Parcelable?) = Unit
}
