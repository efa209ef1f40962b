package reporters

import app.errorreport.ReportDispatcher
import reports.SnackbarHelper
import reportviews.SnackbarViews

/** Holds ErrorTracker's one [SnackbarHelper] (the "REST logger") and its initializer. */
class SnackbarHelperFactory(views: SnackbarViews, dispatcher: ReportDispatcher) {

    val reporter: SnackbarHelper = SnackbarHelper(views, dispatcher)

    val initializer: ReporterInitializer = ReporterInitializer { reporter.appContext = it.applicationContext }
}
