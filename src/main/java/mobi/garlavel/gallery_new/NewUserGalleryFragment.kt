package mobi.garlavel.gallery_new

import android.os.Bundle
import android.view.View
import app.feed3.FeedPager
import app.gallery.feed3.GalleryFeedLoader
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest

/**
 * The posts of one user, opened from a profile; the user's id comes in the arguments under
 * [ARG_USER_ID]. Its pages are the user's timeline; opened from a profile tile, it starts with the
 * grid's feed at the tapped post, which the grid left in the activity's [menuCacheRepository].
 */
open class NewUserGalleryFragment : NewGalleryFragment() {

    private val userFeedPager: FeedPager<*, NewGalleryFragment> = object : GalleryFeedLoader(this) {
        override fun requestPage(
            prev: String?,
            next: String?,
            limit: Int,
            handler: GarlaVelRestCallback<GarlaVelFeed, NewGalleryFragment>
        ) {
            GarlaVelRestRequest.Timelines.getUser(
                this@NewUserGalleryFragment, "TASK_REQUEST_FEED", getUserId(), limit, prev, next, emptyMap(), handler
            )
        }
    }

    fun getUserId(): String = requireNotNull(arguments?.getString(ARG_USER_ID)) { "no user id for the user gallery" }

    /** Whether the gallery shows the posts of the signed-in user. */
    val isCurrentUserGallery: Boolean
        get() = authSessionManager.isCurrentUser(getUserId())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val start = menuCacheRepository.feedPosition?.takeIf { contentStorage.isEmpty && !it.feed.isEmpty }
        start?.let { contentStorage.update(it.feed) }
        menuCacheRepository.clear()
        super.onViewCreated(view, savedInstanceState)
        start?.let { pagerHolder?.scrollToPosition(it.position, 0) }
    }

    override fun getFromParamUnknown(): String? = getUserId()

    override fun getFeedName(): String = USER_FEED_NAME

    override fun getFromParam(): String = USER_FEED_NAME

    override fun createFeedPager(): FeedPager<*, NewGalleryFragment> = userFeedPager

    companion object {
        const val ARG_USER_ID = "mobi.garlavel.gallery_new.NewUserGalleryFragment.USER_ID"
        const val USER_FEED_NAME = "prof"
    }
}
