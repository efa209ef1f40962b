package crashinfo

import android.content.SharedPreferences
import logging3.CompositeCrashReporter
import java.util.concurrent.TimeUnit

/**
 * The ad events of the last moments before a crash, slot by slot (CrashLogsTracker fills them):
 * kept in preferences so a crash report of the next run can read them, and set as crash-reporter
 * keys on each flush. Times are epoch seconds, 0 when a slot is empty.
 */
class CrashLogsInfoController(private val prefs: SharedPreferences) {

    var lastAction: String? = prefs.getString("last_action", null)
    var lastAdCreativeId: String? = prefs.getString("last_ad_creative_id", null)
    var lastTime: Long = prefs.getLong("last_time", 0)
    var firstAction: String? = prefs.getString("first_action", null)
    var firstAdCreativeId: String? = prefs.getString("first_ad_creative_id", null)
    var firstTime: Long = prefs.getLong("first_time", 0)
    var secondAction: String? = prefs.getString("second_action", null)
    var secondAdCreativeId: String? = prefs.getString("second_ad_creative_id", null)
    var secondTime: Long = prefs.getLong("second_time", 0)
    var thirdAction: String? = prefs.getString("third_action", null)
    var thirdAdCreativeId: String? = prefs.getString("third_ad_creative_id", null)
    var thirdTime: Long = prefs.getLong("third_time", 0)
    var failedAction: String? = prefs.getString("failed_action", null)
    var failedTime: Long = prefs.getLong("failed_time", 0)
    var loadingAction: String? = prefs.getString("loading_action", null)
    var loadingTime: Long = prefs.getLong("loading_time", 0)
    var lastFailed: String? = prefs.getString("last_failed", null)
    var lastLoading: String? = prefs.getString("last_loading", null)
    var lastShown: String? = prefs.getString("last_shown", null)
    var lastShownAdCreativeId: String? = prefs.getString("last_shown_ad_creative_id", null)
    var lastSuccess: String? = prefs.getString("last_success", null)
    var lastSuccessAdCreativeId: String? = prefs.getString("last_success_ad_creative_id", null)
    var failedWithRetry: String? = prefs.getString("failed_with_retry", null)
    var loadingWithRetry: String? = prefs.getString("loading_with_retry", null)
    var failedLast: String? = prefs.getString("failed_last", null)
    var loadingLast: String? = prefs.getString("loading_last", null)

    /** Times after this (now minus [MAX_AGE_SEC]) are recent enough to drop the long-lived slots. */
    val maxDelay: Long get() = nowSec() - MAX_AGE_SEC

    /** Times after this (now minus [MIN_AGE_SEC]) are the newest ones. */
    val minDelay: Long get() = nowSec() - MIN_AGE_SEC

    private fun values(): Map<String, Any?> = linkedMapOf(
        "last_action" to lastAction, "last_ad_creative_id" to lastAdCreativeId, "last_time" to lastTime,
        "first_action" to firstAction, "first_ad_creative_id" to firstAdCreativeId, "first_time" to firstTime,
        "second_action" to secondAction, "second_ad_creative_id" to secondAdCreativeId, "second_time" to secondTime,
        "third_action" to thirdAction, "third_ad_creative_id" to thirdAdCreativeId, "third_time" to thirdTime,
        "failed_action" to failedAction, "failed_time" to failedTime,
        "loading_action" to loadingAction, "loading_time" to loadingTime,
        "last_failed" to lastFailed, "last_loading" to lastLoading,
        "last_shown" to lastShown, "last_shown_ad_creative_id" to lastShownAdCreativeId,
        "last_success" to lastSuccess, "last_success_ad_creative_id" to lastSuccessAdCreativeId,
        "failed_with_retry" to failedWithRetry, "loading_with_retry" to loadingWithRetry,
        "failed_last" to failedLast, "loading_last" to loadingLast
    )

    /** Hands every slot to the crash reporter as a custom key. */
    fun trackCurrentValues() {
        values().forEach { (key, value) -> CompositeCrashReporter.setCustomKey(key, value?.toString()) }
    }

    fun saveChanges() {
        val editor = prefs.edit()
        values().forEach { (key, value) ->
            when (value) {
                is Long -> editor.putLong(key, value)
                else -> editor.putString(key, value as String?)
            }
        }
        editor.apply()
    }

    private fun nowSec() = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

    private companion object {
        const val MAX_AGE_SEC = 60L
        const val MIN_AGE_SEC = 10L
    }
}
