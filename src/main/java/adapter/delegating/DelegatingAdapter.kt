/*
 * Shows a diffed list of M items in a RecyclerView by passing each create, bind, attach, detach
 * and recycle call for a row on to one AdapterBase.
 */
package adapter.delegating

import adapter.AdapterBase
import adapter.DiffCallback
import adapter.DiffItem
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter that forwards holder creation, binding and lifecycle callbacks to [delegate].
 */
class DelegatingAdapter<M : DiffItem, VH : RecyclerView.ViewHolder>(
    private val delegate: AdapterBase<M, VH>
) : ListAdapter<M, VH>(DiffCallback<M>()) {
    override fun onBindViewHolder(holder: VH, position: Int) = delegate.bind(getItem(position), holder)

    /**
     * viewType is ignored, so every row is built by the same delegate whatever its type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = delegate.createViewHolder(parent)

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        delegate.onAttached(holder)
    }

    /**
     * Detach and recycle reach the delegate before the base class runs, while attach reaches it
     * after the base class.
     */
    override fun onViewDetachedFromWindow(holder: VH) {
        delegate.onDetached(holder)
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: VH) {
        delegate.onRecycled(holder)
        super.onViewRecycled(holder)
    }
}
