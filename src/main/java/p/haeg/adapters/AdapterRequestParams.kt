package p.haeg.adapters

import android.os.Build
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.UUID
import org.json.JSONObject

/**
 * What an adapter hands the engine about one impression once it has read the creative out of the network's ad
 * object: the creative id, the format, which mediation served it from which network, and the revenue data. Each
 * impression gets its own id. [getBaseNewEventsData] wraps a report body in the fields every report carries.
 */
class AdapterRequestParams(val creativeId: String?, val adObject: Any?) {
    var impressionUuid: UUID = UUID.randomUUID()
    var adFormat: AdFormat = AdFormat.BANNER
    var mediationSdk: AdSdk = AdSdk.NONE
    var adNetworkSdk: AdSdk = AdSdk.NONE
    var revenueData: JSONObject? = null

    /** The ad's tag and creative HTML as the network holds them (either may be Base64), for the enrichers. */
    var tag: String? = null
    var html: String? = null

    /** Params of a request that concerns no impression (config and A/B test requests). */
    constructor(@Suppress("UNUSED_PARAMETER") sessionOnly: Boolean) : this(null, null)

    fun getBaseNewEventsData(
        withDevice: Boolean,
        withImpression: Boolean,
        withNetworks: Boolean,
        type: String,
        data: JSONObject,
    ): JSONObject = JSONObject().apply {
        put("session_id", GlobalParamsConfig.sessionUuid.toString())
        put("sdk_ver", SDK_VERSION)
        put("type", type)
        put("ts", System.currentTimeMillis())
        if (withDevice) {
            put("device", JSONObject().put("model", "${Build.MANUFACTURER} ${Build.MODEL}").put("os", Build.VERSION.RELEASE))
        }
        if (withImpression) {
            put("imp_id", impressionUuid.toString())
            put("creative_id", creativeId)
            put("padf", adFormat.id)
        }
        if (withNetworks) {
            put("mediation", mediationSdk.id)
            put("ad_network", adNetworkSdk.id)
        }
        put("data", data)
    }

    companion object {
        const val SDK_VERSION = "2.28.0"
    }
}
