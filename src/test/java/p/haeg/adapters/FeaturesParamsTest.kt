/*
 * Checks that FeaturesParams.release calls mute on its PlayerMuter once and then nulls the muter,
 * the event bus and the foreground closable lookup.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FeaturesParamsTest {

    @Test
    fun releaseMutesThePlayerBeforeLettingGoOfItTheBusAndTheClosableLookup() {
        var mutes = 0
        // Only mute is counted; muteWithCallback does nothing here, so the count reflects plain
        // mute calls alone.
        val muter = object : PlayerMuter {
            override fun mute() { mutes++ }
            override fun muteWithCallback(adObject: Any?, callback: PlayerCallback) {}
        }
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val params = FeaturesParams(
            EventBus(scope), scope, AdSdk.PREBID, emptyList(), AdFormat.INTERSTITIAL, AdSdk.MAX, "unit",
            playerMuter = muter, getForegroundClosableObject = { Any() },
        )

        params.release()

        // The mute has to happen while the muter is still held, since afterwards the field is
        // null.
        assertEquals(1, mutes)
        assertNull(params.playerMuter)
        assertNull(params.eventBus)
        assertNull(params.getForegroundClosableObject)
    }
}
