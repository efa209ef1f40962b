/*
 * Builds native ad loaders for the attached controller each time app settings emit an update.
 * attach() stores the controller and subscribes the trigger. Each emission sets the timeout, keeps
 * the non-null loaders whose ad type is supported and that the debug-panel filter allows, then
 * marks the controller finished. detach() ends the subscription and forgets the controller.
 */
package galbetia

import ads3.ModuleFactory
import app.debugpanel.ads.BannerAdapterFilter
import app.settings.swap.AppSettingsManager
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

abstract class NativeBrareRoLoader<T : Any>(
    private val featuresManager: AppSettingsManager,
    private val supportedNetworks: List<String>,
    private val isMaxMediationEnabled: Boolean,
    private val debugPanelBrareRoAdsController: BannerAdapterFilter
) {

    /**
     * Null before attach() and after detach(); while it is null, the trigger writes nothing.
     */
    private var controller: NativeBrareRoController<T>? = null

    protected abstract fun getAdapters(): Set<@JvmSuppressWildcards NativeBidderSource<T>>

    protected abstract fun getTimeoutMillis(): Long

    private fun isMaxMediationEnabled(): Boolean = isMaxMediationEnabled

    fun attach(controller: NativeBrareRoController<T>) {
        this.controller = controller
        featuresManager.observeUpdates()
            .subscribe(trigger)
            .addTo(disposables)
    }

    fun detach() {
        // Clearing first stops further emissions before the controller reference is dropped.
        disposables.clear()
        controller = null
    }

    private val disposables = CompositeDisposable()
    private val trigger: Consumer<Unit> = Consumer {
        controller?.let { controller ->
            controller.setTimeoutMillis(getTimeoutMillis())
            controller.setResults(
                getAdapters()
                    .map {
                        it.getBidder(
                            ModuleFactory.getNetwork(),
                            isMaxMediationEnabled()
                        )
                    }
                    .filterNotNull()
                    // An empty list of supported networks lets every network through.
                    .filter {
                        // With supported networks ["a", "b"], a loader whose ad type is "b" is
                        // kept and one reporting "c" is dropped.
                        if(supportedNetworks.isNotEmpty()) {
                            supportedNetworks.contains(it.getAdType())
                        } else {
                            true
                        }
                    }
                    .filter { debugPanelBrareRoAdsController.isAdapterAllowed(it) }
            )
            controller.setFinished(true)
        }
    }
}
