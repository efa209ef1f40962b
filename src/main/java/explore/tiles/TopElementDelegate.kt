/*
 * An adapter delegate bound to ExploreVideoItem. It inflates explore_two_content_tile_top_element
 * and builds a PlayerTileViewHolder for each view, handing every holder the same
 * ExoPlayerController, PlaybackScrollController and navigation callback given to the constructor.
 */
package explore.tiles

import adapter.ClassBoundAdapter
import adapter.createViewHolderFactory
import android.view.View
import app.explore.holders.PlayerTileViewHolder
import app.playback.PlaybackScrollController
import co.briroto.x.R
import gallery.player.ExoPlayerController
import explore.items.ExploreVideoItem

class TopElementDelegate(
    playerHolder: ExoPlayerController,
    diller: PlaybackScrollController,
    navigationAction: (String, Int) -> Unit,
) : ClassBoundAdapter<ExploreVideoItem, PlayerTileViewHolder>(
    ExploreVideoItem::class.java,
    createViewHolderFactory(R.layout.explore_two_content_tile_top_element) { v ->
        createViewHolder(playerHolder, diller, navigationAction, v)
    },
) {
    companion object {
        /**
         * Kept in the companion so the factory lambda, which is passed to the superclass
         * constructor, can call it using only the captured constructor parameters.
         */
        private fun createViewHolder(
            playerHolder: ExoPlayerController,
            diller: PlaybackScrollController,
            navigationAction: (String, Int) -> Unit,
            view: View,
        ): PlayerTileViewHolder {
            // Every holder shares playerHolder and diller instead of getting its own copy.
            return PlayerTileViewHolder(
                view,
                playerHolder,
                diller,
                navigationAction,
            )
        }
    }
}
