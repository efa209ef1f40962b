package studio.obvivia.di

import android.content.Context
import app.analytics4.AnalyticsEventSender
import app.studio.coordinator.StudioMediaNavigator
import mobi.garlavel.app.features.params.StudioParams
import studio.brilarix.StudioLimitsHelper

/**
 * The objects the studio import screen takes from its host, passed as one bundle to
 * StudioImportInjector.Factory.create together with the activity and fragment.
 */
public interface StudioImportDependencies {
    public val studioAnalytics: StudioMediaNavigator
    public val context: Context
    public val innerEventsTracker: AnalyticsEventSender
    public val studioCriterion: StudioLimitsHelper
    public val studioParams: StudioParams
}
