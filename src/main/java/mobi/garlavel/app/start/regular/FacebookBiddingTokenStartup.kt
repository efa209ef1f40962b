/*
 * Declares a startup component that prefetches a Facebook bidding token only when the
 * facebookPrebidBidding experiment is enabled and the AppExperimentChecker is not. The bidder
 * token cache and AdStateProvider are both dagger.Lazy, so neither is created when that check
 * fails. The Rx initialization runs under the secondaryState context, and performInit waits until
 * it completes, dropping any items it emits.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import android.content.Context
import app.bidding.BidderTokenCache
import app.experiments2.ExperimentSettings
import app.startup2.Component
import initialization.Initializer
import ads.autoopen.AppExperimentChecker
import ads.initializers.FacebookBiddingTokenInitializer
import ads.state.AdStateProvider
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx3.await
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup

class FacebookBiddingTokenStartup(context: Context, init: () -> FacebookBiddingTokenInit) :
    LazyMainProcessOnlyStartup(context, init) {

    override val priority: Int = 2

    override val dependencies: List<Class<out Component>> = listOf(
        FeaturesStartup::class.java,
        ExperimentsStartup::class.java
    )

    class FacebookBiddingTokenInit @Inject constructor(
        private val appExperimentsHelper: ExperimentSettings,
        private val safetyAdCriterion: AppExperimentChecker,
        private val facebookBiddingTokenProvider: dagger.Lazy<BidderTokenCache>,
        private val coroutinesDispatchersProvider: dagger.Lazy<AdStateProvider>
    ) : Initializer {
        override suspend fun performInit() {
            val isFacebookPrebidEnable =
                appExperimentsHelper.facebookPrebidBidding.isEnabled
            // Both flags are read once per call. If either one blocks, performInit returns without
            // touching the lazy providers.
            if (isFacebookPrebidEnable && !safetyAdCriterion.isEnabled) {
                val facebookBiddingTokenProvider = facebookBiddingTokenProvider.get()
                val facebookBiddingTokenInitializer =
                    FacebookBiddingTokenInitializer(facebookBiddingTokenProvider)
                val facebookDispatchers = coroutinesDispatchersProvider.get().secondaryState
                // withContext suspends until the awaited Completable finishes, so an error from
                // runInitialization propagates out of performInit.
                withContext(facebookDispatchers) {
                    facebookBiddingTokenInitializer.runInitialization()
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .ignoreElements()
                        .await()
                }
            }
        }
    }
}
