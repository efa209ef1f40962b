package reports

import app.errorreport.ErrorTracker
import app.errorreport.ReportDispatcher

/**
 * One message waiting for, or on, the screen. The dispatcher shows it when no other report of a
 * one-at-a-time type is up; [finish] hands the type back once the message is gone.
 */
abstract class Report(
    val type: ErrorTracker.ErrorType,
    private val dispatcher: ReportDispatcher
) {

    /** Puts the message up after [delayMs] milliseconds. */
    abstract fun show(delayMs: Int)

    protected fun finish() {
        dispatcher.releaseType(type)
        dispatcher.removeEntry(this)
    }
}
