package mobi.garlavel.analytics.inner.json.models

import com.google.gson.annotations.SerializedName as c_2

/** Properties of "Ad GeoEdge Closed": the interstitial that the ad-quality check closed. */
class AdInterstitialClosedProperties(@c_2("ad") val ad: Ad)

/** Properties of "Ad GeoEdge Verified": the interstitial and the status the check gave it. */
class AdInterstitialVerifiedProperties(@c_2("ad") val ad: Ad)
