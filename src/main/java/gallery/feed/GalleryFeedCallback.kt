/*
 * Handles the result of a gallery feed request for NewGalleryFragment, tagged with a paging
 * direction. Every outcome ends by hiding the fragment's progress. Error paths let the fragment
 * handle the error first and fall back to the base class only when the fragment returns false. On
 * success the feed goes to the fragment, then its next cursor and hasNext flag go to
 * saveLastCursor.
 */
package gallery.feed

import androidx.annotation.CallSuper
import app.gallery.feed.BaseFeedCallback
import co.`milavia`.bricks.nets.NetError
import explore.Data
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.content.GarlaVelList
import mobi.garlavel.rest.retrofit.RestResponse

internal class GalleryFeedCallback(
    private val direction: Int,
    private val saveLastCursor: (String?, Boolean) -> Unit
) : BaseFeedCallback<Data<GarlaVel, GarlaVelList>>() {

    @CallSuper
    override fun onError(target: NewGalleryFragment) {
        super.onError(target)
        target.hideProgress()
    }

    @CallSuper
    override fun onErrorResponse(
        target: NewGalleryFragment,
        status: Int,
        response: FunCorpRestError?
    ) {
        // A true result from onBackPressedInternal skips the base error handling, and progress is
        // hidden either way.
        if (!target.onBackPressedInternal()) {
            super.onErrorResponse(target, status, response)
        }

        target.hideProgress()
    }

    @CallSuper
    override fun onNetError(target: NewGalleryFragment, error: NetError) {
        // A true result from onNoInternetError likewise skips the base net-error handling.
        if (!target.onNoInternetError()) {
            super.onNetError(target, error)
        }
        target.hideProgress()
    }

    @CallSuper
    override fun onSuccessResponse(
        target: NewGalleryFragment,
        status: Int,
        response: RestResponse<Data<GarlaVel, GarlaVelList>>
    ) {
        super.onSuccessResponse(target, status, response)
        // The cast throws ClassCastException if the feed is not an GarlaVelFeed.
        target.onFeedUpdate(direction, response.data.getFeed() as GarlaVelFeed)
        // The fragment is updated before the cursor is saved, and the same cast is repeated for
        // each value read.
        saveLastCursor((response.data.getFeed() as GarlaVelFeed).paging.cursors.next, (response.data.getFeed() as GarlaVelFeed).paging.hasNext())
        target.hideProgress()
    }
}
