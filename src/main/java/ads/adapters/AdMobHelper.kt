/*
 * Holds process-wide privacy flags for AdMob requests and maps AdMob error codes into the app's
 * own error enums. Call setCcpaOptedOut and setNpaRequested before buildAdRequest, because the
 * builder reads both flags when it runs to decide whether to add the non-personalized flag.
 * saveCcpaConsent reads the consent string, stores it in activity preferences and returns it,
 * which is the kind of string buildAdRequest takes. applyContentMappingUrls extends the builder
 * that buildAdRequest returns, so callers chain it afterwards.
 */
package ads.adapters

import ads.analytics2.BannerAdHelper
import ads.nativead.model.ErrorReason
import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.ads.errors.AdErrorCode
import app.logging.SoftAssertions
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR
import com.google.android.gms.ads.AdRequest.ERROR_CODE_INVALID_REQUEST
import com.google.android.gms.ads.AdRequest.ERROR_CODE_NETWORK_ERROR
import com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL

internal object AdMobHelper {

    private var ccpaOptedOut: Boolean = false
    private var npaRequested: Boolean = false

    fun setCcpaOptedOut(value: Boolean) {
        this.ccpaOptedOut = value
    }

    fun setNpaRequested(value: Boolean) {
        this.npaRequested = value
    }

    /**
     * @param ccpaConsentString an IAB US privacy string. Can be null.
     * @return AdRequest builder with all necessary data inserted: GDPR ad consent (NPA), our current CCPA consent state and received consent string
     */
    fun buildAdRequest(ccpaConsentString: String?): AdRequest.Builder {
        val builder = AdRequest.Builder()
        val networkExtras = Bundle()
        // npa is added only when NPA was requested and the user has not opted out under CCPA; for
        // example, npaRequested true with ccpaOptedOut true adds no npa key.
        if (!ccpaOptedOut && npaRequested) {
            networkExtras.putString("npa", "1")
        }
        // A null consent string leaves the key out of the extras entirely.
        ccpaConsentString?.let {
            networkExtras.putString("IABUSPrivacy_String", it)
        }
        return builder.addNetworkExtrasBundle(AdMobAdapter::class.java, networkExtras)
    }

    fun toAdError(error: Int): AdErrorCode {
        // Any code other than the four listed maps to UNSPECIFIED.
        return when (error) {
            ERROR_CODE_INTERNAL_ERROR -> AdErrorCode.INTERNAL_ERROR
            // An invalid request counts as an adapter configuration error here, but
            // toMediationError maps the same code to NETWORK_INVALID_REQUEST.
            ERROR_CODE_INVALID_REQUEST -> AdErrorCode.ADAPTER_CONFIGURATION_ERROR
            ERROR_CODE_NETWORK_ERROR -> AdErrorCode.NO_CONNECTION
            ERROR_CODE_NO_FILL -> AdErrorCode.NO_FILL
            else -> AdErrorCode.UNSPECIFIED
        }
    }

    fun toMediationError(error: Int): ErrorReason {
        return when (error) {
            ERROR_CODE_INTERNAL_ERROR -> ErrorReason.SERVER_ERROR_RESPONSE_CODE
            ERROR_CODE_INVALID_REQUEST -> ErrorReason.NETWORK_INVALID_REQUEST
            ERROR_CODE_NETWORK_ERROR -> ErrorReason.CONNECTION_ERROR
            ERROR_CODE_NO_FILL -> ErrorReason.NETWORK_NO_FILL
            else -> ErrorReason.UNSPECIFIED
        }
    }

    /**
     * Saves the CCPA consent string to the activity preferences
     */
    fun saveCcpaConsent(activity: Activity): String? {
        val optOutSet = BannerAdHelper.fieldResolver.getCcpaConsent(activity)
        // apply() writes asynchronously, and the returned value is the one just read, not read
        // back from preferences; a null consent passed to putString removes the key.
        with(activity.getPreferences(Context.MODE_PRIVATE).edit()) {
            putString("IABUSPrivacy_String", optOutSet)
            apply()
        }
        return optOutSet
    }

    /**
     * Non-String list entries are dropped, and a missing or non-list value leaves the builder
     * unchanged. Any throwable, including one from checkNotNull, goes to SoftAssertions, so the
     * builder is still returned.
     */
    fun AdRequest.Builder.applyContentMappingUrls(extras: Map<String, Any>): AdRequest.Builder = apply {
        (extras["ADMOB_CONTENT_MAPPING_URLS"] as? List<*>)?.let { nativeNeighboringCodes ->
            try {
                checkNotNull(
                    setNeighboringContentUrls(
                        nativeNeighboringCodes.mapNotNull {
                            it as? String
                        }
                    )
                )
            } catch (e: Throwable) {
                SoftAssertions.failWithException(e)
            }
        }
    }
}
