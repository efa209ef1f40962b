/*
 * Keeps a process-wide map from AdSdk to every network adapter that reports itself ready, and
 * rebuilds it whenever updateConfig receives new configuration. updateConfig clears the map,
 * stores the supported-version and enabled-network JSON, registers the adapters again and then
 * starts SDK version lookups on BackgroundExecutor. The lookup methods read the map or the stored
 * JSON and fall back to "0.0.0", false or null when an entry is absent. resetAdapters also drops
 * the mismatch listener, so it must be set again after each update.
 */
package p.haeg.adapters

import com.mibefen.sdk.adapter.AdapterMismatchListener
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object AdapterRegistry {
    /**
     * Concurrent because entries are written inside BackgroundExecutor tasks while other callers
     * read the map.
     */
    private val adapters = ConcurrentHashMap<AdSdk, AdapterVersionBase>()
    private var mismatchListener: AdapterMismatchListener? = null
    /**
     * Both JSON objects are keyed by AdSdk.lowerCaseName and stay null until updateConfig runs.
     */
    private var supportedVersionConfig: JSONObject? = null
    private var enabledNetworksConfig: JSONObject? = null

    @Synchronized
    fun updateConfig(supportedAdNetworkVersionConfig: JSONObject?, enabledQuanoFenConfig: JSONObject?, needToPrint: Boolean): Boolean {
        // enabledNetworksConfig is not cleared here, but the next lines overwrite both configs
        // anyway.
        resetAdapters()
        this.supportedVersionConfig = supportedAdNetworkVersionConfig
        this.enabledNetworksConfig = enabledQuanoFenConfig
        registerAdapters()
        logAdapterVersions()

        // Adapters are printed only when the caller asks for it, debug is on and the SDK is not
        // integrated as direct mediation.
        if(needToPrint && isDebugMode() && !isMediationIntegrated()) {
            DebugLogger.log(adapters)
        }

        return true
    }

    fun getNetworkVersions(adSdk: AdSdk): JSONArray? {
        return supportedVersionConfig?.optJSONArray(adSdk.lowerCaseName)
    }

    fun getAdapterStatus(adSdk: AdSdk): AdapterStatus? {
        return adapters[adSdk]?.adapterStatus
    }

    fun getAdapters(): ConcurrentHashMap<AdSdk, AdapterVersionBase> {
        return adapters
    }

    fun mapIronSourceToLevelPlay() {
        if(adapters.containsKey(AdSdk.IRONSOURCE)) {
            // A fresh LevelPlayAdapter replaces any LEVELPLAY entry that registerAdapters has
            // already added.
            adapters[AdSdk.LEVELPLAY] = LevelPlayAdapter()
        }
    }

    fun notifyVersionMismatches() {
        mismatchListener?.run {
            // Only VERSION_MISMATCH entries are reported, and every entry gets the same fixed
            // minimumVersion of "2.28.0".
            val mismatchAdapterMap = adapters.filter {
                it.value.adapterStatus == AdapterStatus.VERSION_MISMATCH
            }.mapValues { (adSdk, adapter) ->
                AdapterMismatchInfo(
                    adSdk = adSdk,
                    mediatedVersion = adapter.getSdkVersion(),
                    minimumVersion = "2.28.0",
                    installedAdapterVersion = adapter.getAdapterVersion()
                )
            }
            onAdapterMismatchDone(mismatchAdapterMap)
        }
    }

    fun isAdapterEnabled(adSdk: AdSdk): Boolean {
        // A missing key, a non-boolean value or an absent config all give false.
        return enabledNetworksConfig?.optBoolean(adSdk.lowerCaseName, false) ?: false
    }

    fun logAdapterVersions(){
        BackgroundExecutor.runSafely {
            for (entry in getAdapters().entries) {
                // The returned versions are discarded, and each adapter's lookup runs as its own
                // task.
                BackgroundExecutor.runSafely { entry.value.getSdkVersion() }
            }
        }
    }

    fun getVersion(adSdk: AdSdk): String {
        // Returns "0.0.0" when no adapter is registered for the SDK or when the adapter reports no
        // version.
        return adapters[adSdk]?.getSdkVersion() ?: "0.0.0"
    }

    fun getVersionFromField(clazz: Class<*>, fieldNameOfVersion: String): String {
        return AdDataExtractor2.extractFieldValue(clazz, fieldNameOfVersion) ?: "0.0.0"
    }

    fun setMismatchListener(adapterMismatchListener: AdapterMismatchListener) {
        this.mismatchListener = adapterMismatchListener
        // A listener set after the mismatches exist is told about them at once.
        notifyVersionMismatches()
    }

    fun registerAdapters() {
        // Adapters not ready are skipped, and a later adapter with the same AdSdk overwrites an
        // earlier one.
        listOf(
            NetworkAdapter01(),
            NetworkAdapter02(),
            NetworkAdapter03(),
            NetworkAdapter04(),
            AppLovinSdkInfo(),
            AppodealAdNetwork(),
            BidMachineSdkInfo(),
            NetworkAdapter08(),
            NetworkAdapter09(),
            NetworkAdapter10(),
            GamSdkInfo(),
            NetworkAdapter12(),
            InMobiSdkInfo(),
            LevelPlayAdapter(),
            NetworkAdapter15(),
            NetworkAdapter16(),
            NetworkAdapter17(),
            MolocoAdapter(),
            NetworkAdapter19(),
            NimbusAdapter(),
            NetworkAdapter21(),
            PangleSdkInfo(),
            PrebidAdapter(),
            NetworkAdapter24(),
            NetworkAdapter25(),
            NetworkAdapter26(),
            NetworkAdapter27()
        ).filter { it.isReady() }.forEach { adapter ->
            BackgroundExecutor.runSafely { getAdapters()[adapter.getAdSdk()] = adapter }
        }

        mapIronSourceToLevelPlay()
    }
    fun isDebugMode(): Boolean {
        return  ConfigRegistry.isDebugEnabled
    }

    fun isMediationIntegrated(): Boolean {
        return MibeFen.useAsDirectMediation()?.isMediationIntegrated() ?: false
    }

    fun resetAdapters() {
        mismatchListener = null
        supportedVersionConfig = null
        adapters.clear()
    }

}
