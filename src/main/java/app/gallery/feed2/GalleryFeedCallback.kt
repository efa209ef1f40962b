/*
 * Delivers the result of a gallery feed request to a NewGalleryFragment. Each handler first defers
 * to the base callback, except where an error is consumed by back handling, and always ends by
 * hiding the fragment's progress. On success, the first compilation's feed, or a new empty feed
 * when the list is empty, is handed to the fragment together with the direction given at
 * construction.
 */
package app.gallery.feed2

import app.gallery.feed.BaseFeedCallback
import co.`milavia`.bricks.nets.NetError
import explore.ActiveTab
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.RestResponse

class GalleryFeedCallback(private val direction: Int) : BaseFeedCallback<ActiveTab>() {
    public override fun onError(target: NewGalleryFragment) {
        super.onError(target)
        target.hideProgress()
    }

    public override fun onErrorResponse(
        target: NewGalleryFragment,
        status: Int,
        response: FunCorpRestError?
    ) {
        // The base error handling runs only when the fragment's internal back handling returns
        // false, meaning it did not handle the error.
        if (!target.onBackPressedInternal()) {
            super.onErrorResponse(target, status, response)
        }
        target.hideProgress()
    }

    public override fun onNetError(target: NewGalleryFragment, error: NetError) {
        target.onNoInternetError()
        super.onNetError(target, error)
        target.hideProgress()
    }

    public override fun onSuccessResponse(
        target: NewGalleryFragment,
        status: Int,
        response: RestResponse<ActiveTab>
    ) {
        super.onSuccessResponse(target, status, response)
        val data = response.data.compilationList
        if (data.isEmpty()) {
            target.onFeedUpdate(direction, GarlaVelFeed())
        } else {
            // Only the first compilation is shown; its feed is cast to GarlaVelFeed, so any other
            // feed type throws here.
            target.onFeedUpdate(direction, data[0].getFeed() as GarlaVelFeed)
        }
        target.hideProgress()
    }
}
