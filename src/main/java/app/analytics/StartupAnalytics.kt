/*
 * Reports two splash-screen events, one for a frozen splash and one for a user leaving it. Each
 * event carries the startup component that was blocking, as a "criterion" parameter. Both go
 * through the wrapper, so they are queued if analytics is not yet initialized.
 */
package app.analytics

import app.startup2.Component
import mobi.garlavel.app.start.regular.ExperimentsSwapStartup
import mobi.garlavel.app.start.regular.FeaturesSwapStartup
import mobi.garlavel.app.start.regular.PrivacyStartup
import mobi.garlavel.app.start.regular.RegionStartup
import mobi.garlavel.app.start.regular.installation.FetchedInstallationStartup

class StartupAnalytics(private val analyticsWrapper: AnalyticsWrapper = AnalyticsWrapper) {

    fun trackFrozen(isCompleted: Boolean?, startup: Class<out Component>) {
        analyticsWrapper.track(
            AnalyticsEvent("Splashscreen_frozen") {
                // A null isCompleted is sent as the string "null".
                putString("is_completed", isCompleted.toString())
                putString("criterion", criterionName(startup))
            }
        )
    }

    fun trackUserLeave(startup: Class<out Component>) {
        analyticsWrapper.track(AnalyticsEvent("Splashscreen_user_leave") {
            putString("criterion", criterionName(startup))
        })
    }

    private fun criterionName(startComponentClass: Class<out Component>): String {
        // Matching uses exact class equality, so a subclass of a listed component falls through to
        // the else branch. The else branch sends the fully qualified class name.
        return when (startComponentClass) {
            PrivacyStartup::class.java -> "GDPR"
            FetchedInstallationStartup::class.java -> "INSTALL"
            RegionStartup::class.java -> "REGION"
            ExperimentsSwapStartup::class.java -> "EXPERIMENTS"
            FeaturesSwapStartup::class.java -> "FEATURES"
            else -> startComponentClass.name
        }
    }

    private companion object
}
