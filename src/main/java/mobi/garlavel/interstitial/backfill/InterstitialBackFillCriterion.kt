/*
 * Supplies interstitial backfill settings from experiment config. The JSON ad list is parsed once,
 * on the first getBackFills call, and then cached. The timing values and the enabled flag are read
 * from config again on every access.
 */
package mobi.garlavel.interstitial.backfill

import app.logging.SoftAssertions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.experiments3.InterBackfillConfig
import app.experiments2.ExperimentSettings
import java.lang.reflect.Type
import app.util2.lazyNone
import interstitialconfig.MaxInterstitialConfig

class InterstitialBackFillCriterion(
    private val experimentsHelper: ExperimentSettings,
    private val maxInterstitialOnStartConfig: MaxInterstitialConfig,
    private val gson: Gson
) {
    private val itemType: Type = object : TypeToken<List<InterstitialAdBackFill>>() {}.type
    /**
     * Computed once, so later changes to config.ads are not parsed again and a failed parse stays
     * an empty list.
     */
    private val backFills: Lazy<List<InterstitialAdBackFill>> = lazyNone { parseBackFills() }
    private val config: InterBackfillConfig
        get() = experimentsHelper.interstitialBackFill

    private fun parseBackFills(): List<InterstitialAdBackFill> {
        val json = config.ads
        // An empty string is reported as a soft assertion and gives an empty list without calling
        // Gson.
        if (json.isEmpty()) {
            SoftAssertions.fail("Interstitial back fill ads are empty")
            return emptyList()
        }
        // Malformed JSON is reported with its exception and yields an empty list instead of
        // throwing to the caller.
        return runCatching { gson.fromJson<List<InterstitialAdBackFill>>(config.ads, itemType) }
            .getOrElse {
                SoftAssertions.failWithException(it)
                emptyList()
            }
    }

    fun getBackFills() = backFills.value

    val countdownCloseTimeSec get() = config.countdownCloseTimeSec.toInt()

    val timeoutLoadMls get() = config.timeoutLoadMls.toInt()

    fun isEnabled(): Boolean {
        // Both the experiment variant check and the on-start interstitial config must pass.
        return config.isNotVariantA && maxInterstitialOnStartConfig.isEnabled()
    }
}
