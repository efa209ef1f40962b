/*
 * Turns Google Mobile Ads native ads into JSON. toJson calls convertNativeAd only for a NativeAd
 * when that class can be loaded, and convertNativeAd copies the text fields, rating, icon URI and
 * image URIs into one object. extractJson ignores the ad and returns the extractor's data when it
 * is a JSONObject.
 */
package p.haeg.adapters

import com.google.android.gms.ads.nativead.NativeAd
import org.json.JSONObject

class NativeAdJsonConverter : JsonConverter {

    override fun toJson(nativeAd: Any): JSONObject? {
        // The availability check runs first; when it fails, && skips the type test and null is
        // returned.
        if (ClassUtils.isClassAvailable("com.google.android.gms.ads.nativead.NativeAd") && nativeAd is NativeAd) {
            return convertNativeAd(nativeAd)
        }
        return null
    }

    fun convertNativeAd(nativeAd: NativeAd): JSONObject? = try {
        val jsonObject = JSONObject()
        // Fields that are null, such as a missing icon, are left out, since org.json's put with a
        // null value removes the key.
        jsonObject.put("icon", nativeAd.icon?.uri)
        jsonObject.put("advertiser", nativeAd.advertiser)
        jsonObject.put("body", nativeAd.body)
        jsonObject.put("callToActionText", nativeAd.callToAction)
        jsonObject.put("headline", nativeAd.headline)
        jsonObject.put("price", nativeAd.price)
        jsonObject.put("starRating", nativeAd.starRating)
        jsonObject.put("store", nativeAd.store)
        // Image URIs are keyed by position, so two images add keys "0" and "1" beside the named
        // fields.
        nativeAd.images.forEachIndexed { index, image ->
            jsonObject.put(index.toString(), image.uri)
        }
        jsonObject
    } catch (e: Exception) {
        ErrorLogger.log(e)
        null
    }

    override fun extractJson(
        nativeAd: Any,
        extractor: MetaDataExtractor<*>?
    ): JSONObject? {
        val extractedData = extractor?.getData()
        return if (extractedData is JSONObject) {
            extractedData
        } else {
            null
        }
    }
}
