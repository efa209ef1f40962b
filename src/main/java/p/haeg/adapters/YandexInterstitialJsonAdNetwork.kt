/*
 * Turns a Yandex interstitial's internal data into a small JSON holding description, image and
 * landing page, and records the ad id. loadAdData runs only when the Yandex SDK class is present
 * and the view is an InterstitialAd. It extracts a string through AdDataExtractor2 and passes it
 * to parseAdJson, which finds one ad object by the key names and index in the config. Results live
 * in jsonData and adId, and a non-null jsonData blocks reloading until clearData clears it.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefStringConfigQuanoFenDetails
import com.yandex.mobile.ads.interstitial.InterstitialAd
import java.lang.ref.WeakReference
import org.json.JSONObject

class YandexInterstitialJsonAdNetwork(private val config: YandexInterstitialConfig?) : AbstractAdDataProvider<Any?>() {
    var jsonData: JSONObject? = null
    var adId = ""

    override fun loadAdData(adView: WeakReference<Any>) {
        // Once jsonData is set, even to a partly filled object, loading is skipped.
        if (jsonData != null) return

        // The class check comes before the InterstitialAd cast, so that type is only referenced
        // when the Yandex SDK is on the classpath.
        if (ClassUtils.isClassAvailable("com.yandex.mobile.ads.interstitial.InterstitialAd"))
            (adView.get() as? InterstitialAd)?.let { ad ->
                config?.getAdDataConfig()?.let { dataCfg ->
                    AdDataExtractor2.extract(
                        type = AdObjectType.YANDEX_INTERSTITIAL_DATA,
                        toSearchIn = ad,
                        key = dataCfg.getKey(),
                        methodName = dataCfg.getMd(),
                    )?.getResult()?.let { parseAdJson(it, dataCfg) }
                }
            }
    }

    override fun getAdType(): AdContentType {
        return AdContentType.NORMAL
    }

    override fun getAdId() = adId

    override fun getFormatType() = AdFormatType.INTERSTITIAL_AD_JSON

    override fun getData(): JSONObject? {
        return jsonData
    }

    override fun clearData() {
        jsonData = null
    }


    private fun parseAdJson(data: String, dataCfg: RefStringConfigQuanoFenDetails) {
        try {
            // jsonData is set before parsing, so a failure further on still leaves it non-null,
            // and loadAdData won't retry until clearData.
            jsonData = JSONObject()
            // Path: root, then the object named by getReg, then the array named by getKey, then
            // the element at index getMl; for example, getMl 0 picks the first element.
            val adObj = JSONObject(data).optJSONObject(dataCfg.getReg())
                ?.optJSONArray(dataCfg.getKey())?.optJSONObject(dataCfg.getMl().toInt())
            // adId becomes empty when adObj or its "id" field is missing.
            adId = adObj?.optString("id") ?: ""
            val titleLabel = config?.getUrlConfig()?.getKey()
            val titleValue = config?.getUrlConfig()?.getReg()
            // rawCidRawData holds a "key:value" pair
            val (controlKey, controlValue) = config?.getUrlConfig()?.getRawCidRawData()?.split(":")
                ?.let { it[0] to it[1] } ?: ("" to "")
            config?.getDescriptionConfig()?.let { desc ->
                val descLabel = desc.getKey()
                val descValue = desc.getReg()
                // For "a:b" this gives ("a", "b"). A missing config gives two empty strings, and a
                // string without ":" throws at it[1], which the catch reports.
                val (descControlKey, descControlValue) = desc.getRawCidRawData()?.split(":")
                    ?.let { it[0] to it[1] } ?: ("" to "")
                // Each element of the array named by dataCfg's rawCidRawData is sorted by the
                // value of its descControlKey field.
                adObj?.optJSONArray(dataCfg.getRawCidRawData())?.let { adObjs ->
                    for (i in 0 until adObjs.length()) {
                        adObjs.optJSONObject(i)?.let { adObj ->
                            when (adObj.optString(descControlKey)) {
                                // The when branches are tried in order descLabel, descValue,
                                // controlKey, so when two of them are equal the first one wins.
                                // getString throws on a missing field, which ends the whole parse.
                                descLabel -> jsonData?.put(descLabel, adObj.getString(descControlValue))
                                descValue -> jsonData?.put("description", adObj.getString(descControlValue))
                                controlKey -> {
                                    // The image is read from
                                    // element[descControlValue][controlValue][titleLabel].
                                    val landingPage = adObj.optJSONObject(descControlValue)
                                        ?.optJSONObject(controlValue)?.optString(titleLabel)
                                    jsonData?.put("image", landingPage)
                                }
                            }
                        }
                    }
                }
            }
            // Read from adObj[titleValue][titleLabel]. If any step is missing, the value is null,
            // and org.json's put with a null value removes the key instead of storing it.
            val landingPage = adObj?.optJSONObject(titleValue)?.optString(titleLabel)
            jsonData?.put("landing_page", landingPage)
        }  catch (e: Exception) {
            // Any exception is reported, and jsonData keeps whatever was put before the failure.
            ErrorLogger.report(e)
        }
    }

    override fun destroy() {
    }
}
