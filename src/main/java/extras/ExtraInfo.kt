package extras

import co.telralio.subscription.common.Feature

/**
 * One paywall feature with whether the BASIC and the PLUS tariff include it, so the tariffs mapper
 * builds every extra feature row the same way.
 */
data class ExtraInfo(
    val feature: Feature,
    val isBasicAvailable: Boolean,
    val isPlusAvailable: Boolean
)
