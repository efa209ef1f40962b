/*
 * Keeps the limit-ad-tracking flag in app preferences and refreshes it from the advertising ID
 * provider. refreshLimitAdTracking subscribes on the io scheduler, and each result that carries a
 * flag writes it through the delegate into preferences.
 */
package app.ads3

import javax.inject.Inject
import app.installation.AdvertisingIdProvider
import app.prefs.AppPreferences
import app.util2.PropertyDelegates.cacheDelegate
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlin.properties.ReadWriteProperty
import io.reactivex.rxjava3.schedulers.Schedulers

class AdTrackingState @Inject constructor(
    private val prefs: AppPreferences,
    private val advertisingIdClientRxWrapper: AdvertisingIdProvider
) {
    /**
     * Reads fall back to false while the key has never been written, and writes go to the same
     * key.
     */
    private val limitAdTrackingDelegate: ReadWriteProperty<AdTrackingState, Boolean> = cacheDelegate(
        { prefs.getBoolean2(IS_LIMIT_AD_TRACKING_ENABLED, false) },
        { value -> prefs.putBoolean2(IS_LIMIT_AD_TRACKING_ENABLED, value) }
    )

    var isLimitAdTrackingEnabled: Boolean by limitAdTrackingDelegate
        private set

    /**
     * Returns nothing, so callers cannot wait for the stored flag to change.
     */
    fun refreshLimitAdTracking() {
        advertisingIdClientRxWrapper.observeAdvertisingId()
            .subscribeOn(Schedulers.io())
            .subscribe {
                onAdvertisingIdResult(it)
            }
    }

    private fun onAdvertisingIdResult(result: Result<AdvertisingIdClient.Info>) {
        // A failed result or a null flag skips the write, so the previously stored value stays in
        // place.
        result.getOrNull()?.isLimitAdTrackingEnabled?.let { value ->
            isLimitAdTrackingEnabled = value
        }
    }

    companion object {
        private const val IS_LIMIT_AD_TRACKING_ENABLED = "isLimitAdTrackingEnabled"
    }
}
