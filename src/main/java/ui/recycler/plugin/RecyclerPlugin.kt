package ui.recycler.plugin

import androidx.recyclerview.widget.RecyclerView

/**
 * Something a gallery adds to its RecyclerView for the view's lifetime (a page transformer, a
 * visibility tracker): attached when the gallery view is built and destroyed with it.
 */
interface RecyclerPlugin {

    fun attach(recyclerView: RecyclerView)

    fun destroy()
}
