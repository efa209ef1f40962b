/*
 * Adds four accessors on top of DependencyBase: ad config, analytics logging, ad state and store
 * creation.
 */
package app.di2

import ads.feature.AdsConfig
import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import app.store.StoreFactory
import app.consent.DependencyBase

/** Dependencies required to build the [InterstitialComponent] */
interface InterstitialDependencies : DependencyBase {

    fun getRouter(): AdsConfig

    fun getAnalytics(): AnalyticsLogger

    fun getCoroutinesDispatchersProvider(): AdStateProvider

    fun getStoreFactory(): StoreFactory
}
