/*
 * Turns an AppLovin MAX native ad into JSON holding its creative fields and its network, placement
 * and revenue data. extractJson works separately: it takes the extractor's JSON and nests it so an
 * ortb_response.value.native path exists. toJson returns an empty object when the input is not a
 * MaxAd.
 */
package p.haeg.adapters

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAd
import org.json.JSONObject

class MaxNativeAdSerializer : JsonConverter {

    override fun toJson(nativeAd: Any): JSONObject {

        val json = JSONObject()

        (nativeAd as? MaxAd)?.also { ad ->
            ad.nativeAd?.also {
                // The icon key is written only when an icon exists; every native field is missing
                // when nativeAd is null.
                it.icon?.also {
                    json.put("icon", it.uri)
                }
                json.put("advertiser", it.advertiser)
                json.put("body", it.body)
                json.put("callToActionText", it.callToAction)
                json.put("mediaContentAspectRatio", it.mediaContentAspectRatio)
                json.put("title", it.title)
            }
            json.put("dspName", ad.dspName)
            json.put("dspId", ad.dspId)
            json.put("networkName", ad.networkName)
            json.put("networkPlacement", ad.networkPlacement)
            json.put("placement", ad.placement)
            json.put("revenue", ad.revenue)
            json.put("revenuePrecision", ad.revenuePrecision)
            json.put("adReviewCreativeId", ad.adReviewCreativeId)

            // A 320 by 50 ad gives "320x50".
            val size = "${ad.size.width}x${ad.size.height}"
            json.put("size", size)
        }

        return json
    }

    override fun extractJson(
        nativeAd: Any,
        extractor: MetaDataExtractor<*>?
    ): JSONObject? {
        if (extractor != null) {
            val data = (extractor.getData() as? JSONObject)

            if (data != null) {
                return insertIntoNativePath(data)
            }
        }
        // Null when there is no extractor or its data is not a JSONObject.
        return null
    }

    private fun insertIntoNativePath(data: JSONObject): JSONObject {
        try {
            val path = "ortb_response.value.native".split(".")
            var json = data
            // For {"ortb_response":{"value":V}} with no native key, the walk reaches V, then at
            // the last key replaces value with {"native":V}. When ortb_response itself is missing,
            // getJSONObject throws and data comes back unchanged.
            path.forEachIndexed { index, key ->

                if (json.has(key)) {
                    json = json.getJSONObject(key)
                } else {
                    if (index == path.lastIndex) {
                        val root: JSONObject = data.getJSONObject(path[0])
                        root.put(path[1], JSONObject().put(path[2], json))
                    }
                }
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
        // The same object passed in is returned, changed in place when nesting succeeded.
        return data
    }
}
