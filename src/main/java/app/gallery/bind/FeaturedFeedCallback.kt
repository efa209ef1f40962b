/*
 * Adapts a feed REST callback typed for the featured fragment onto one typed for the gallery
 * fragment. Each event is passed, with the same target and arguments, straight to the wrapped
 * handler. The one addition is a step taken after a successful response.
 */
package app.gallery.bind

import co.`milavia`.bricks.nets.NetError
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.RestResponse

/**
 * Forwards the featured fragment's feed callbacks to a gallery fragment callback.
 */
class FeaturedFeedCallback(private val handler: GarlaVelRestCallback<GarlaVelFeed, NewGalleryFragment>) :
    GarlaVelRestCallback<GarlaVelFeed, NewFeaturedFragment>() {

    override fun onError(target: NewFeaturedFragment) {
        handler.onError(target)
    }

    override fun onErrorResponse(target: NewFeaturedFragment, status: Int, response: FunCorpRestError?) {
        handler.onErrorResponse(target, status, response)
    }

    override fun onFinish(target: NewFeaturedFragment) {
        handler.onFinish(target)
    }

    override fun onNetError(target: NewFeaturedFragment, error: NetError) {
        handler.onNetError(target, error)
    }

    override fun onStart(target: NewFeaturedFragment) {
        handler.onStart(target)
    }

    override fun onSuccessResponse(target: NewFeaturedFragment, status: Int, response: RestResponse<GarlaVelFeed>) {
        handler.onSuccessResponse(target, status, response)
        // Runs only after the wrapped handler has seen the successful response. The start, finish,
        // error, error-response and net-error events never call it.
        target.processPendingIntentInfo()
    }
}
