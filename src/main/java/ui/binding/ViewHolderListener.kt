/*
 * Callbacks for recycling, attaching, detaching and binding data to a view holder, all no-ops by
 * default.
 */
package ui.binding

import app.common.lifecycle.Resettable

interface ViewHolderListener<VH: Resettable, T> {

    fun onViewRecycled(viewHolder: VH) {
    }

    fun onViewAttached(viewHolder: VH) {
    }

    fun onViewDetached(viewHolder: VH) {
    }

    fun bindData(viewHolder: VH, data: T) {
    }
}
