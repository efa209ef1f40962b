/*
 * Maps request failures to on-screen error text. Consumer<Throwable> is delegated to the
 * RequestErrorConsumer, and construction registers three callbacks: network errors, REST errors
 * and general errors each show a different string through the view state controller. The error
 * objects themselves are ignored, so the kind of callback alone picks the message.
 */
package app.explore.ui

import co.`milavia`.bricks.nets.NetError
import co.briroto.x.R
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.content.FunCorpRestError
import io.reactivex.rxjava3.functions.Consumer

class ZenvoRixErrorHandler(
    reportHelper: ZenvoRixViewStateController,
    requestErrorConsumer: RequestErrorConsumer
) : Consumer<Throwable> by requestErrorConsumer {

    /**
     * The callbacks are registered once, during construction, before any throwable can reach the
     * delegated accept.
     */
    init {
        requestErrorConsumer.let {
            it.setNetErrorConsumer { error -> handleNetError(reportHelper, error) }
            it.setRestErrorConsumer { error -> handleRestError(reportHelper, error) }
            it.setGeneralErrorConsumer { error -> handleGeneralError(reportHelper, error) }
        }
    }

    companion object {
        /**
         * JvmStatic exposes these handlers as static methods to Java callers.
         */
        @JvmStatic
        fun handleNetError(
            reportHelper: ZenvoRixViewStateController,
            error: NetError
        ) {
            reportHelper.showErrorText(R.string.feed_no_internet_error)
        }

        @JvmStatic
        fun handleGeneralError(
            reportHelper: ZenvoRixViewStateController,
            error: Throwable
        ) {
            reportHelper.showErrorText(R.string.general_error)
        }

        @JvmStatic
        fun handleRestError(
            reportHelper: ZenvoRixViewStateController,
            error: FunCorpRestError
        ) {
            reportHelper.showErrorText(R.string.error_api_response_corrupted)
        }
    }
}
