package premium.ui3

import co.telralio.subscription.common.Feature

/**
 * One premium feature with the two plan flags the subscription paywall reads for it, so the
 * mapper builds every non-ads feature row the same way.
 */
data class FeatureFlags(
    val feature: Feature,
    val isBasicEnabled: Boolean,
    val isPlusEnabled: Boolean
)
