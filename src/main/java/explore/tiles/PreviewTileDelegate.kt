/*
 * An adapter delegate bound to ExploreItem. It inflates explore_two_content_tile_preview and gives
 * each inflated view a ContentTileViewHolder that carries the navigation callback taking a String
 * and an Int.
 */
package explore.tiles

import adapter.ClassBoundAdapter
import adapter.createViewHolderFactory
import android.view.View
import app.explore.holders.ContentTileViewHolder
import co.briroto.x.R
import explore.items.ExploreItem

class PreviewTileDelegate(
    navigationAction: (String, Int) -> Unit,
) : ClassBoundAdapter<ExploreItem, ContentTileViewHolder>(
    ExploreItem::class.java,
    createViewHolderFactory(R.layout.explore_two_content_tile_preview) { v ->
        createViewHolder(navigationAction, v)
    },
) {
    companion object {
        /**
         * Lives in the companion because the factory lambda runs in the superclass constructor
         * call, where instance members cannot be referenced.
         */
        private fun createViewHolder(
            navigationAction: (String, Int) -> Unit,
            view: View,
        ): ContentTileViewHolder {
            return ContentTileViewHolder(view, navigationAction)
        }
    }
}
