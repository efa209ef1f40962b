package p.haeg.adapters

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

/**
 * The common type of the per-format config parsers: each reads its section ([formatName]) out of a network's
 * config JSON; [hasFormatSection] tells whether the server config had one.
 */
abstract class BaseAdConfig(jsonConfig: JSONObject?, adFormat: String?) {
    val formatName: String? = adFormat
    val hasFormatSection: Boolean = adFormat != null && jsonConfig?.optJSONObject(adFormat) != null
}

/**
 * A mediation's config for one format: [configJson] (also read as [apiRawResponse]) is its section of the
 * mediation's JSON. Parsing runs from the constructor through [onConfigUpdated], which calls [parseConfig];
 * subclasses add their own details in either.
 */
abstract class BaseMediatorConfig(jsonConfig: JSONObject?, adFormat: String) {
    protected val gson: Gson = GsonBuilder().create()
    var configJson: JSONObject? = jsonConfig?.optJSONObject(adFormat)
        private set
    val apiRawResponse: JSONObject? get() = configJson

    init {
        @Suppress("LeakingThis")
        onConfigUpdated()
    }

    open fun onConfigUpdated() {
        parseConfig()
    }

    open fun parseConfig() {}
}
