package p.haeg.adapters

import sdk.internal.core.ErrorUtils
import sdk.internal.core.LogType
import sdk.internal.core.Logger
import sdk.internal.core.Reporter

/** Where the engine's own failures go: logged and kept as reports, never thrown into the app. */
object ErrorLogger {
    @JvmStatic
    fun log(e: Throwable) {
        Logger.logException(e)
        Reporter.report(LogType.DEBUG, ErrorUtils.describe(e))
    }

    /** Keeps a report of [type] with [message] beside the failures. */
    @JvmStatic
    fun log(type: ErrorType, message: String) {
        Reporter.report(LogType.DEBUG, "$type: $message")
    }
}
