/*
 * Feed adapter for guest lists. It returns a GuestViewHolder for every view type, passing itself
 * as the holder's click listener along with the shared GuestResources, avatar URL resolver and
 * nickname color provider. When a holder is recycled, its onRecycled is called so the guest holder
 * can drop its pending avatar request.
 */
package app.guests

import android.view.View
import androidx.fragment.app.Fragment
import mobi.garlavel.rest.content.Guest
import mobi.garlavel.rest.content.GuestFeed
import app.features.profile.NicknameColorProvider
import app.profile.AvatarUrlResolver
import app.recycler.BaseFeedAdapter
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder
import jallalix.IndexListener

class GuestAdapter(
    fragment: Fragment, layout: Int, recyclerOnItemClickListener: IndexListener,
  private val  resourceStorage: GuestResources,
  private val  avatarUrlProvider: AvatarUrlResolver,
  private val  nicknameColorManager: NicknameColorProvider
) : BaseFeedAdapter<Guest, GuestFeed>(fragment,  layout, recyclerOnItemClickListener) {
    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<IndexedValue2> {
        return GuestViewHolder(
            view, this, resourceStorage,
            avatarUrlProvider, nicknameColorManager
        )
    }

    /**
     * A null holder is skipped.
     */
    override fun onHolderRecycled(holder: ItemViewHolder<IndexedValue2>?) {
        holder?.onRecycled()
    }
}
