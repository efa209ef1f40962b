/*
 * Builds one DataLogger from the views and dispatcher, and an initializer that later gives that
 * same logger its fallback context.
 */
package reporters

import app.errorreport.ReportDispatcher
import reports.DataLogger
import reportviews.DataLoggerViews

/** Holds ErrorTracker's one [DataLogger] and its initializer. */
class DataLoggerFactory(views: DataLoggerViews, dispatcher: ReportDispatcher) {

    val reporter: DataLogger = DataLogger(views, dispatcher)

    /**
     * Stores the application context rather than the context passed in, so the logger's fallback
     * does not keep an activity alive.
     */
    val initializer: ReporterInitializer = ReporterInitializer { reporter.appContext = it.applicationContext }
}
