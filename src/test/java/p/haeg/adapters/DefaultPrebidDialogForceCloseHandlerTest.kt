/*
 * Checks that DefaultPrebidDialogForceCloseHandler, once built on an AdNetworkParams, handles an
 * AFTER_AD_FORCE_CLOSED event carrying a Prebid AdBaseDialog. It closes that dialog through its
 * close-click handling, on the main looper. After unsubscribeFromForceClose the same event leaves
 * the dialog alone.
 */
package p.haeg.adapters

import android.content.Context
import android.os.Looper
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.prebid.mobile.rendering.interstitial.AdBaseDialog
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DefaultPrebidDialogForceCloseHandlerTest {

    /** A Prebid interstitial's dialog that counts its close clicks. */
    private class InterstitialDialog(context: Context) : AdBaseDialog(context) {
        /**
         * Number of handleCloseClick calls; the tests expect 1 after a force close and 0 after
         * unsubscribing.
         */
        var closeClicks = 0
        override fun handleCloseClick() {
            closeClicks++
        }
    }

    /**
     * An Unconfined scope starts what is launched in it on the caller's thread rather than a
     * background pool.
     */
    private val params = AdNetworkParams(
        MediatorExtraData(AdSdk.MAX, Any(), AdFormat.INTERSTITIAL, "interstitial_unit"),
        coroutineScope = CoroutineScope(Dispatchers.Unconfined),
    )
    private val dialog = InterstitialDialog(RuntimeEnvironment.getApplication())

    private fun forceClose() {
        params.eventBus.post(AdEventType.AFTER_AD_FORCE_CLOSED, dialog)
        // Running what is queued on the main looper, where the close is expected to happen, is
        // needed before the count is read; otherwise it could still be 0.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aForceClosedAdClosesItsPrebidDialogOnTheMainThread() {
        // Construction alone subscribes; the instance is not kept, yet the close still happens.
        DefaultPrebidDialogForceCloseHandler(params)

        forceClose()

        assertEquals(1, dialog.closeClicks)
    }

    @Test
    fun onceUnsubscribedAForceCloseLeavesTheDialog() {
        // Unsubscribing right after construction means the event posted next finds no subscriber
        // from this handler.
        DefaultPrebidDialogForceCloseHandler(params).unsubscribeFromForceClose()

        forceClose()

        assertEquals(0, dialog.closeClicks)
    }
}
