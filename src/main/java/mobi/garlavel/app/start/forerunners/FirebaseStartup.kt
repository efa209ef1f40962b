/*
 * Runs in every process: it initializes Firebase, then launches three jobs in one coroutineScope,
 * so init returns only after data collection, crash-reporter switching and analytics setup all
 * finish.
 */
package mobi.garlavel.app.start.forerunners

import app.analytics.AnalyticsWrapper
import android.app.Application
import com.google.firebase.FirebaseApp
import app.core.ProcessChecker
import logging3.CompositeCrashReporter
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.startup2.Component

class FirebaseStartup(private val application: Application) : Component {

    override suspend fun init() {
        // Comes first so getApps below includes the default app.
        FirebaseApp.initializeApp(application)

        coroutineScope {
            launch {
                FirebaseApp.getApps(application)
                    .forEach { firebaseApp ->
                        firebaseApp.setDataCollectionDefaultEnabled(true)
                    }
            }

            launch {
                // Reporting is enabled only in the main process and disabled elsewhere.
                CompositeCrashReporter.setEnabled(ProcessChecker.isCurrentPackage(application))
            }

            launch {
                AnalyticsWrapper.initialize()
                AnalyticsWrapper.setUserProperty("App_version_code", "1220033")
            }
        }
    }
}
