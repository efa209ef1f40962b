/*
 * Implements the adapter's ViewFactory from a table of view types. The constructor runs the
 * configure block on a builder, and each register call there adds an entry. Every factory method
 * finds the entry for a view type and calls the matching lambda. Any view type that was never
 * registered makes the lookup throw UnsupportedViewTypeException.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import mobi.garlavel.arch.view.adapter.UnsupportedViewTypeException
import ui.binding.ViewHolderListener as ViewBinder
import app.common.lifecycle.Resettable as ViewHolder

class PredefinedViewFactory(configure: PredefinedViewBuilder.() -> Unit) : ViewBinderAdapter.ViewFactory {

    /**
     * Searched linearly; when two entries share a viewType, find returns the first one registered
     * and the later one is never used.
     */
    private val entries = mutableListOf<Predefined>()

    init {
        // Works only because entries is declared above this block, so it is already initialized
        // when configure appends to it.
        configure(PredefinedViewBuilder())
    }

    private fun findEntry(viewType: Int) =
        entries.find { it.viewType == viewType }
            ?: throw UnsupportedViewTypeException(viewType)

    override fun createViewHolder(viewType: Int, view: View) =
        findEntry(viewType).viewHolder(view)

    /**
     * Binders are stored with star projections, so this cast is unchecked; a binder whose holder
     * or data type does not match only fails with a ClassCastException when it is called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createBinder(viewType: Int) =
        findEntry(viewType).viewBinder() as ViewBinder<in ViewHolder, in Any>

    override fun createView(viewType: Int, parent: ViewGroup) =
        findEntry(viewType).view(LayoutInflater.from(parent.context), parent)

    private data class Predefined(
        val viewType: Int,
        val viewBinder: () -> ViewBinder<*, *>,
        val viewHolder: (View) -> ViewHolder,
        val view: (LayoutInflater, ViewGroup) -> View
    )

    inner class PredefinedViewBuilder {
        fun register(
            viewType: Int,
            view: (LayoutInflater, ViewGroup) -> View,
            viewHolder: (View) -> ViewHolder,
            viewBinder: () -> ViewBinder<*, *>
        ) {
            entries += Predefined(
                viewType = viewType,
                viewBinder = viewBinder,
                viewHolder = viewHolder,
                view = view
            )
        }

        fun inflaterFor(viewRes: Int): (LayoutInflater, ViewGroup) -> View {
            // Captures viewRes so that each call inflates a new view from that layout.
            return fun(inflater: LayoutInflater, parent: ViewGroup) =
                inflateView(viewRes, inflater, parent)
        }

        private fun inflateView(viewRes: Int, inflater: LayoutInflater, parent: ViewGroup): View {
            // The view is not attached to the parent here; RecyclerView attaches it, and the
            // parent only provides layout params.
            return inflater.inflate(viewRes, parent, false)
        }
    }
}
