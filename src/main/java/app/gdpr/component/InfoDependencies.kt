/*
 * Lists the objects the info component needs, each behind a getter. The info component's inject
 * calls all seven getters whenever it builds the controller.
 */
package app.gdpr.component

import ads.state.AdStateProvider
import app.billing.navigation.PurchasesNavigator
import app.gdpr.analytics.GdprAnalyticsTracker
import gdpr.api.GdprScreenState
import app.gdpr.text.GdprTextFormatter
import app.shorts.state.ConsentViewModel
import resources.ResourceProvider

interface InfoDependencies {
    fun getSettingsProvider(): ConsentViewModel
    fun getAnalyticsTracker(): GdprAnalyticsTracker
    fun getFeatureFlags(): GdprScreenState
    fun getResourcesProvider(): ResourceProvider
    fun getCoroutinesDispatchersProvider(): AdStateProvider
    fun getRouter(): GdprTextFormatter
    fun getGdprStateStore(): PurchasesNavigator
}
