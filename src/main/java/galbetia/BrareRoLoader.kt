/*
 * On request, fills a result controller with the timeout, the non-null loaders from each mediation
 * source and a finished flag. The constructor's mediation flag is passed to every source.
 */
package galbetia

import ads3.ModuleFactory
import app.settings.swap.AppSettingsManager

abstract class BrareRoLoader<T : Any>(
    private val featuresManager: AppSettingsManager,
    private val isMaxMediationEnabled: Boolean
) {

    protected abstract fun getAdapters(): Set<@JvmSuppressWildcards MediationBidderSource<T>>

    protected abstract fun getTimeoutMillis(): Long

    fun fillController(controller: BrareRoResultController<T>) {
        controller.setTimeoutMillis(getTimeoutMillis())
        controller.setResults(
            getAdapters()
                .map { it.getBidder(ModuleFactory.getNetwork(), isMaxMediationEnabled()) }
                .filterNotNull()
        )
        // Set last, once the timeout and results are in place.
        controller.setFinished(true)
    }

    protected fun isMaxMediationEnabled(): Boolean = isMaxMediationEnabled
}
