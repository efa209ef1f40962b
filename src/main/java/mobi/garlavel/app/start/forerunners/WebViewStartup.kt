/*
 * Sets up WebView handling at startup: an activity tracker feeds a termination-handling manager,
 * which is passed to WebViewConfigurator.init before the configurator instance is fetched and
 * configured with the app's package name.
 */
package mobi.garlavel.app.start.forerunners

import com.common.app.MainApplication
import app.core.ActivityTracker
import app.startup2.Component
import app.webview.recovery.WebViewConfigurator
import app.webview.recovery.WebViewTerminationHandlingManager

class WebViewStartup(private val application: MainApplication) : Component {

    override suspend fun init() {
        val activityTracker = ActivityTracker(application)
        val terminationManager = WebViewTerminationHandlingManager(activityTracker)
        WebViewConfigurator.init(terminationManager)

        WebViewConfigurator
            .getInstanceOrThrow()
            .configure(application.packageName)
    }
}
