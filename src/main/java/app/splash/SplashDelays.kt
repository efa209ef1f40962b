/*
 * Supplies splash timing values in milliseconds: one start delay from feature settings and three
 * fixed delays.
 */
package app.splash

import app.experiments2.FeatureSettings
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SplashDelays @Inject constructor(
    private val appFeaturesHelper: FeatureSettings
) {
    /**
     * Read from feature settings on every access, so it reflects the current settings rather than
     * a cached value.
     */
    val startDelayMillis2 get() = appFeaturesHelper.splashAnimationParams.startDelayMillis

    /**
     * Fixed at 3000, 5000 and 8000 ms respectively.
     */
    val shortDelayMillis get() = TimeUnit.SECONDS.toMillis(3)
    val mediumDelayMillis get() = TimeUnit.SECONDS.toMillis(5)
    val longDelayMillis get() = TimeUnit.SECONDS.toMillis(8)
}
