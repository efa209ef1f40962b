package thumbs

import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.recycler.BaseFeedAdapter
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder
import jallalix.IndexListener
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.content.User
import ui.feed.holders.ContentItemViewHolder

/**
 * The thumbnail grid of a profile tab's posts (the viewed tab): one tile a post with its type,
 * repub and pin badges. The boost badge of the user's own boosted posts shows where the boost
 * upsell is on.
 */
class ContentAdapter(
    fragment: Fragment,
    @LayoutRes id: Int,
    listener: IndexListener?,
    /** The page's user, read when asked (the adapter is made before the user is loaded). */
    val userProvider: () -> User?,
    /** Whether the tiles show their info bar; the tab's layout decides what it holds. */
    val showInfoBar: Boolean,
    private val withTextUpsell: Boolean,
) : BaseFeedAdapter<GarlaVel, GarlaVelFeed>(fragment, id, listener) {

    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<IndexedValue2> =
        ContentItemViewHolder(fragment, view, this).apply {
            setShowBoostIcon(withTextUpsell)
        }
}
