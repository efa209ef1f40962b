package forceupdate

import app.analytics4.InnerAnalyticsProvider
import app.experiments2.FeatureSettings
import javax.inject.Inject

/**
 * What the forced-update popup does: reports that it was seen or tapped ("Update garlaVel"
 * events) and sends the user to the store.
 */
class ForceUpdateInteractor @Inject constructor(
    private val innerAnalytic: InnerAnalyticsProvider,
    private val router: ForceUpdateRouter,
    private val featureSettings: FeatureSettings,
) {

    /** The popup may be closed only once the backend no longer asks for the update. */
    val isDismissible: Boolean
        get() = !featureSettings.forceUpdateParams.isEnabled

    fun onShown() {
        innerAnalytic.innerEventsTracker.trackUpdateGarlaVelViewed()
    }

    fun onUpdateClicked() {
        innerAnalytic.innerEventsTracker.trackUpdateGarlaVelTapped()
        router.openStore()
    }
}
