/*
 * Runs a set of startup work declared to depend on ExperimentsStartup, through an injected Init
 * whose performInit does the work. Independent tasks are launched as concurrent children, while
 * gated initializations run one after another on the fallbackState context. Each gated step runs
 * only if its criterion holds, and the fixed-position content refresh always runs last.
 * performInit returns only after that sequence and every launched child have finished.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import android.content.Context
import account.AccountUpdater
import ads.state.AdStateProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.ads.AdsExecutor
import app.analytics.experiments.AppSettingsReporter
import app.analytics4.InnerAnalyticsProvider
import app.badge.InteractorChain
import app.boost2.BoostUpsellEligibility
import app.experiments2.ExperimentSettings
import app.experiments3.ExecutorPoolSettings
import app.features.profile.PaidSubscriptionCriterion
import app.gif.LifecycleObservers
import app.lto.LimitedTimeOfferUpdater
import app.lto.OfferExperimentParams
import app.mainmenu.MenuCriterion
import app.registry.ComponentRegistry
import app.startup2.Component
import dagger.Lazy
import session.GalleryComponent
import scheduling.Schedulers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import mobi.garlavel.gallery_new.fixedPositionContent.FixedPositionContentLoader
import initialization.Initializer

class AfterExperimentsStartup(context: Context, init: () -> Init) : LazyMainProcessOnlyStartup(context, init) {

	/**
	 * ExperimentsStartup is the only entry, so dependencies holds exactly one class.
	 */
	private val experimentStartupClasses: List<Class<out Component>> = listOf(ExperimentsStartup::class.java)

	override val dependencies: List<Class<out Component>> = experimentStartupClasses

	class Init @Inject constructor(
			private val uiSessionManager: GalleryComponent,
			private val processLifecycle: Lifecycle,
			private val appExperimentsHelper: ExperimentSettings,
			private val experimentsAnalytics: AppSettingsReporter,
			private val innerAnalytic: InnerAnalyticsProvider,
			private val badgeFacade: InteractorChain,
			private val menuCriterion: MenuCriterion,
			private val coroutinesDispatchersProvider: AdStateProvider,
			private val fixedPositionContentLoaderImpl: Lazy<FixedPositionContentLoader>,
			private val inAppCriterion: BoostUpsellEligibility,
			private val accountUpdater: AccountUpdater,
			private val paidSubscriptionCriterion: PaidSubscriptionCriterion,
			private val limitedTimeOfferUpdater: LimitedTimeOfferUpdater,
			private val limitedTimeOfferCriterion: OfferExperimentParams
	) : Initializer {
		override suspend fun performInit() {
			// coroutineScope keeps performInit suspended until every child launched here
			// completes; if any child or sequential step throws, the rest are cancelled and the
			// exception propagates out of performInit.
			coroutineScope {
				launch { Schedulers.reportExperiments(appExperimentsHelper.extraFetchThreadsExperiment) }
				launch { uiSessionManager.startSession() }
				launch {
					LifecycleObservers.addObserver(processLifecycle, object : DefaultLifecycleObserver {
						// Fires on every resume of the process lifecycle, not just once, so
						// badgeFacade.dispatch can be called many times per process.
						override fun onResume(owner: LifecycleOwner) {
							badgeFacade.dispatch(0)
						}
					})
				}
				// Reads the same experiment object as the reporting task above; the two are
				// separate children with no ordering between them.
				launch { handleExperiment(appExperimentsHelper.extraFetchThreadsExperiment) }
				launch { innerAnalytic.innerEventsTracker.trackAdsVisibility(experimentsAnalytics.collectEnabledSettings()) }
				// The gated blocks below run in order in the scope's own coroutine, each
				// withContext waiting for the previous one, while the launched children may still
				// be running.
				if (menuCriterion.isEnabled) {
					withContext(coroutinesDispatchersProvider.fallbackState) {
						ComponentRegistry.evlaRelFeature.getFeedsApi().getEvlaRelManager().initialize()
					}
				}
				if(limitedTimeOfferCriterion.isEnabled){
					withContext(coroutinesDispatchersProvider.fallbackState) {
						limitedTimeOfferUpdater.checkActualLimitedTimeOffers()
					}
				}
				if (inAppCriterion.isBoostAvailable()) {
					withContext(coroutinesDispatchersProvider.fallbackState) {
						ComponentRegistry.contextFeature.getComponent().manager.initialize()
					}
				}
				if (paidSubscriptionCriterion.isPaidSubscriptionAvailable()) {
					withContext(coroutinesDispatchersProvider.fallbackState) {
						accountUpdater.updateAccount()
					}
				}
				// Not gated; Lazy defers creating the loader until this get() call.
				withContext(coroutinesDispatchersProvider.fallbackState) {
					fixedPositionContentLoaderImpl.get().refresh()
				}
			}
		}

		// Applies the ad network thread settings only when the experiment provides one for every pool slot.
		private fun handleExperiment(experiment: ExecutorPoolSettings) {
			// Variant A is always skipped. Example: with a pool size of 4, a list of 4 ad threads
			// is applied, but a list of 3 leaves AdsExecutor unchanged.
			if (experiment.isNotVariantA() && experiment.getAdsNetworkThreads().size == experiment.getNetworkPoolSize()) {
				AdsExecutor.setExecutorParams(experiment.getAdsNetworkThreads())
			}
		}

	}

}
