/*
 * Defines the contract an adapter for one model type fulfils: build a holder in a parent, fill it
 * from a model, and react to attach, detach and recycle.
 */
package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class AdapterBase<M, VH : RecyclerView.ViewHolder> {
    abstract fun createViewHolder(parent: ViewGroup): VH

    abstract fun bind(model: M, viewHolder: VH)

    abstract fun onAttached(
        viewHolder: VH,
    )

    abstract fun onDetached(
        viewHolder: VH,
    )

    abstract fun onRecycled(
        viewHolder: VH,
    )
}
