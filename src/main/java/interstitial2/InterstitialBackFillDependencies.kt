/*
 * Lists what the interstitial back-fill feature receives from outside: an AdsConfig, an
 * AnalyticsLogger, AdsFeatureEvents, an AdStateProvider and the app.store StoreFactory.
 */
package interstitial2

import ads.feature.AdsConfig
import ads.feature.AdsFeatureEvents
import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import app.store.StoreFactory

interface InterstitialBackFillDependencies {

    fun getFeatureArgument(): AdsConfig

    fun getAnalyticsTracker(): AnalyticsLogger

    fun getFeatureProvider(): AdsFeatureEvents

    fun getCoroutinesDispatchersProvider(): AdStateProvider

    fun getStoreFactory(): StoreFactory
}
