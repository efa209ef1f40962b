package p.haeg.adapters

import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.storage.AHStorage
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * What the integration dashboard shows of the engine's work: each format's statuses as the engine passes its
 * steps, and the ad units the engine followed, kept in the SDK's storage so that they survive a restart.
 */
object DashboardData {
    private const val AD_UNITS_KEY = "dashboard_ad_units"

    val initializationStatus = ConcurrentHashMap<AdFormat, AdFormatStatus>()
    val impressionStatus = ConcurrentHashMap<AdFormat, AdFormatStatus>()
    val timeLimitStatus = ConcurrentHashMap<AdFormat, AdFormatStatus>()

    /** The engine's start state as the dashboard names it. */
    fun getConfig(): String = if (MibeFen.isInitialized()) "Initialized" else "Not initialized"

    /** The ad unit ids followed so far, by format, in the order they were first seen. */
    fun getAdUnitIds(): Map<AdFormat, Set<String>> {
        val stored = read() ?: return emptyMap()
        return stored.keys().asSequence().mapNotNull { name ->
            val format = AdFormat.entries.firstOrNull { it.name == name } ?: return@mapNotNull null
            val ids = stored.getJSONArray(name)
            format to (0 until ids.length()).mapTo(LinkedHashSet()) { ids.getString(it) }
        }.toMap()
    }

    /** Keeps [adUnitId] under [adFormat]; without storage (engine not started) nothing is kept. */
    @Synchronized
    fun addAdUnitId(adFormat: AdFormat, adUnitId: String) {
        val storage = AHStorage.instance ?: return
        val stored = read() ?: JSONObject()
        val ids = stored.optJSONArray(adFormat.name) ?: JSONArray()
        if ((0 until ids.length()).none { ids.getString(it) == adUnitId }) ids.put(adUnitId)
        storage.putStringSync(AD_UNITS_KEY, stored.put(adFormat.name, ids).toString())
    }

    private fun read(): JSONObject? = AHStorage.instance?.getString(AD_UNITS_KEY, null)
        ?.let { runCatching { JSONObject(it) }.getOrNull() }
}
