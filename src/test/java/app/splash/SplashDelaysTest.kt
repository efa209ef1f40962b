package app.splash

import app.experiments2.FeatureSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import settings.raw.RawAppSetting

/** The splash waits the animation setting's start delay: 1 s by default, the remote value once set. */
class SplashDelaysTest {

    @Test
    fun startDelayFollowsTheSplashAnimationSetting() {
        val settings = FeatureSettings()
        val delays = SplashDelays(settings)
        assertEquals(1000L, delays.startDelayMillis2)

        settings.splashAnimationParams.rawAppSetting = RawAppSetting(
            "splash_animation_android", mutableMapOf("start_delay_millis" to 2500L), mutableMapOf("enabled" to true)
        )
        assertEquals(2500L, delays.startDelayMillis2)
    }
}
