/*
 * Carries the settings of a limited-time offer: display flags, offer id, texts, time limit and
 * background image URL.
 */
package promo2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name replaces the Kotlin class name as this type's serialized name.
 */
@Serializable
@SerialName("co.telralio.subscription.common.LtoParamsModel")
data class LtoParamsModel(
    val isNeedShowLTOEntrypoint: Boolean,
    val isNeedShowLTOOnStart: Boolean,
    val offerId: String,
    val entryPointText: String,
    val limitedTimeH: Long,
    val isLimitedTimeOfferEnabled: Boolean,
    val offerStrokeTitle: String,
    val offerYellowTitle: String,
    val offerDescription: String,
    val buttonTitle: String,
    val backgroundImgUrl: String
)
