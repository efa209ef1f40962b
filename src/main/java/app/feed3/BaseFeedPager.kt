/*
 * Pages a gallery feed by turning a direction into prev/next cursor arguments for requestPage,
 * which subclasses supply along with createCallback. load and loadWithCursor read cursors from the
 * fragment's content storage paging and send each request through requestFeed. requestFeed skips
 * the request while a feed task is running or while the limiter refuses it. It also wraps the
 * callback so the limiter hears each response's outcome.
 */
package app.feed3

import app.logging.Logger
import app.ratelimit.ExponentialRequestLimiter
import app.ratelimit.RequestLimiter
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback

abstract class BaseFeedPager<T>(
    private val galleryFragment: NewGalleryFragment,
    private val requestLimiter: RequestLimiter = ExponentialRequestLimiter(),
) : FeedPager<T, NewGalleryFragment> {

    /**
     * Direction 1 asks for 30 items after the next cursor and -1 for 30 items before the prev
     * cursor, each only if paging reports that page exists. Direction 0 shows loading and reloads
     * from the start with no cursor.
     */
    override fun load(direction: Int) {
        val callback = createCallback(direction)
        val paging = galleryFragment.contentStorage.paging
        when (direction) {
            1 -> if (paging.hasNext()) {
                requestFeed(
                    null,
                    paging.cursors.next,
                    30,
                    callback,
                )
            }

            -1 -> if (paging.hasPrev()) {
                requestFeed(
                    paging.cursors.prev,
                    null,
                    30,
                    callback,
                )
            }

            0 -> {
                // Featured galleries reset their custom content loader before reloading from the
                // start.
                if (galleryFragment is NewFeaturedFragment) {
                    galleryFragment.customContentLoader.reset()
                }
                // show loading when requesting content from 0 index
                galleryFragment.showLoading()
                requestFeed(
                    null,
                    null,
                    30,
                    callback,
                )
            }

            else -> Logger.error("wrong request direction")
        }
    }

    /**
     * Direction 0 resumes from the cursor getNextCursor returns, or starts over when that cursor
     * is null or empty. Direction 1 works as in load, and -1 is not handled here, so it reaches
     * the error branch.
     */
    fun loadWithCursor(
        direction: Int,
        getNextCursor: () -> String?
    ) {
        val callback: GarlaVelRestCallback<T, NewGalleryFragment> = createCallback(direction)
        val paging = galleryFragment.contentStorage.paging
        when (direction) {
            1 -> if (paging.hasNext()) {
                requestFeed(
                    null,
                    paging.cursors.next,
                    30,
                    callback,
                )
            }

            0 -> {
                val next = getNextCursor()
                if (next == null || next.isEmpty()) {
                    galleryFragment.showLoading()
                    requestFeed(
                        null,
                        null,
                        30,
                        callback,
                    )
                } else {
                    // show loading when requesting content from 0 index
                    galleryFragment.showLoading()
                    requestFeed(
                        null,
                        next,
                        30,
                        callback,
                    )
                }
            }

            else -> Logger.error("wrong request direction")
        }
    }

    open fun requestFeed(
        prev: String?,
        next: String?,
        limit: Int,
        handler: GarlaVelRestCallback<T, NewGalleryFragment>,
    ) {
        if (!galleryFragment.isTaskRunning("TASK_REQUEST_FEED") && requestLimiter.canRequest()) {
            requestPage(
                prev,
                next,
                limit,
                ResponseCallbackWrapper(handler, requestLimiter::onRequest),
            )
        }
    }
}
