package app.core

import app.logging.Logger
import io.reactivex.rxjava3.functions.Consumer

/** The studio's consumer ([errors.ErrorConsumer]) extends it to tell the user too. */
open class ErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // AssertionError is rethrown so it still fails; any other Throwable, even null, is only
        // logged.
        if (t is AssertionError) {
            throw t
        } else {
            Logger.error("Unhandled exception. Needs to implement consumer", t)
        }
    }
}
