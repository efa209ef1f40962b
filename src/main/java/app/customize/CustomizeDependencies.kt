/*
 * Lists the seven getters CustomizeComponent reads to build the customize controller; each inject
 * call invokes every getter once, with getRouter and getResourcesProvider going into the mapper.
 */
package app.customize

import app.shorts.state.ConsentViewModel
import app.billing.navigation.PurchasesNavigator
import app.gdpr.analytics.GdprAnalyticsTracker
import app.gdpr.text.GdprTextFormatter
import ads.state.AdStateProvider
import gdpr.api.GdprScreenState
import resources.ResourceProvider

interface CustomizeDependencies {
    fun getRouter(): GdprTextFormatter
    fun getStateStore(): PurchasesNavigator
    fun getAnalyticsTracker(): GdprAnalyticsTracker
    fun getCoroutinesDispatchersProvider(): AdStateProvider
    fun getResourcesProvider(): ResourceProvider
    fun getFeatureFlags(): GdprScreenState
    fun getSettingsProvider(): ConsentViewModel
}
