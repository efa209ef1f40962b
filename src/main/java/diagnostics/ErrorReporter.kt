package diagnostics

import app.logging.Logger
import app.logging.SoftAssertions

/**
 * Where the ad renderers report what they recover from: a warning goes to the log, an error to
 * the app's soft assertions, which log it and hand it to the assertion handler the app sets.
 */
object ErrorReporter {

    @JvmStatic
    fun reportWarning(message: String) {
        Logger.warn(message)
    }

    @JvmStatic
    fun reportError(message: String, throwable: Throwable) {
        SoftAssertions.failWithCause(message, throwable)
    }
}
