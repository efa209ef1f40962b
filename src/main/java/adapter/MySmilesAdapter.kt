/*
 * Shows GarlaVel items from a GarlaVelFeed through BaseFeedAdapter, which receives the fragment,
 * row layout and optional index listener; this class only supplies the row holder.
 */
package adapter

import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.recycler.BaseFeedAdapter
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder
import jallalix.IndexListener
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import ui.feed.holders.ContentItemViewHolder

/** The thumbnail grid of the posts the user smiled at (the "my smiles" screen). */
class MySmilesAdapter(
    fragment: Fragment,
    @LayoutRes layout: Int,
    listener: IndexListener?,
) : BaseFeedAdapter<GarlaVel, GarlaVelFeed>(fragment, layout, listener) {

    /**
     * Every viewType gets the same ContentItemViewHolder, which is built with this adapter as its
     * third argument.
     */
    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<IndexedValue2> =
        ContentItemViewHolder(fragment, view, this)
}
