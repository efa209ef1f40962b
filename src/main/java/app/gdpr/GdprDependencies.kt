/*
 * Lists what the GDPR component takes from its host: analytics, resources, a dialog factory per
 * activity, and AdStateProvider, GdprScreenState and ConsentViewModel instances.
 */
package app.gdpr

import analytics.AnalyticsLogger
import androidx.appcompat.app.AppCompatActivity
import ads.state.AdStateProvider
import gdpr.api.GdprDialog
import gdpr.api.GdprScreenState
import app.shorts.state.ConsentViewModel
import resources.ResourceProvider

interface GdprDependencies {

    /**
     * Supplied as a function; GdprModule calls it once when building GdprTextFormatter.
     */
    fun getTosLinkProvider(): Function0<String>

    fun getScreenFactory(): (AppCompatActivity) -> GdprDialog

    fun getAnalyticsTracker(): AnalyticsLogger

    fun getCoroutinesDispatchersProvider(): AdStateProvider

    fun getResourcesProvider(): ResourceProvider

    fun getGdprRepository(): GdprScreenState

    fun getGdprPreferences(): ConsentViewModel

}
