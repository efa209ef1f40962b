/*
 * Pulls a rewarded creative out of a Yandex RewardedAd through AdDataExtractor2 and searches the
 * returned JSON for a Base64 encoded VAST document. resolveAdData needs the Yandex class on the
 * classpath, the ad object and config.dataConfig. It hands the result to parseResponse, which also
 * needs config.internalDataConfig. A decoded VAST keeps format at VAST, and getData returns the
 * XML. When reports are found but none yields a VAST, the full response is kept instead, and
 * format, getData and getFormatType switch to JSON.
 */
package p.haeg.adapters

import android.util.Base64

import com.mibefen.sdk.configuration.model.quanofen.RefStringConfigQuanoFenDetails
import com.yandex.mobile.ads.rewarded.RewardedAd

import java.lang.ref.WeakReference

import org.json.JSONObject

class YandexRewardedDataSource(val config: YandexRewardedConfig?) :
    AbstractAdDataProvider<Any>() {

    private var vastXml: String? = null
    private var jsonData: JSONObject? = null
    private var adId: String = ""
    private var format: CreativeRenderType = CreativeRenderType.VAST

    override fun resolveAdData(adView: WeakReference<Any>) {
        // Once a VAST is held, further calls do nothing until clearData resets it. A JSON fallback
        // leaves vastXml null, so extraction runs again on the next call.
        if (vastXml.isNullOrBlank() && ClassUtils.isClassAvailable("com.yandex.mobile.ads.rewarded.RewardedAd")) {
            (adView.get() as? RewardedAd)?.let { rewardedObject ->
                config?.dataConfig?.let { refString ->
                    val extractedData =
                        AdDataExtractor2.extract(
                            AdObjectType.YANDEX_REWARDED_DATA,
                            rewardedObject,
                            refString.getKey(),
                            refString.getMd()
                        )
                    extractedData?.getResult()?.let {
                        parseResponse(it, refString)
                    }
                }
            }
        }
    }

    fun parseResponse(data: String, cfg: RefStringConfigQuanoFenDetails) {
        try {
            config?.internalDataConfig?.let {
                // cfg is the data config and it is the internal one. Each of it's two strings
                // splits on ':' into a pair: with reg "v1:b" and raw-data "k:a", a report whose k
                // equals v1 yields the value at a, then b, then key. A string without ':' makes
                // get(1) throw into the outer catch.
                val reportRegex = it.getReg()?.split(":")
                val internalData = it.getRawCidRawData()?.split(":")
                val rawKey = internalData?.get(0) ?: ""
                val rawValueOuter = (internalData?.get(1)) ?: ""

                //reg key part
                val regKey = reportRegex?.get(0) ?: ""
                val regValueOuter = reportRegex?.get(1) ?: ""
                val adUnitArray = JSONObject(data)
                    .optJSONObject(cfg.getReg())
                    ?.optJSONArray(cfg.getKey())
                // The unit is picked by following data to the cfg reg object, then the cfg key
                // array, then index cfg ml. A missing level leaves adId empty and skips the
                // reports.
                val element =
                    if ((adUnitArray != null))
                        adUnitArray.optJSONObject(cfg.getMl().toInt())
                    else null
                adId = element?.optString("id") ?: ""
                element?.optJSONArray(cfg.getRawCidRawData())?.let { reportsArray ->

                    for (i in 0 until reportsArray.length()) {
                        try {
                            val reportObject = reportsArray.optJSONObject(i)
                            reportObject?.let { nnReport ->
                                val outerReport =
                                    nnReport.optString(rawKey) == regKey
                                if (outerReport) {
                                    val encodedVast = nnReport.optJSONObject(
                                        rawValueOuter
                                    )?.optJSONObject(regValueOuter)?.optString(it.getKey())
                                        ?: nnReport.optJSONObject(rawValueOuter)?.optJSONObject(
                                            regValueOuter
                                        )?.optString(it.getKey())
                                    // A decode error is caught per report and logged, and the loop
                                    // moves on to the next report.
                                    val decodedBytes = Base64.decode(encodedVast, Base64.DEFAULT)
                                    vastXml = String(decodedBytes, Charsets.UTF_8)
                                    format = CreativeRenderType.VAST
                                }
                            }
                        } catch (e: Exception) {
                            ErrorLogger.a(e)
                        }
                        // No VAST decoded: fall back to the raw JSON response
                        if (vastXml == null) {
                            // This check runs after every report, so a later decoded VAST switches
                            // format back to VAST, and JSON stands only if no report decoded.
                            format = CreativeRenderType.JSON
                            jsonData = JSONObject(data)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ErrorLogger.a(e)
        }
    }

    override fun getAdType(): AdContentType {
        return AdContentType.VIDEO
    }

    override fun getAdId(): String {
        return adId
    }

    override fun getFormatType(): AdFormatType? {
        return if (isJsonFormat()) AdFormatType.REWARDED_AD_JSON else AdFormatType.REWARDED_AD_VAST
    }

    override fun getData(): Any? {
        return if (format == CreativeRenderType.JSON) jsonData else vastXml
    }

    override fun clearData() {
        // Only vastXml is reset, which lets resolveAdData run again.
        vastXml = null
    }

    override fun release() {
    }

    fun isJsonFormat(): Boolean {
        return format == CreativeRenderType.JSON
    }
}
