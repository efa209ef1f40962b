/*
 * Watches the main thread for blocking and reports each ANR as an analytics event, as crash data
 * built from the error's printed trace, as a soft assertion and as a log entry. start connects the
 * watchdog to the companion's onAnr, which first marks the blocked thread's trace through
 * rewriteCause.
 */
package anrwatch

import javax.inject.Inject
import android.util.Log
import analytics.crash.CrashDataFactory
import app.analytics.AnalyticsWrapper
import app.logging.SoftAssertions
import com.github.anrwatchdog.ANRError
import com.github.anrwatchdog.ANRWatchDog
import crashes.AppCrashedEventsProcessor
import logging.PrivacyLogger
import mobi.garlavel.analytics.logs.events.custom.CrashType

class AnrReporter @Inject constructor(
    private val crashInfoCollector: CrashDataFactory,
    private val appCrashedEventsProcessor: AppCrashedEventsProcessor
) {

    /**
     * Later start calls return early, so each instance starts at most one watchdog.
     */
    private var started = false

    fun start() {
        if (started) {
            return
        }
        started = true
        val anrWatchDog = ANRWatchDog(5500)
            .setReportMainThreadOnly()
            .setANRListener { onAnr(this, it) }
        anrWatchDog.start()
    }

    // Prepends a frame marked "ANRError" to the stack trace of the blocked thread.
    private fun rewriteCause(anrError: ANRError): Throwable {
        // A missing cause or an empty trace gives a fresh Exception and leaves the ANR error
        // unchanged.
        val cause = anrError.cause ?: return Exception("unknown_reason")
        val stackTrace = cause.stackTrace
        val topElement = stackTrace.firstOrNull() ?: return Exception("unknown_reason")
        // Example: a top frame com.a.Foo.bar at Foo.kt:10 gives a frame with class "ANRError
        // com.a.Foo" and file "ANRError Foo.kt", with the same method and line, and this frame
        // goes ahead of the original frames.
        val newSteckTrace = arrayOf(
            StackTraceElement(
                "ANRError ${topElement.className}",
                topElement.methodName,
                "ANRError ${topElement.fileName}",
                topElement.lineNumber
            )
        )
        cause.stackTrace = newSteckTrace + cause.stackTrace
        return cause
    }

    private companion object {

        private fun onAnr(reporter: AnrReporter, e: ANRError) {
            AnalyticsWrapper.trackEvent("ANR")

            // Runs before the trace string is built, so when a cause exists its printed trace
            // already holds the marker frame.
            val ex = reporter.rewriteCause(e)
            val crashData =
                reporter.crashInfoCollector.createCrashData(Log.getStackTraceString(e), CrashType.ANR)
            reporter.appCrashedEventsProcessor.process(crashData)

            SoftAssertions.failWithCause("ANR happened", ex)
            PrivacyLogger.tag("ANR")
                .log(ex, "Anr happened")
        }
    }
}
