/*
 * Connects a tab request's Rx events to the UI: it shows progress on subscribe, passes the
 * response data to the callback, and sends errors to the error handler before calling showLoading.
 */
package app.explore.tabs

import app.explore.ui.ZenvoRixErrorHandler
import app.explore.ui.ZenvoRixViewStateController
import explore.ActiveTab
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Observer

class TabResponseObserver(
    private val reportHelper: ZenvoRixViewStateController,
    private val restErrorConsumer: ZenvoRixErrorHandler,
    private val callback: (ActiveTab) -> Unit
) : Observer<RestResponse<ActiveTab>> {

    /**
     * Set by onNext, onComplete or onError, so isPending stays true only until the first data or
     * terminal event arrives.
     */
    private var received = false

    // Delivers the loaded tab to the callback
    override fun onNext(tab: RestResponse<ActiveTab>) {
        received = true
        callback(tab.data)
    }

    // Shows progress once subscribed
    override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
        reportHelper.showProgress()
    }

    fun isPending(): Boolean {
        return !received
    }

    override fun onComplete() {
        received = true
    }

    override fun onError(e: Throwable) {
        received = true
        restErrorConsumer.accept(e)
        reportHelper.showLoading()
    }

}
