/*
 * Handles the outcome of a gallery feed request for a NewGalleryFragment. Each of the four
 * overrides ends by hiding the fragment's progress indicator. On the error paths the fragment gets
 * the first chance to handle the error, and the base class runs only when the fragment declines.
 * On success, a featured fragment's items are filtered by its FixedPositionContentLoader before
 * base handling, and then the fragment receives the feed together with the stored direction.
 */
package app.gallery.feed

import co.`milavia`.bricks.nets.NetError
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.fixedPositionContent.FixedPositionContentLoader
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.RestResponse

/**
 * direction is not interpreted here; it is passed unchanged to onFeedUpdate on success.
 */
open class GalleryFeedCallback(private val direction: Int) : GarlaVelRestCallback<GarlaVelFeed, NewGalleryFragment>() {
    override fun onError(target: NewGalleryFragment) {
        super.onError(target)
        target.hideProgress()
    }

    override fun onErrorResponse(target: NewGalleryFragment, status: Int, response: FunCorpRestError?) {
        // Base error handling runs only when onBackPressedInternal returns false; hideProgress
        // runs in both cases.
        if (!target.onBackPressedInternal()) {
            super.onErrorResponse(target, status, response)
        }
        target.hideProgress()
    }

    override fun onNetError(target: NewGalleryFragment, error: NetError) {
        // The base net-error handling is skipped when the fragment reports that it handled the
        // missing connection itself.
        if (!target.onNoInternetError()) {
            super.onNetError(target, error)
        }
        target.hideProgress()
    }

    public override fun onSuccessResponse(target: NewGalleryFragment, status: Int, response: RestResponse<GarlaVelFeed>) {
        if (target is NewFeaturedFragment) {
            var items: List<GarlaVel>? = response.data.content.items
            val customContentLoader: FixedPositionContentLoader = target.customContentLoader
            // The !! throws when the featured feed carries no item list.
            items = customContentLoader.filterFeaturedList(items!!)
            // The filtered list is written back before super is called, so base handling and
            // onFeedUpdate both see only the filtered items.
            response.data.content.items = items
        }
        super.onSuccessResponse(target, status, response)
        target.onFeedUpdate(direction, response.data)
        target.hideProgress()
    }
}
