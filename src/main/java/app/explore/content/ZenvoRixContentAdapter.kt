/*
 * Feeds explore content into a RecyclerView with three row kinds: a video player tile, an image
 * preview tile and a retry tile. getItemViewType works out the kind of any row the base adapter
 * leaves unknown, using the item's own viewType and ContentTailsLayoutManager.isTailPosition.
 * createItemViewHolder inflates the layout for that kind, and onBindItemViewHolder recomputes the
 * same kind to cast the holder and bind it. Recycle, attach and detach callbacks are forwarded to
 * each holder as a BaseViewHolder.
 */
package app.explore.content

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.playback.PlaybackScrollController
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder
import adapter.BaseViewHolder
import app.explore.holders.ContentTileViewHolder
import app.explore.holders.PlayerTileViewHolder
import app.explore.holders.RetryViewHolder
import explore.items.ExploreItem
import explore.items.ExploreVideoItem
import app.view.ext.inflate
import co.briroto.x.R
import gallery.player.ExoPlayerController
import mobi.garlavel.explore2.ui.element.content.layoutmanager.ContentTailsLayoutManager
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import jallalix.IndexListener
import app.recycler.BaseFeedAdapter

internal class ZenvoRixContentAdapter(
    fragment: Fragment,
    layoutType: Int,
    listener: IndexListener?,
    private val previewNavigationAction: (contentId: String, fromTag: Int) -> Unit,
    private val playerHolder: ExoPlayerController,
    private val diller: PlaybackScrollController,
    private val navigationAction: (contentId: String, fromTag: Int) -> Unit,
    private val onRetryClicked: (position: Int) -> Unit
) : BaseFeedAdapter<GarlaVel, GarlaVelFeed>(fragment, layoutType, listener) {

    /** Rows carry no type of their own: getItemViewType picks player, preview or retry by position. */
    override fun getItemType(): Int = UNKNOWN_VIEW_TYPE

    /** Holders come from createItemViewHolder, each with its own layout; the single-layout path is unused. */
    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<IndexedValue2> = error(INCORRECT_VIEW_TYPE)

    /**
     * Each holder gets only the callbacks it uses: the player tile gets the player controller, the
     * scroll controller and navigationAction, the preview tile gets previewNavigationAction, and
     * the retry tile gets onRetryClicked.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<IndexedValue2> =
        when (viewType) {
            VIEW_TYPE_PLAYER -> PlayerTileViewHolder(
                parent.inflate(R.layout.explore_two_content_tile_top_element),
                playerHolder, diller, navigationAction
            )
            VIEW_TYPE_IMAGE -> ContentTileViewHolder(
                parent.inflate(R.layout.explore_two_content_tile_preview),
                previewNavigationAction
            )
            VIEW_TYPE_RETRY -> RetryViewHolder(
                parent.inflate(R.layout.explore_two_content_tile_retry),
                onRetryClicked
            )
            else -> error(INCORRECT_VIEW_TYPE)
        }

    /**
     * The order of checks matters. A type other than UNKNOWN_VIEW_TYPE from the base adapter wins,
     * then an item marked retry, then tail positions. For example, an unknown row whose item has
     * viewType 3 becomes a retry row even at a tail position; otherwise a tail position gives 2
     * and any other position gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        val type = super.getItemViewType(position)
        return when {
            type != UNKNOWN_VIEW_TYPE -> type
            getItem(position).viewType == VIEW_TYPE_RETRY -> VIEW_TYPE_RETRY
            ContentTailsLayoutManager.isTailPosition(position) -> VIEW_TYPE_PLAYER
            else -> VIEW_TYPE_IMAGE
        }
    }

    override fun onBindItemViewHolder(holder: ItemViewHolder<IndexedValue2>?, position: Int) {
        when (getItemViewType(position)) {
            // The item value must be a GarlaVel or the cast throws. Types passed through from the
            // base adapter match no branch and are not bound here.
            VIEW_TYPE_PLAYER -> (holder as PlayerTileViewHolder)
                .bind(ExploreVideoItem(getItem(position).value as GarlaVel))
            VIEW_TYPE_IMAGE -> (holder as ContentTileViewHolder)
                .bind(ExploreItem(getItem(position).value as GarlaVel))
            VIEW_TYPE_RETRY -> (holder as RetryViewHolder)
                .bindRetryAction(position)
        }
    }

    /**
     * Every holder must extend BaseViewHolder or these casts throw. Holder cleanup runs before the
     * base adapter's recycle handling; attach is forwarded after super and detach before it.
     */
    override fun onHolderRecycled(holder: ItemViewHolder<IndexedValue2>?) {
        holder as BaseViewHolder<*>
        holder.onRecycled()
        super.onHolderRecycled(holder)
    }

    override fun onViewAttachedToWindow(holder: ItemViewHolder<IndexedValue2>) {
        super.onViewAttachedToWindow(holder)
        holder as BaseViewHolder<*>
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: ItemViewHolder<IndexedValue2>) {
        holder as BaseViewHolder<*>
        holder.onDetached()
        super.onViewDetachedFromWindow(holder)
    }

    companion object {
        private const val VIEW_TYPE_PLAYER = 2
        private const val VIEW_TYPE_IMAGE = 1
        private const val VIEW_TYPE_RETRY = 3
        private const val UNKNOWN_VIEW_TYPE = -1
        private const val INCORRECT_VIEW_TYPE = "Incorrect view type"
    }
}
