// Stand-in for Google Mobile Ads: the shared load and show behaviour of the full-screen formats
// (interstitial, app open, rewarded). A load answers on the main thread through the SDK's own callback: an ad
// unit id that contains "no_fill" gets ERROR_CODE_NO_FILL, any other gets an
// ad whose creative is a solid box naming network and format. Nothing is fetched.
package com.google.android.gms.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.util.UUID

abstract class StandInFullScreenAd(val adUnitId: String, internal val format: String) : StandInFullScreenAdCallbacks() {
    val responseInfo: ResponseInfo = ResponseInfo(
        responseId = UUID.randomUUID().toString(),
        mediationAdapterClassName = ADAPTER,
        adapterResponses = listOf(AdapterResponseInfo(ADAPTER, 0, null)),
        loadedAdapterResponseInfo = AdapterResponseInfo(ADAPTER, 0, null),
    )

    /** Shows the placeholder creative in [AdActivity]; the callback hears showed, impression and, on close, dismissed. */
    fun show(activity: Activity) {
        AdActivity.show(activity, "AdMob $format", onClick = ::onClicked, onClose = ::onClosed)
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        fullScreenContentCallback?.onAdImpression()
        onPaidEventListener?.onPaidEvent(AdValue(AdValue.PrecisionType.ESTIMATED, "USD", 1_000))
    }

    private fun onClosed() {
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    private fun onClicked() {
        fullScreenContentCallback?.onAdClicked()
    }

    companion object {
        const val ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter"
        const val NO_FILL = "no_fill"

        internal fun <T> answer(adUnitId: String, request: AdRequest, create: () -> T, callback: AdLoadCallback<T>) {
            Handler(Looper.getMainLooper()).post {
                if (adUnitId.contains(NO_FILL, ignoreCase = true)) {
                    val info = ResponseInfo(null, null, listOf(AdapterResponseInfo(ADAPTER, 0, null)), null)
                    callback.onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads", info))
                } else {
                    callback.onAdLoaded(create())
                }
            }
        }
    }
}
