/*
 * Lists a profile's visitors one per row and loads pages of guests by the profile user's id. After
 * an update of type 0 that contains guests, the first guest's uid and visit time are saved to
 * FensaLiaRepository. The feed is cached and restored under the fragment key alone, without a
 * profile id. Tapping a row opens that guest's profile, and each time the fragment becomes visible
 * a guests-viewed analytics event is sent.
 */
package mobi.garlavel.profile.guests

import app.analytics4.AnalyticsEventSender
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.profile.AvatarUrlResolver
import co.briroto.x.R
import app.recycler.BaseFeedAdapter
import app.feed3.FeedAdapterItem
import cache2.GuestFeedCache2 as GuestFeedCache
import app.guests.GuestAdapter
import app.guests.GuestResources
import javax.inject.Inject
import fensalia.FensaLiaData
import fensalia.FensaLiaRepository
import mobi.garlavel.gallery.AbstractContentFragment
import mobi.garlavel.profile.fragments.ProfileFeedGridFragment
import mobi.garlavel.rest.content.Guest
import mobi.garlavel.rest.content.GuestFeed
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import app.features.profile.NicknameColorProvider
import app.navigation4.ProfileNavigator
import views.ViewUtils

class GuestsFragment : ProfileFeedGridFragment<Guest, GuestFeed, GuestFeed>() {
    @Inject
    lateinit var resourceStorage: GuestResources

    @Inject
    lateinit var innerEventsTracker: AnalyticsEventSender

    @Inject
    lateinit var fensaLiaRepository: FensaLiaRepository

    @Inject
    lateinit var repository: GuestFeedCache

    @Inject
    lateinit var avatarUrlProvider: AvatarUrlResolver

    @Inject
    lateinit var profileCoordinator: ProfileNavigator

    @Inject
    lateinit var nicknameColorManager: NicknameColorProvider

    override fun getGridColumnCount(): Int {
        return RESPONSIVE_LAYOUT_ONE_COLUMN
    }

    /**
     * A vertical linear list, which agrees with the single column reported above.
     */
    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // Fires on every change to visible, not only the first, so repeated tab switches send
            // repeated events.
            innerEventsTracker.trackMyProfileGuestsViewed()
        }
    }

    override fun onFeedUpdated(type: Int, feed: GuestFeed?) {
        super.onFeedUpdated(type, feed)
        // Saves only for type 0 updates with at least one guest, and uses only the first item. A
        // null uid is stored as an empty string, and the visit timestamp is passed as is.
        if (type == 0 && feed != null && !feed.guests.items.isEmpty()) {
            val fensaLia = feed.guests.items.first()
            fensaLiaRepository.save(
                FensaLiaData(
                    fensaLia.uid.orEmpty(), fensaLia.visit_timestamp
                )
            )
        }
    }

    override fun onItemClick(position: Int) {
        // The cast is unchecked, so a non-guest item at this position is not caught here. A row
        // whose value is null is ignored.
        val feedAdapterItem = getFeedAdapter().getItem(position) as FeedAdapterItem<Guest>
        val guest = feedAdapterItem.value
        if (guest != null) {
            profileCoordinator.openProfile(guest)
        }
    }

    override fun createFeedAdapter(): BaseFeedAdapter<Guest, GuestFeed> {
        return GuestAdapter(
            this,
            R.layout.profile_guest_item_layout,
            this,
            resourceStorage,
            avatarUrlProvider,
            nicknameColorManager
        )
    }

    override fun onProfileUpdated(profile: User?) {
        reloadFeed()
    }

    override fun restoreCachedFeed() {
        // The key is only the fragment key's string form. A null from load leaves the adapter's
        // current feed in place.
        repository.load(getFragmentKey().toString())?.let {
            getFeedAdapter().setFeed(it)
        }
    }

    override fun saveFeedToCache() {
        val feed = getFeed()
        if (feed != null) {
            repository.save(feed, getFragmentKey().toString())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies window insets as padding to the list, with zero for the two extra padding
        // values.
        ViewUtils.applyInsetsPadding(recyclerView!!, false, 0, 0)
        // The empty-state text comes from the injected GuestResources, not from a string resource.
        setEmptyText(resourceStorage.emptyString)
    }

    override fun <K : AbstractContentFragment<Guest, GuestFeed, GuestFeed>> loadFeedPage(
        prev: String?,
        next: String?,
        tag: String,
        httpHandler: GarlaVelRestCallback<GuestFeed, K>
    ): Boolean {
        // With no profile no request is made, yet the method still returns true.
        val user = getProfile()
        if (user != null) {
            GarlaVelRestRequest.Users.getProfileGuests(this, user.id, tag, getPageLimit(), prev, next, httpHandler)
        }
        return true
    }

    companion object {
        private const val RESPONSIVE_LAYOUT_ONE_COLUMN: Int = 1
    }
}
