/*
 * Holds one Prebid ad response and exposes its markup as VAST, JSON or MRAID data. It also offers
 * reflective helpers that pull strings from Prebid objects. Construction loads the remote config
 * from the registry, and the helpers pass its method references to the object factory.
 * `parseResponse` sets `adType` and `dataType` and fills the field that matches the markup.
 */
package p.haeg.adapters

import android.os.Bundle
import java.lang.ref.WeakReference
import org.json.JSONObject
import org.prebid.mobile.rendering.networking.BaseNetworkTask

abstract class PrebidAdResponse(val adnetworkParams: AdNetworkParams) :
    MetaDataExtractor<Any> {

    /**
     * These fields are declared above the init block, so their null initializers run before
     * `loadConfig` assigns `config` and cannot overwrite it.
     */
    var config: RemoteAdConfig? = null
    var mraidData: String? = null
    var vastData: String? = null
    var jsonData: JSONObject? = null
    var extraData: AdEventTracker? = null


    var content = ""
    var dataType = AdContentType.UNKNOWN
    var adType = AdMarkupType.UNKNOWN

    open val isVast: Boolean
        get() = adType == AdMarkupType.VAST

    open val isJson: Boolean
        get() = adType == AdMarkupType.JSON

    override fun getData(): JSONObject? {
        return jsonData
    }

    init {
        loadConfig()
    }

    // Classifies the response as VAST, JSON or MRAID by its leading characters
    fun parseResponse(data: String?) {
        try {
            when {
                data == null -> return
                // Matching is on exact leading characters, so input with leading whitespace falls
                // through to MRAID.
                data.startsWith("<?xml") -> {
                    adType = AdMarkupType.VAST
                    vastData = data
                    dataType = AdContentType.VIDEO
                }

                data.startsWith("{") -> {
                    adType = AdMarkupType.JSON
                    // If this throws on malformed JSON, the catch has already seen `adType` set to
                    // JSON, while `jsonData` and `dataType` keep their earlier values.
                    jsonData = JSONObject(data)
                    dataType = AdContentType.NORMAL
                }

                else -> {
                    adType = AdMarkupType.MRAID
                    mraidData = data
                    dataType = AdContentType.HTML
                }
            }
        } catch (e: Exception) {
            return
        }
    }

    /**
     * The weak reference may already be cleared, in which case `get()` passes null as the ad
     * object.
     */
    fun fetchPrebidString(adView: WeakReference<Any?>): String? {
        val content = AdObjectFactory
            .create(
                type = AdObjectType.PREBID_STRING,
                requestedClass = BaseNetworkTask::class.java,
                adObject = adView.get(),
                methodRefConfig = config?.playerConfig?.md
            )
        return content?.get()?.responseString
    }

    fun getBundleString(prebidData: Any, key: String): String? {
        val bundle = AdObjectFactory
            .create(
                type = AdObjectType.PREBID_UUID_BUNDLE,
                requestedClass = Bundle::class.java,
                adObject = prebidData,
                methodRefConfig = config?.pUuidConfig?.md
            )
        return bundle?.getString(key)
    }

    /**
     * `key` is used as the field name to read, not as a map key. From that field's Map value, the
     * first entry's value is returned if it is a String. For example, a field holding {"a" to "x"}
     * gives "x", and an empty map gives null.
     */
    fun getUncacheableValue(prebidData: Any, key: String): String? {
        return (AdDataExtractor.extract(
            type = AdObjectType.UNCACHEABLE,
            adObject = prebidData,
            fieldName = key,
            methodRefConfig = config?.pUuidConfig?.md
        )?.value
                as? Map<*, *>)?.toList()?.firstOrNull()?.second as? String
    }

    fun loadConfig() {
        config =
            (AdSdkRegistry.getInstance().getProvider(adnetworkParams.mediatorExtraData.mediatorSdk, adnetworkParams.mediatorExtraData.adFormat) as PrebidBaseConfig).getConfig()
    }
}
