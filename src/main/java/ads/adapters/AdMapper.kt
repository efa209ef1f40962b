/*
 * Maps Smaato banner inputs and outcomes into the app's own types. It reads the UB unique id from
 * a local extras map into request parameters, maps each BannerError to an AdErrorCode or to an
 * ErrorReason, turns a gender string into the SDK's Gender, and passes GDPR state to
 * BannerAdHelper. No member keeps state, so calls can come in any order.
 */
package ads.adapters

import android.content.Context
import app.ads.errors.AdErrorCode
import app.gdpr3.GdprState
import ads.analytics2.BannerAdHelper
import ads.nativead.model.ErrorReason
import com.smaato.sdk.banner.widget.BannerError
import com.smaato.sdk.core.Gender
import com.smaato.sdk.core.ad.AdRequestParams

object AdMapper {
    /**
     * True only when the value is a non-empty String; a missing key or a non-String value gives
     * false.
     */
    fun hasUbUniqueId(localExtras: Map<String, Any?>): Boolean =
        (localExtras["sma_ub_unique_id"] as? String).orEmpty().isNotEmpty()

    fun buildRequestParams(extras: Map<String, Any?>): AdRequestParams? {
        // Unlike hasUbUniqueId, an empty String still gets through here; only a missing or
        // non-String value returns null.
        val ubUniqueId = extras["sma_ub_unique_id"] as? String ?: return null
        return AdRequestParams.builder()
            .setUBUniqueId(ubUniqueId)
            ?.build()
    }

    fun toNetworkErrorCode(bannerError: BannerError): AdErrorCode {
        // Exhaustive over BannerError with no else branch, so a new constant stops compilation
        // until it is mapped; NO_AD_AVAILABLE and AD_UNLOADED both become NETWORK_NO_FILL.
        return when (bannerError) {
            BannerError.NO_AD_AVAILABLE -> AdErrorCode.NETWORK_NO_FILL
            BannerError.INVALID_REQUEST -> AdErrorCode.ADAPTER_CONFIGURATION_ERROR
            BannerError.NETWORK_ERROR -> AdErrorCode.NETWORK_INVALID_STATE
            BannerError.INTERNAL_ERROR -> AdErrorCode.INTERNAL_ERROR
            BannerError.CREATIVE_RESOURCE_EXPIRED -> AdErrorCode.NETWORK_EXPIRED
            BannerError.CACHE_LIMIT_REACHED -> AdErrorCode.CACHE_LIMIT_REACHED
            BannerError.AGE_RESTRICTED -> AdErrorCode.AGE_RESTRICTED
            BannerError.AD_UNLOADED -> AdErrorCode.NETWORK_NO_FILL
        }
    }

    fun toVastErrorCode(bannerError: BannerError): ErrorReason {
        // INTERNAL_ERROR and AD_UNLOADED both become NETWORK_INVALID_STATE here, which differs
        // from the AdErrorCode mapping.
        return when (bannerError) {
            BannerError.NO_AD_AVAILABLE -> ErrorReason.NETWORK_NO_FILL
            BannerError.INVALID_REQUEST -> ErrorReason.NETWORK_INVALID_REQUEST
            BannerError.NETWORK_ERROR -> ErrorReason.CONNECTION_ERROR
            BannerError.INTERNAL_ERROR -> ErrorReason.NETWORK_INVALID_STATE
            BannerError.CREATIVE_RESOURCE_EXPIRED -> ErrorReason.NETWORK_EXPIRED
            BannerError.CACHE_LIMIT_REACHED -> ErrorReason.CACHE_LIMIT_REACHED
            BannerError.AGE_RESTRICTED -> ErrorReason.AGE_RESTRICTED
            BannerError.AD_UNLOADED -> ErrorReason.NETWORK_INVALID_STATE
        }
    }

    fun toGender(garlaVelGenderValue: String): Gender {
        // The match is exact and case-sensitive, so "Male" or an empty string gives Gender.OTHER.
        return when (garlaVelGenderValue) {
            "male" -> Gender.MALE
            "female" -> Gender.FEMALE
            else -> Gender.OTHER
        }
    }

    fun applyGdprConsent(context: Context, gdprState: GdprState) {
        BannerAdHelper.updateGdprState(context, gdprState)
    }
}
