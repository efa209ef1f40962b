/*
 * Builds the POST request that reports lifetime-value ad data. The URL is assembled from two
 * config values, each with a default, and prefixed with the scheme. The body wraps the session
 * metadata, the ad count, a schema version and the ads as a JSON array in the base event payload.
 * A Gson serializer registered for the raw List class removes, from each serialized object, any
 * field whose value is -1 or an empty array.
 */
package com.mibefen.sdk.network.endpoints

import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd
import com.mibefen.sdk.engine.features.ltv.LtvAd
import com.mibefen.sdk.engine.features.ltv.LtvMetaData
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONObject
import p.haeg.adapters.AdapterRequestParams
import p.haeg.adapters.AhConfig
import p.haeg.adapters.BaseRequest

class LtvEndpoint<T>(
    val ltvMetaData: LtvMetaData,
    val ltvAds: List<LtvAd>,
) :
    BaseRequest<T>() {

    /**
     * The apiUrl value starts with "//", so prefixing "https:" gives a full URL, and the endpoint
     * path is appended directly after it.
     */
    override val url: String
        get() =
            "https:${AhConfig.blockListHolder.getString("apiUrl", "//gw.ltv-host.example/api/")}${AhConfig.blockListHolder.getString(
                "ltvEndpoint",
                "v1/sdkltv"
            )}"

    override val postData: JSONObject
        get() {
            // A new Gson instance is built on every read, so each access serializes the current
            // ltvAds again.
            val gson = GsonBuilder()
                .registerTypeAdapter(List::class.java, createAdSerializer()).create()
            val actionsAsJson: JsonElement =
                gson.toJsonTree(ltvAds, object : TypeToken<List<LtvAd>>() {}.type)

            // The "ads" JSON is parsed again from Gson's string form, because JSONObject takes
            // org.json types rather than Gson elements.
            return AdapterRequestParams(null, null).getBaseNewEventsData(false, false, false, "json", JSONObject().apply {
                put("start_session", ltvMetaData.start_session)
                put("end_session", ltvMetaData.end_session)
                put("duration", ltvMetaData.duration)
                put("threshold_time", ltvMetaData.threshold_time)
                // Counts every entry in ltvAds, whatever fields are dropped later.
                put("number_of_ads", ltvAds.size)
                put("schema_ver", "1.0.0")
                put("ads", JSONArray(actionsAsJson.toString()))
            })
        }

    fun createAdSerializer() = JsonSerializer<List<AbNormalAd>> { src, typeOfSrc, context ->
        serializeWithoutEmptyValues(src, typeOfSrc, context)
    }

    companion object {
        // Matches entries whose value is a -1 number or an empty array
        private object EmptyValueFilter : (MutableMap.MutableEntry<String, JsonElement>) -> Boolean {
            override fun invoke(entry: MutableMap.MutableEntry<String, JsonElement>): Boolean {
                return if (entry.value is JsonPrimitive
                    && (entry.value as JsonPrimitive).isNumber
                ) {
                    when (val number = entry.value.asNumber) {
                        is Int -> {
                            number == -1
                        }

                        is Long -> {
                            number == -1L
                        }

                        else -> false
                    }
                } else if (entry.value is JsonArray) {
                    (entry.value as JsonArray).size() == 0
                } else false
            }

        }

        /**
         * typeOfSrc is unused. Each array element must be a JSON object, or asJsonObject throws.
         * Entries are removed through entrySet, which is backed by the object's member map, so the
         * returned element itself is changed.
         */
        private fun serializeWithoutEmptyValues(
            src: List<*>,
            typeOfSrc: Type?,
            context: JsonSerializationContext
        ): JsonElement {
            val jsonElement = context.serialize(src)
            for (jsonElement2 in jsonElement.asJsonArray) {
                val entrySet = jsonElement2.asJsonObject.entrySet()
                entrySet.removeAll(EmptyValueFilter)
            }
            return jsonElement
        }
    }
}
