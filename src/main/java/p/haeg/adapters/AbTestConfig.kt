/*
 * Holds an A/B test configuration as a JSON object and answers from it whether a test is active,
 * what its id and group are, whether per-format flags are on, and when the next fetch is due.
 * loadConfig fills the object from fetched text or from the copy kept in LocalPrefs, and empties
 * it on a parse error. shouldRequest caches the previous test id and group, and requestRefresh
 * marks a refresh as pending. applyConfig then compares the new values, stamps the test start
 * time, reloads the config controller and installs a fresh endpoint. Flags, test activity,
 * readiness and remaining time also check blockListConfig.isAbtEnabled() and read false or zero
 * when it is off.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

/**
 * The three params are the stored file name, the prefs key for the last request time and the flag
 * key that marks a stored copy. loadConfig and getLastRequestTime read these same keys.
 */
class AbTestConfig : ConfigEndpointBase(
    ConfigFileParams(
        "abt.js",
        "sdkLastTimeRequest",
        "ge_sdk_abt_exist",
    )
), AbTestingSource {

    private var abtConfig: JSONObject = JSONObject()
    /**
     * Test id and group that shouldRequest caches from abtWrapper, which applyConfig compares
     * against the freshly loaded values.
     */
    private var lastTestId: String = ""
    private var lastTestGroup: String = ""
    private val refreshPending = AtomicBoolean(false)

    fun isAbEnabledFor(adFormat: AdFormat): Boolean =
        when (adFormat) {
            AdFormat.REWARDED -> isFlagEnabled("tlr")
            AdFormat.INTERSTITIAL -> isFlagEnabled("tli")
            else -> false
        }

    override fun extractRawData(rawData: String): String {
        return rawData
    }

    override fun isValidJson(decodedData: String): Boolean {
        try {
            JSONObject(decodedData)
            return true
        } catch (e: JSONException) {
            return false
        }
    }

    /**
     * Walks b, then f, then adFormatKey, then e, and any missing level yields false;
     * {"b":{"f":{"tlr":{"e":true}}}} enables REWARDED only.
     */
    fun isFlagEnabled(adFormatKey: String): Boolean {
        if (isTestActive().not()) {
            return false
        }
        return abtConfig
            .optJSONObject("b")
            ?.optJSONObject("f")
            ?.optJSONObject(adFormatKey)
            ?.optBoolean("e")
            ?: false
    }

    override fun markReady() {
        readyState().set(true)
    }

    override fun clearConfig() {
        loadConfig(null)
    }

    override fun isReady(): Boolean {
        return readyState().get()
    }

    override fun setReady(availability: Boolean) {
        if (!AHConfig.blockListConfig.isAbtEnabled()) {
            readyState().set(false)
            return
        }
        readyState().set(availability)
    }

    override fun hasConfig(): Boolean {
        return abtConfig.length() > 0
    }

    fun getTestId(): String {
        return abtConfig.optString("sdkTestId")
    }

    fun getHoursSinceStart(): Long? {
        val startTime = getTestStartTime()
        // Zero means no start stamp was saved. toHours truncates, so 5,400,000 ms elapsed (1.5 h)
        // gives 1.
        if (startTime == 0L) {
            return null
        }
        val now = System.currentTimeMillis()

        val elapsedMillis = now - startTime
        val hoursSinceStart = TimeUnit.MILLISECONDS.toHours(elapsedMillis)
        return hoursSinceStart
    }

    fun isSilentMode(): Boolean {
        return abtConfig.optBoolean("isSilent")
    }

    fun isTestActive(): Boolean =
        !ConfigRegistry.ConfigHolder.isDisabled() && getTestId().isNotEmpty() && AHConfig.blockListConfig.isAbtEnabled()

    override fun getRemainingTime(): Long {
        if (!AHConfig.blockListConfig.isAbtEnabled()) {
            return 0L
        }
        val next = getNextRequestTime()
        val now = System.currentTimeMillis()
        return (next - now).coerceAtLeast(0L)
    }

    override fun loadConfig(decodedStreamInMemoryData: String?) {
        // Empty input falls back to the stored copy only when the exist flag is set; otherwise the
        // current object is kept as it is.
        val data = if (decodedStreamInMemoryData.isNullOrEmpty()) {
            if (LocalPrefs.getInstance().getBoolean("ge_sdk_abt_exist", false)) {
                LocalPrefs.getInstance().readData("abt.js", "ge_sdk_abt_exist")
            } else {
                return
            }
        } else {
            decodedStreamInMemoryData
        }
        if (data.isNullOrEmpty()) return

        try {
            abtConfig = JSONObject(data)
        } catch (e: JSONException) {
            // A bad payload drops the stored flag, the last-request time and the start stamp, so
            // the next load finds nothing stored and getNextRequestTime counts from zero.
            LocalPrefs.getInstance().remove("ge_sdk_abt_exist")
            LocalPrefs.getInstance().remove("sdkLastTimeRequest")
            LocalPrefs.getInstance().remove("sdkTestStartTimestamp")
            abtConfig = JSONObject()
            ErrorLogger.a(e)
        }
    }

    override fun getConfig(): JSONObject = abtConfig

    override fun applyConfig() {
        if (!refreshPending.get()) return
        val newId = abtConfig.optString("sdkTestId", "")
        // Only a changed test id counts here. The start stamp is reset only if the group changed
        // as well: id a→b with group x→y resets it, but id a→b with x kept does not.
        if (lastTestId != newId) {
            val newGroup = abtConfig.optString("sdkTestGroup", "")
            if (lastTestGroup != newGroup) {
                LocalPrefs.getInstance()
                    .saveLong("sdkTestStartTimestamp", System.currentTimeMillis())
            }
            if (newId.isEmpty() && newGroup.isEmpty()) {
                LocalPrefs.getInstance().remove("ge_sdk_abt_exist")
                LocalPrefs.getInstance().remove("sdkTestStartTimestamp")
            }
        }
        refreshPending.set(false)
        // Runs after the flag is reset. The new endpoint replaces the old one, so the next
        // getEndpoint call returns it.
        ConfigRegistry.ConfigHolder.getConfigController().reload()
        setEndPoint(AbTestingEndPoint(AdapterRequestParams(true), Any::class.java, null))
    }

    override fun requestRefresh() {
        refreshPending.set(true)
    }

    override fun getEndpoint(): EndPoint<Any> {
        if (currentEndPoint() == null) {
            setEndPoint(AbTestingEndPoint(AdapterRequestParams(true), Any::class.java, null))
        }
        return currentEndPoint() as AbTestingEndPoint
    }

    override fun isCacheable() = false

    override fun isAbTestEnabled() = AHConfig.blockListConfig.isAbtEnabled()

    override fun shouldRequest(): Boolean {
        if (!AHConfig.blockListConfig.isAbtEnabled()) {
            return true
        }
        // Side effect: caches the current id and group for applyConfig before the timing check.
        lastTestId = AHConfig.abtWrapper.getStringValue("sdkTestId")
        lastTestGroup = AHConfig.abtWrapper.getStringValue("sdkTestGroup")
        val now = System.currentTimeMillis()
        val nextTime = getNextRequestTime()
        // True while the next request time still lies ahead of now; with ABT off the method
        // returns true before this point.
        return (nextTime - now) > 0L
    }

    fun getVariantObject(): JSONObject? =
        abtConfig.optJSONObject("b")
            ?.optJSONObject("f")

    fun getLastRequestTime(): Long =
        LocalPrefs.getInstance().getLong("sdkLastTimeRequest", 0L)

    fun getNextRequestTime(): Long {
        // The interval is in seconds, with a default of 86,400 (24 h); a last request at 1,000,000
        // ms plus 86,400 s gives 87,400,000 ms.
        val intervalSeconds = AHConfig.abtWrapper.getLongValue("nextRequest", 24 * 60 * 60L)
        return getLastRequestTime() + TimeUnit.SECONDS.toMillis(intervalSeconds)
    }

    fun getTestGroup(): String =
        abtConfig.optString(
            "sdkTestGroup"
        )

    fun getTestStartTime(): Long =
        LocalPrefs.getInstance().getLong(
            "sdkTestStartTimestamp",
            0L
        )
}
