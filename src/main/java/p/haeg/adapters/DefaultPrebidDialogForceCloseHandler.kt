/*
 * Listens on the event bus for forced ad closes and, when an event carries a dialog, runs the
 * Prebid dialog's own close-click handler on the main thread. The subscription starts at
 * construction, and unsubscribeFromForceClose must be called to end it.
 */
package p.haeg.adapters

import android.app.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.prebid.mobile.rendering.interstitial.AdBaseDialog

class DefaultPrebidDialogForceCloseHandler(private val adNetworkParams: AdNetworkParams) {

    init {
        adNetworkParams.eventBus
            .subscribe(AdEventType.AFTER_AD_FORCE_CLOSED, ::afterAdForceClosed)
    }

    fun unsubscribeFromForceClose() {
        adNetworkParams.eventBus.unsubscribe(AdEventType.AFTER_AD_FORCE_CLOSED, ::afterAdForceClosed)
    }

    // The dialog's close handler is not public, so it is called through reflection
    private fun afterAdForceClosed(dialog: Dialog?) {
        // A null dialog gives nothing to close, so the event is ignored.
        if (dialog == null) return
        // If the method lookup fails, the exception is swallowed and no close is attempted.
        try {
            val closeMethod = AdBaseDialog::class.java.getDeclaredMethod("handleCloseClick")
            closeMethod.isAccessible = true

            // Only the lookup is covered by the try; the invoke runs later on the main dispatcher,
            // outside this catch.
            adNetworkParams.coroutineScope.launch(Dispatchers.Main) {
                closeMethod.invoke(dialog)
            }
        } catch (_: Exception) {
        }
    }

}
