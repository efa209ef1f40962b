package ads4

import android.content.Context
import app.ads4.Ad2

object RewardedAdFactory : AdRendering.AdFactory {

    /**
     * The reward delay used when no delay override is pending.
     */
    var defaultRewardDelay: Int = 5000

    var pendingSkipOffset: Int = 0

    /** A value of -1 or less means no override is pending. */
    var pendingDelayOverride: Int = -1

    var lastErrorCode: Int = 0

    var isDebugMode: Boolean = false

    var activeAdCount = 0

    /**
     * Creates a [RewardedAd] instance of [AdController].
     *
     * If a delay override is pending, it will be used instead of [defaultRewardDelay].
     * Both pending values are reset afterwards.
     */
    override fun createAd(ad: Ad2, context: Context): AdController {
        // A missing "is_rewarded" extra reads as false. A rewarded ad always gets a skip offset of
        // at least 5000, which pendingSkipOffset can raise but never lower.
        val skipOffset = if (ad.extras["is_rewarded"].toBoolean()) 5000 else 0
        // An override of 0 is honored; only negative values fall back.
        val delay = pendingDelayOverride.takeIf { it > -1 } ?: defaultRewardDelay
        return RewardedAd(
            ad2 = ad,
            rewardDelay = delay,
            skipOffset = pendingSkipOffset.coerceAtLeast(skipOffset)
        ).also {
            // Both pending values are one-shot and apply only to the next ad created.
            pendingDelayOverride = -1
            pendingSkipOffset = 0
        }
    }
}
