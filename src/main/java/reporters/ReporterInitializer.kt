package reporters

import android.content.Context

/** Gives a reporter the application context it falls back on (ErrorTracker.init). */
fun interface ReporterInitializer {
    fun init(appContext: Context)
}
