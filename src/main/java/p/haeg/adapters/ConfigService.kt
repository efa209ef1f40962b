package p.haeg.adapters

import com.mibefen.sdk.storage.AHStorage
import org.json.JSONObject

/** How one pass of the config synchronization ended, as the app's callback hears it. */
enum class SyncStatus {
    SUCCESS,
    SUCCESS_PERIODIC,
    FAILURE_AND_STOP,
}

/** Hears the result of each configuration synchronization pass. */
fun interface SyncCallback {
    fun onResult(status: SyncStatus)
}

/**
 * One part of the engine's configuration that the synchronization loop refreshes. Each keeps its JSON in the
 * SDK's storage under [storageKey]; a pass reloads it from there (the engine fetches nothing), [prepare] runs
 * before the app's callback hears the result.
 */
abstract class ConfigService(private val storageKey: String) {
    @Volatile
    var json: JSONObject = JSONObject()
        private set

    open fun isEnabled(): Boolean = json.optBoolean("enabled", true)

    /** Milliseconds between passes the config asks for; 0 lets the loop use its default. */
    open fun refreshPeriod(): Long = json.optLong("refresh_period", 0L)

    /** Replaces the config with [config], or with the stored copy when null. */
    open fun load(config: JSONObject?) {
        json = config ?: AHStorage.instance?.getString(storageKey, null)
            ?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
    }

    open suspend fun synchronize(callback: SyncCallback) {
        load(null)
    }

    open fun prepare() {}

    open fun cancel() {}

    fun getString(key: String, defaultValue: String): String = json.optString(key, defaultValue)
}

/** Gives the typed config it holds and reads its string settings. */
class ConfigHolder(val config: ConfigService) {
    fun getString(key: String, defaultValue: String): String = config.getString(key, defaultValue)
}

/** The block list settings: how long a blocked full-screen ad may keep the screen, per format, in seconds. */
class BlockListConfig : ConfigService("blocklist_js") {
    val interstitialMaxBlockTime: Int get() = json.optInt("interstitial_max_block_time", 5)
    val rewardedMaxBlockTime: Int get() = json.optInt("rewarded_max_block_time", 5)

    /** The version of the stored block list, blank before one was stored. */
    fun getBlocklistVersion(): String = json.optString("version", "")
}

/** The SDK's feature switches (LTV reporting among them). */
class SDKConfig : ConfigService("config_js") {
    val isLtvEnabled: Boolean get() = json.optBoolean("ltv_enabled", true)

    override fun load(config: JSONObject?) {
        super.load(config)
        AdapterRegistry.updateConfig(json.optJSONObject("supported_ad_network_versions"), json.optJSONObject("enabled_ad_networks"), true)
    }
}

/** The A/B test groups the engine reports under. */
class AbTestingConfig : ConfigService("ab_testing_js")

/** Which telemetry the engine keeps. */
class Telemetry : ConfigService("telemetry_js")
