/*
 * Exposes six timing values, each read from a NativeAdResourceIds config that is fetched from
 * InteractorLocator's interactor once, on the first read of any of them.
 */
package ads.bidding3

import ads3.InteractorLocator
import ads3.NativeAdResourceIds
import javax.inject.Inject

class BidTimeoutConfig @Inject constructor() {
    val bidTimeoutMillis get() = config.longDelayMillis
    val loadTimeoutMillis get() = config.refreshDelayMillis
    val retryDelayMillis get() = config.loadTimeoutMillis
    val expiryMillis get() = config.visibilityTimeoutMillis
    val cacheMillis get() = config.initialDelayMillis
    val maxWaitMillis get() = config.hideDelayMillis

    /**
     * The locator lookup runs at most once per instance; every later getter call reuses the same
     * config object.
     */
    private val configLazy = lazy { createConfig() }
    private val config get() = configLazy.value

    private companion object {
        fun createConfig(): NativeAdResourceIds = InteractorLocator.getInteractor().defaultLocale
    }
}
