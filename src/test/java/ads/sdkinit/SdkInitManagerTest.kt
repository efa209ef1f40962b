/*
 * Checks how SdkInitManager brings up an ad network's SDK through a provider built from a map of
 * initializers. Each test builds a fresh manager whose only wired network is IRONSOURCE, backed by
 * a LevelPlayInitializer fed one fixed GDPR state. Repeated ensureSDK calls for the same network
 * must share one stream. A key missing from both the constructor and the extras must fail that
 * stream with IllegalArgumentException. A network the provider does not know must be refused when
 * ensureSDK is called, not through the stream.
 */
package ads.sdkinit

import ads.applovin.LevelPlayInitializer
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import app.gdpr3.GdprState
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SdkInitManagerTest {

    /**
     * One consent state shared by every manager built here; the initializer gets it through
     * Observable.just, so it emits exactly once.
     */
    private val gdpr = GdprState(true, true, "consent", null, null, false, false, false, false)

    /**
     * appKey goes to LevelPlayInitializer; left null, the key has to come from the extras given to
     * ensureSDK, which is what the first two tests rely on.
     */
    private fun manager(appKey: String? = null): SdkInitManager {
        val levelPlay = LevelPlayInitializer(RuntimeEnvironment.getApplication(), Observable.just(gdpr), appKey, false)
        return SdkInitManager().apply {
            // IRONSOURCE is the only key in the map and the only entry in the list, so NIMBUS in
            // the last test is unknown to the provider.
            setInitProvider(
                MapSdkInitProvider(
                    mapOf(SdkInitManager.AdNetwork.IRONSOURCE to levelPlay),
                    listOf(SdkInitManager.AdNetwork.IRONSOURCE)
                ),
                false
            )
        }
    }

    @Test
    fun ironSourceInitsLevelPlayOnceForCallersWaitingTogether() {
        val manager = manager()
        val extras = Bundle().apply { putString("co.milavia.ironsource.APP_KEY", "app-key") }
        val first = manager.ensureSDK(SdkInitManager.AdNetwork.IRONSOURCE, extras)
        // assertSame needs the second call to return the very stream object from the first call,
        // not an equal new one.
        assertSame(first, manager.ensureSDK(SdkInitManager.AdNetwork.IRONSOURCE, extras))

        val a = first.test()
        val b = first.test()
        // Both subscribers join before the main looper is idled, so they wait together; each then
        // has to see exactly one value and completion.
        ShadowLooper.idleMainLooper()

        a.assertValueCount(1).assertComplete()
        b.assertValueCount(1).assertComplete()
    }

    @Test
    fun missingAppKeyFailsTheInit() {
        manager().ensureSDK(SdkInitManager.AdNetwork.IRONSOURCE).test()
            .assertError(IllegalArgumentException::class.java)
    }

    @Test
    fun unsupportedNetworkIsRefused() {
        // ensureSDK throws while building the stream instead of returning a failing one, so
        // runCatching around the call captures it rather than test(); the message names the enum
        // constant.
        val error = runCatching { manager("key").ensureSDK(SdkInitManager.AdNetwork.NIMBUS) }.exceptionOrNull()
        assertTrue(error is IllegalArgumentException)
        assertEquals("not supported sdk NIMBUS", error?.message)
    }
}
