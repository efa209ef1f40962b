package app.ads.cooldown

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import java.util.concurrent.TimeUnit

/**
 * Cooldown duration and on/off switch read from the experiment settings.
 */
class CooldownCriterion @Inject constructor(
    private val experimentsHelper: ExperimentSettings
) {
    /**
     * Setting seconds become milliseconds; for example, 30 s gives 30000 ms.
     */
    val cooldownMillis: Long
        get() = TimeUnit.SECONDS.toMillis(experimentsHelper.restartAfterBackground.restartDelaySec)

    val isEnabled: Boolean
        get() = experimentsHelper.restartAfterBackground.isEnabled
}
