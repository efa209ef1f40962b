package interstitial

import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock

/** The in-feed interstitial cap: one interstitial per five minutes, counted from the last one shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CooldownTimerTest {

    @Test
    fun nextInterstitialWaitsFiveMinutesAfterTheLastOne() {
        val timer = CooldownTimer()
        assertFalse(timer.isCooldownExpired())

        timer.start()
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4))
        assertFalse(timer.isCooldownExpired())

        timer.start()
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5).plusSeconds(1))
        assertTrue(timer.isCooldownExpired())
        // The check consumes the shown time: without a new interstitial there is nothing to wait out.
        assertFalse(timer.isCooldownExpired())
    }
}
