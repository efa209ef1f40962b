/*
 * Forwards crash reporting to FirebaseCrashlytics, fetched on first use through lazyNone. log,
 * recordException and setUserId go through safelyLog, which drops any throwable; setCustomKey and
 * setEnabled call Crashlytics directly, so whatever they throw reaches the caller.
 */
package logging3

import app.util2.lazyNone
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class FirebaseCrashReporter : CrashReporter {

    private val crashlytics by lazyNone { fetchCrashlytics() }

    private fun fetchCrashlytics() = FirebaseCrashlytics.getInstance()

    // Runs the block on Crashlytics, swallowing anything it throws
    private inline fun safelyLog(block: FirebaseCrashlytics.() -> Unit) {
        try {
            // Reading crashlytics happens inside the try, so a failure while it is first fetched
            // is caught too.
            crashlytics.block()
        } catch (e: Throwable) {
            // ignored
        }
    }

    override fun setCustomKey(key: String, value: String?) {
        crashlytics.setCustomKey(key, value ?: "")
    }

    override fun log(message: String) {
        safelyLog {
            log(message)
        }
    }

    override fun recordException(throwable: Throwable) {
        safelyLog {
            recordException(throwable)
        }
    }

    override fun setUserId(uid: String) {
        safelyLog {
            setUserId(uid)
        }
    }

    override fun setEnabled(isEnabled: Boolean) {
        crashlytics.setCrashlyticsCollectionEnabled(isEnabled)
    }
}
