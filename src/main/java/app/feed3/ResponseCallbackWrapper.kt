/*
 * Decorates a REST callback so that a response's outcome reaches a listener before the wrapped
 * callback sees it. BaseFeedPager uses it to report each response to its request limiter.
 */
package app.feed3

import co.`milavia`.bricks.nets.NetError
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.ResponseDataConsumer
import mobi.garlavel.rest.retrofit.RestResponse
import target.RestTarget

/**
 * Forwards all calls to [delegate], reporting whether a response
 * succeeded to [responseCallback] before the delegate handles it.
 */
internal class ResponseCallbackWrapper<V, T : RestTarget>(
    private val delegate: GarlaVelRestCallback<V, T>,
    private val responseCallback: (success: Boolean) -> Unit
) : GarlaVelRestCallback<V, T>() {
    /**
     * An error response counts as a failure. It is reported before delegation, so the listener is
     * updated even if the delegate throws.
     */
    override fun onErrorResponse(target: T, status: Int, response: FunCorpRestError?) {
        responseCallback(false)
        delegate.onErrorResponse(target, status, response)
    }

    /**
     * A success response is reported as true, again before the delegate handles it.
     */
    override fun onSuccessResponse(target: T, status: Int, response: RestResponse<V>?) {
        responseCallback(true)
        delegate.onSuccessResponse(target, status, response)
    }

    /**
     * Cancel, error, net error and lifecycle events are only forwarded. They never call
     * responseCallback, so they count as neither success nor failure.
     */
    override fun onCancel(target: T) {
        delegate.onCancel(target)
    }

    override fun onError(target: T) {
        delegate.onError(target)
    }

    override fun onFinish(target: T) {
        delegate.onFinish(target)
    }

    override fun onNetError(target: T, error: NetError) {
        delegate.onNetError(target, error)
    }

    override fun onProgress(target: T, progress: Int) {
        delegate.onProgress(target, progress)
    }

    override fun onStart(target: T) {
        delegate.onStart(target)
    }

    override fun setResponseDataConsumer(consumer: ResponseDataConsumer<V>?) {
        delegate.setResponseDataConsumer(consumer)
    }
}
