/*
 * Maps Fyber Inneractive error codes and gender strings into the app's own types. toMediationError
 * and toAdError group the codes the same way, except that only toAdError maps CANCELLED. Unlisted
 * codes become UNSPECIFIED in both.
 */
package ads.adapters

import ads.nativead.model.ErrorReason
import app.ads.errors.AdErrorCode
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUserConfig

internal object FyberErrorMapper {

    /**
     * JvmStatic lets Java call this without INSTANCE. Null or unrecognized values return null.
     */
    @JvmStatic
    fun toInneractiveGender(garlaVelGenderValue: String?): InneractiveUserConfig.Gender? {
        return when (garlaVelGenderValue) {
            "male" -> InneractiveUserConfig.Gender.MALE
            "female" -> InneractiveUserConfig.Gender.FEMALE
            else -> null
        }
    }

    @JvmStatic
    fun toMediationError(errorCode: InneractiveErrorCode): ErrorReason {
        return when (errorCode) {
            InneractiveErrorCode.NO_FILL -> ErrorReason.NETWORK_NO_FILL
            // Server, SDK and connection failures all become invalid state; only the two timeouts
            // count as expired.
            InneractiveErrorCode.SERVER_INTERNAL_ERROR,
            InneractiveErrorCode.SERVER_INVALID_RESPONSE,
            InneractiveErrorCode.SDK_INTERNAL_ERROR,
            InneractiveErrorCode.CONNECTION_ERROR,
            -> ErrorReason.NETWORK_INVALID_STATE
            InneractiveErrorCode.CONNECTION_TIMEOUT, InneractiveErrorCode.LOAD_TIMEOUT -> ErrorReason.NETWORK_EXPIRED
            InneractiveErrorCode.UNKNOWN_APP_ID, InneractiveErrorCode.INVALID_INPUT -> ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR
            else -> ErrorReason.UNSPECIFIED
        }
    }

    fun toAdError(errorCode: InneractiveErrorCode) = when (errorCode) {
        InneractiveErrorCode.NO_FILL -> AdErrorCode.NETWORK_NO_FILL
        InneractiveErrorCode.SERVER_INTERNAL_ERROR,
        InneractiveErrorCode.SERVER_INVALID_RESPONSE,
        InneractiveErrorCode.SDK_INTERNAL_ERROR,
        InneractiveErrorCode.CONNECTION_ERROR,
        -> AdErrorCode.NETWORK_INVALID_STATE
        InneractiveErrorCode.CONNECTION_TIMEOUT, InneractiveErrorCode.LOAD_TIMEOUT -> AdErrorCode.NETWORK_EXPIRED
        InneractiveErrorCode.UNKNOWN_APP_ID, InneractiveErrorCode.INVALID_INPUT -> AdErrorCode.ADAPTER_CONFIGURATION_ERROR
        // CANCELLED has no case in toMediationError, where it becomes UNSPECIFIED.
        InneractiveErrorCode.CANCELLED -> AdErrorCode.CANCELLED
        else -> AdErrorCode.UNSPECIFIED
    }
}
