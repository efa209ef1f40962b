/*
 * Describes a request whose URL joins an API base and an endpoint. Both are read from ahConfig
 * with built-in defaults and prefixed with "https:". The base payload is new-events data in json
 * form, built from PimpData.collect().
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.pimp.PimpData
import com.mibefen.sdk.engine.AdSdk
import org.json.JSONObject

class PimpDataRequest<T> : BaseRequest<T>() {

    override val pimpUrl: String
        get() = "https:" + ahConfig.ahConfigInstance.getProtocolReplaceableValue("apiUrl", "//gw.sdkhost.example/api/") + ahConfig.ahConfigInstance.getProtocolReplaceableValue("pimpEndpoint", "v1/sdkpimp")

    override val baseParams: JSONObject
        get() = AdapterRequestParams(null as String?, null as AdSdk?).getBaseNewEventsData(
            true,
            false,
            false,
            "json",
            PimpData.collect()
        )
}
