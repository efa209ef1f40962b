package p.haeg.adapters

import org.json.JSONObject

/**
 * Turns a network's native ad into the JSON of its assets that the engine reports with the creative: read off the
 * ad itself ([toJson]) or taken from what the ad's metadata extractor already read ([extractJson]).
 */
interface JsonConverter {
    fun toJson(nativeAd: Any): JSONObject?

    fun extractJson(nativeAd: Any, extractor: MetaDataExtractor<*>?): JSONObject?
}
