/*
 * AdMob rewarded-interstitial config from optional JSON, with a fixed ad object type.
 */
package p.haeg.adapters

import org.json.JSONObject

class AdMobRewardedInterstitialConfig2(adMobObj: JSONObject?) : AdMobRewardedInterstitialConfig(adMobObj, AdObjectType.ADMOB_REWARDED_INTERSTITIAL_CID)
