package ui.recycler.plugin

import androidx.recyclerview.widget.RecyclerView

/** The plugin of a gallery that needs none (e.g. no page transforms in the vertical feed). */
class EmptyRecyclerPlugin : RecyclerPlugin {

    override fun attach(recyclerView: RecyclerView) = Unit

    override fun destroy() = Unit
}
