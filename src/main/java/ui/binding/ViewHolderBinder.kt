package ui.binding

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.common.lifecycle.Resettable

abstract class ViewHolderBinder<VH: Resettable, T> : ViewHolderListener<VH, T> {

    /**
     * The observer is created on first use and shared by every subscription this binder makes.
     */
    private val lazyObserver = lazy { createObserver(this) }
    private val observer: Observer<T> get() = lazyObserver.value

    private var viewHolder: VH? = null
    private var liveData: LiveData<T>? = null

    private companion object {

        private fun <VH: Resettable, T> createObserver(binder: ViewHolderBinder<VH, T>): Observer<T> {
            return Observer { dispatchData(binder, it) }
        }

        // Forwards data only while a view holder is bound
        private fun <VH: Resettable, T> dispatchData(binder: ViewHolderBinder<VH, T>, data: T) {
            binder.viewHolder?.let { binder.bindData(it, data) }
        }
    }

    /** Fills what the holder shows whatever the data. */
    open fun bind(viewHolder: VH) {
    }

    /** Shows [payload], the item's data, in the holder. */
    open fun bindPayload(viewHolder: VH, payload: T) {
    }

    /** The holder is recycled: what [bind] set on its views is released. */
    open fun unbind(viewHolder: VH) {
    }

    override fun bindData(viewHolder: VH, data: T) {
        bind(viewHolder)
        bindPayload(viewHolder, data)
    }

    override fun onViewRecycled(viewHolder: VH) {
        unbind(viewHolder)
    }

    /**
     * Attaching unsubscribes from any earlier LiveData and forgets it, so no earlier source keeps
     * delivering data.
     */
    override fun onViewAttached(viewHolder: VH) {
        // When nothing was observed, the safe call skips its argument, so the observer is not
        // created here.
        liveData?.removeObserver(observer)
        liveData = null
    }
}
