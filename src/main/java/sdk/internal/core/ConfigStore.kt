package sdk.internal.core

import android.content.Context
import org.json.JSONObject

/**
 * The SDK configuration as last stored on the device (the preferences file the storage uses, key "config_js");
 * an app that never received one gets an empty configuration.
 */
class ConfigStore(val json: JSONObject) {

    fun getString(key: String, defaultValue: String): String = json.optString(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = json.optBoolean(key, defaultValue)

    companion object {
        const val KEY = "config_js"

        @JvmStatic
        fun from(context: Context): ConfigStore {
            val stored = context.getSharedPreferences("com_geoedge_storage", Context.MODE_PRIVATE).getString(KEY, null)
            return ConfigStore(stored?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject())
        }
    }
}
