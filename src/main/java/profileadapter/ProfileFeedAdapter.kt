package profileadapter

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
 * The grid of the posts on a profile page: one tile a post with its badges. The boost badge of
 * the user's own boosted posts shows where the boost upsell is on.
 */
class ProfileFeedAdapter(
    fragment: Fragment,
    @LayoutRes layout: Int,
    listener: IndexListener?,
    /** The page's user, read when asked (the adapter is made before the user is loaded). */
    val userProvider: () -> User?,
    /** Whether the tiles show their info bar; the tab's layout decides what it holds. */
    val showInfoBar: Boolean,
    private val withTextUpsell: Boolean,
) : BaseFeedAdapter<GarlaVel?, GarlaVelFeed?>(fragment, layout, listener) {

    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<IndexedValue2> =
        ContentItemViewHolder(fragment, view, this).apply {
            setShowBoostIcon(withTextUpsell)
        }
}
