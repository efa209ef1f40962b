/*
 * Installs with AdsFeature a factory for InterstitialDependencies and derives the interstitial ad
 * config from the app's back-fill criterion. initialize hands AdsFeature a lambda; when that
 * lambda runs, ComponentFactory.lazyDependencies calls back into createDependencies, which builds
 * BackFillDeps with the holder and this initializer. BackFillDeps reads analytics, dispatchers and
 * the store factory from Injector.appComponent on each call. Its getRouter calls back into
 * createCriterion, which converts each back-fill into an AdItem inside a new AdsConfig.
 */
package app.menu4

import ads.feature.AdItem
import ads.feature.AdsConfig
import ads.feature.AdsFeature
import ads.feature.AdsFeatureState
import ads.feature.AdsStateHolder
import analytics.AnalyticsLogger
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import app.di2.InterstitialDependencies
import app.fragment.injection.Injector
import app.logging.Logger
import app.registry.Initializable
import app.store.StoreFactory
import ads.state.AdStateProvider
import mobi.garlavel.interstitial.backfill.InterstitialAdBackFill
import mobi.garlavel.interstitial.backfill.InterstitialBackFillCriterion

class BackFillInitializer : Initializable {

    override fun initialize() {
        Logger.trace()
        register()
    }

    private fun register() {
        // The lambda is passed, not called, so createFeature runs only when AdsFeature invokes it,
        // not during initialize.
        AdsFeature.setDependencies { createFeature() }
    }

    private fun createFeature(): InterstitialDependencies {
        return ComponentFactory.lazyDependencies { holder ->
            createDependencies(holder)
        }
    }

    private fun createDependencies(holder: DependencyHolder<InterstitialDependencies>): InterstitialDependencies {
        return BackFillDeps(
            holder = holder,
            backFillInitializer = this
        )
    }

    /**
     * Re-reads AdsFeature.state on every access; nothing is cached here.
     */
    val backFillService: AdsFeatureState
        get() = AdsFeature.state

    /** The splash rebuilds the back-fill screen it hosts through the feature's current settings. */
    fun fragmentFeatureProvider(): AdsStateHolder = backFillService.settings

    class BackFillDeps(
        private val holder: DependencyHolder<InterstitialDependencies>,
        private val backFillInitializer: BackFillInitializer
    ) : InterstitialDependencies {
        override fun getAnalytics(): AnalyticsLogger =
            Injector.appComponent.innerAnalytic.innerEventsTracker
        override fun getCoroutinesDispatchersProvider(): AdStateProvider =
            Injector.appComponent.coroutinesDispatchersProvider
        override fun getStoreFactory(): StoreFactory =
            Injector.appComponent.storeFactory

        /**
         * Fetches the criterion from appComponent and builds a new AdsConfig on every call.
         */
        override fun getRouter(): AdsConfig =
            backFillInitializer.createCriterion(Injector.appComponent.interstitialBackFillCriterion())


    }

    fun createCriterion(
        criterion: InterstitialBackFillCriterion,
    ): AdsConfig = criterion.toCriterion()

    private fun InterstitialAdBackFill.toAdItem() = AdItem(
        id = id,
        imageUrl = imageUrl,
        clickUrl = clickUrl,
        buttonText = buttonText
    )

    private fun InterstitialBackFillCriterion.toCriterion(): AdsConfig {
        // Keeps the back-fill order, so two back-fills give two AdItems in the same order; an
        // empty list gives an AdsConfig with no ads.
        val mappedAds = getBackFills().map { it.toAdItem() }

        // The timeout and countdown values are copied unchanged, with their units as named.
        return AdsConfig(
            ads = mappedAds,
            timeoutLoadMls = timeoutLoadMls,
            countdownCloseTimeSec = countdownCloseTimeSec
        )
    }
}
