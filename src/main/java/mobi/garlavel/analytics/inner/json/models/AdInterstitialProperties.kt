package mobi.garlavel.analytics.inner.json.models

import com.google.gson.annotations.SerializedName

/** Properties of "Ad GeoEdge Closed": the interstitial that the ad-quality check closed. */
class AdInterstitialClosedProperties(@SerializedName("ad") val ad: Ad)

/** Properties of "Ad GeoEdge Verified": the interstitial and the status the check gave it. */
class AdInterstitialVerifiedProperties(@SerializedName("ad") val ad: Ad)
