package ads.reporting

import app.logging.SoftAssertions

/**
 * Where the header-bidding auctions report a failure they recover from (the auction then answers
 * with empty keywords): into the app's soft assertions, which log it and hand it to the
 * assertion handler the app sets.
 */
object ErrorReporter {

    @JvmStatic
    fun report(throwable: Throwable) {
        SoftAssertions.failWithException(throwable)
    }
}
