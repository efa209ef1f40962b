/*
 * Implements every adapter callback by forwarding: holders come from the ViewHolderFactory, and
 * bind, attach, detach, recycle and state saving each call the matching method on the holder, so
 * item behaviour lives in BaseViewHolder subclasses.
 */
package adapter

import android.os.Parcelable
import android.view.ViewGroup

open class DelegateAdapter<M, VH : BaseViewHolder<in M>>(
    private val producer: ViewHolderFactory<VH>
) : AdapterBase<M, VH>() {

    override fun createViewHolder(parent: ViewGroup): VH {
        return producer.create(parent)
    }

    /**
     * The `in M` bound on VH lets a holder written for a supertype of M bind an M.
     */
    override fun bind(model: M, viewHolder: VH) {
        viewHolder.bind(model)
    }

    override fun onAttached(
        viewHolder: VH
    ) {
        viewHolder.onAttached()
    }

    override fun onDetached(
        viewHolder: VH
    ) {
        viewHolder.onDetached()
    }

    override fun onRecycled(
        viewHolder: VH
    ) {
        viewHolder.onRecycled()
    }

    open fun saveState(viewHolder: VH): Parcelable? {
        return viewHolder.saveState()
    }

    open fun restoreState(viewHolder: VH, state: Parcelable?) {
        viewHolder.restoreState(state)
    }
}
