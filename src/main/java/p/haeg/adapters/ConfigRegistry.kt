package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

/**
 * The engine's settings as its features read them, taken from the stored SDK config; whether a format is
 * integrated is learnt from the app following its ads.
 */
object ConfigRegistry {
    val config = FormatsConfig()

    val isDebugEnabled: Boolean get() = AhConfig.sdkConfig.json.optBoolean("debug", false)

    /** Per format: switched on by the config, followed by the app, and each network's time limit in seconds. */
    class FormatsConfig {
        @Volatile
        var isInterstitialIntegrated = false
        @Volatile
        var isRewardedIntegrated = false

        val isInterstitialEnabled: Boolean get() = AhConfig.sdkConfig.json.optBoolean("interstitial_enabled", true)
        val isRewardedEnabled: Boolean get() = AhConfig.sdkConfig.json.optBoolean("rewarded_enabled", true)
        val interstitialLimits: Map<AdSdk, Int>? get() = limits("interstitial_time_limits")
        val rewardedLimits: Map<AdSdk, Int>? get() = limits("rewarded_time_limits")

        // {"admob": 5, "max": 3}: keys are the networks' lower-case names; unknown names are skipped.
        private fun limits(key: String): Map<AdSdk, Int>? = AhConfig.sdkConfig.json.optJSONObject(key)?.let { json ->
            json.keys().asSequence().mapNotNull { name ->
                AdSdk.entries.firstOrNull { it.lowerCaseName == name }?.let { it to json.getInt(name) }
            }.toMap()
        }
    }
}
