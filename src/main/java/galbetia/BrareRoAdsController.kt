/*
 * Feeds a bid manager with loaders built from subclass-supplied sources whenever app settings emit
 * an update. cancel() subscribes to the settings stream and detach() drops that subscription. The
 * manager is refilled only between those two calls.
 */
package galbetia

import ads.bidding4.BidLoadHandle
import ads3.ModuleFactory
import app.ads.bidding.BrareRoAdsManager
import app.debugpanel.ads.BannerAdapterFilter
import app.settings.swap.AppSettingsManager
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

abstract class BrareRoAdsController<T : Any>(
    private val brareRoController: BrareRoAdsManager<T>,
    private val featuresManager: AppSettingsManager,
    private val debugPanelBrareRoAdsController: BannerAdapterFilter
) : BidLoadHandle {

    private val disposables = CompositeDisposable()
    /**
     * Runs once per settings emission. Sources that return null, or that the debug-panel filter
     * rejects, are left out of the results.
     */
    private val trigger: Consumer<Unit> = Consumer {
        brareRoController.setTimeoutMillis(getTimeoutMillis())
        brareRoController.setResults(
            getAdapters()
                .map { it.getBidder(ModuleFactory.getNetwork()) }
                .filterNotNull()
                .filter { debugPanelBrareRoAdsController.isAdapterAllowed(it) }
        )
        brareRoController.setFinished(true)
    }

    protected abstract fun getAdapters() : Set<@JvmSuppressWildcards BidderSource<T>>

    protected abstract fun getTimeoutMillis() : Long

    override fun cancel() {
        featuresManager.observeUpdates()
            .subscribe(trigger)
            .addTo(disposables)
    }

    override fun detach() {
        // clear() keeps the container usable, so a later cancel() can subscribe again.
        disposables.clear()
    }
}
