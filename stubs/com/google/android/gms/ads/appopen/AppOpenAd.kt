// Stand-in for Google Mobile Ads com.google.android.gms.ads.appopen.AppOpenAd and its load callback.
// Called members only; see StandInFullScreenAd for how a load is answered.
package com.google.android.gms.ads.appopen

import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.StandInFullScreenAd

class AppOpenAd private constructor(adUnitId: String) : StandInFullScreenAd(adUnitId, "app open") {
    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) =
            answer(adUnitId, request, { AppOpenAd(adUnitId) }, callback)
    }
}
