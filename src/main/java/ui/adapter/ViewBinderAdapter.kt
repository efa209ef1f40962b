/*
 * RecyclerView adapter that gets views, holders and binders from a ViewFactory and passes
 * lifecycle events to the binder. Each ViewBinderHolder keeps two flags, for bound data and for
 * attachment, so a binder callback fires only when that state actually changes. Binding attaches
 * first and then binds data. Detaching from the window and recycling undo those steps.
 */
package ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.DataItem
import ui.binding.ViewHolderListener as ViewBinder
import app.common.lifecycle.Resettable as ViewHolder

/**
 * Adapter that creates views, view holders and binders of its items through a [ViewFactory]
 */
open class ViewBinderAdapter(private val factory: ViewFactory) : RecyclerView.Adapter<ViewBinderAdapter.ViewBinderHolder>() {

    /**
     * Replacing the list sends no notification from this class, so callers must call the notify
     * methods themselves.
     */
    var items: List<DataItem<out Any>> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBinderHolder {
        val view = factory.createView(viewType, parent)
        return ViewBinderHolder(
            view = view,
            viewHolder = factory.createViewHolder(viewType, view),
            viewBinder = factory.createBinder(viewType)
        )
    }

    override fun onBindViewHolder(holderContainer: ViewBinderHolder, position: Int) {
        // The attach flag makes this harmless when onViewAttachedToWindow later calls attach
        // again.
        holderContainer.attach()
        val item = items[position]
        // When an item has no data, nothing is bound and any earlier binding on this holder stays.
        if (item.hasData()) {
            holderContainer.bind(item.getData()!!)
        }
    }

    override fun onViewAttachedToWindow(holderContainer: ViewBinderHolder) {
        super.onViewAttachedToWindow(holderContainer)
        holderContainer.attach()
    }

    override fun onViewDetachedFromWindow(holderContainer: ViewBinderHolder) {
        holderContainer.detach()
        super.onViewDetachedFromWindow(holderContainer)
    }

    override fun onViewRecycled(holderContainer: ViewBinderHolder) {
        // Unbinding before detaching lets the binder handle recycling while the holder still
        // counts as attached.
        holderContainer.unbind()
        holderContainer.detach()
        super.onViewRecycled(holderContainer)
    }

    /**
     * The item's viewType goes unchanged to the factory, which must know how to handle it.
     */
    override fun getItemViewType(position: Int) = items[position].viewType

    override fun getItemCount() = items.size

    interface ViewFactory {

        fun createViewHolder(viewType: Int, view: View): ViewHolder
        fun createBinder(viewType: Int): ViewBinder<in ViewHolder, in Any>
        fun createView(viewType: Int, parent: ViewGroup): View

    }

    class ViewBinderHolder(
        view: View,
        private val viewHolder: ViewHolder,
        private val viewBinder: ViewBinder<in ViewHolder, in Any>
    ) : RecyclerView.ViewHolder(view) {

        private var hasData: Boolean = false
        private var attached: Boolean = false

        fun bind(data: Any) {
            // Rebinding first calls onViewRecycled for the old data, so the binder never sees two
            // bindData calls in a row.
            if (hasData) {
                unbind()
            }
            viewBinder.bindData(viewHolder, data)
            hasData = true
        }

        fun unbind() {
            if (hasData) {
                viewBinder.onViewRecycled(viewHolder)
                hasData = false
            }
        }

        fun attach() {
            if (!attached) {
                viewBinder.onViewAttached(viewHolder)
                attached = true
            }
        }

        fun detach() {
            if (attached) {
                viewBinder.onViewDetached(viewHolder)
                attached = false
            }
        }
    }
}
