/*
 * Turns a received ad object into normalized ad data. loadAdData takes the object's string form
 * and reads its "adunit" field. It runs that field through ClassUtils.decompress and passes the
 * "ad_markup" object of the first entry in the resulting "ads" array to parseMarkup. parseMarkup
 * chooses one of three branches (native template, video or plain markup) and sets markupType and
 * renderType together. It then fills either data (native, video) or vmMarkup (markup). The getters
 * only reflect parsed values after loadAdData has run, and clearData drops the payloads but keeps
 * the ids and types.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses the ad markup carried in an "adunit" payload into normalized ad data.
 *
 * @property adFormat The ad format the markup was delivered for.
 * @property rawData The string form of the received ad object.
 * @property adId The "id" field of the ad markup.
 */
internal class AdMarkupResponse(val adFormat: AdFormat) : AbstractAdDataProvider<Any>(){
    /**
     * Normalized JSON built by buildNativeData or buildVideoData; it stays null in the markup
     * branch.
     */
    private var data: JSONObject? = null
    override fun getData(): JSONObject? = data
    private var rawData: String? = null
    override fun getRawData(): String? = rawData
    @JvmField
    var adId: String? = null
    /**
     * Set only in the markup branch by parseVmUrl and exposed through getExtraData.
     */
    private var vmMarkup: String? = null
    /**
     * Empty until parseMarkup runs. Once it is non-blank, later loadAdData calls skip parsing
     * entirely, and getAdId returns this value rather than adId.
     */
    var creativeId: String = ""
    /**
     * Both types start as UNKNOWN and stay so when no ad markup is found or parsing fails.
     */
    var markupType = AdContentType.UNKNOWN
    var renderType = AdMarkupType.UNKNOWN

    override fun loadAdData(data: WeakReference<Any>) {
        // If the weak referent has been cleared, Kotlin's nullable toString yields the text
        // "null", which the JSONObject constructor below rejects, so loading just returns.
        val inputString = data.get().toString()
        this.rawData = inputString

        // Parses only while creativeId is still blank, so a successful earlier parse is not
        // repeated.
        if(creativeId.isBlank() && rawData != null){
            try {
                val json = JSONObject(rawData!!)
                val adunit = json.optString("adunit")
                // optString gives "" for a missing "adunit"; the result is parsed as JSON only
                // when it is non-blank.
                val adUnitResp = ClassUtils.decompress(adunit)
                if(!adUnitResp.isNullOrBlank()){
                    val ssp = JSONObject(adUnitResp)
                    val ads = ssp.optJSONArray("ads")
                    if (ads != null && ads.length() != 0){
                        // Only the first ad is used; any further entries are ignored.
                        val ad = ads.optJSONObject(0)
                        val obj = ad?.optJSONObject("ad_markup")
                        if (obj != null){
                            parseMarkup(obj)
                        }
                    }
                }
            }catch (e: Exception){
                // Any exception (malformed JSON or a failure inside ClassUtils) ends loading
                // silently, and fields set before the failure keep their values.
                return
            }
        }

    }

    private fun parseMarkup(obj: JSONObject) {
        // The ids are read first so that every branch below has them set.
        creativeId = obj.optString("creative_id", "")
        adId = obj.optString("id", "")
        // The native check comes first, so a native template that also carries a videoUrl is still
        // treated as native.
        if (obj.optString("template_type", "") == "native"){
            markupType = AdContentType.NORMAL
            renderType = AdMarkupType.JSON
            buildNativeData(obj)
            return
        }

        val videoUrl = obj.optString("videoUrl", "")
        // For example, videoUrl "v.mp4" gives VIDEO/JSON with data built, while a blank or missing
        // one falls to NORMAL/MRAID and parseVmUrl.
        if (videoUrl.isNotBlank()){
            markupType = AdContentType.VIDEO
            buildVideoData(obj,videoUrl)
            renderType = AdMarkupType.JSON
            return
        }else {
            markupType = AdContentType.NORMAL
            renderType = AdMarkupType.MRAID
            parseVmUrl(obj)
        }
    }

    private fun parseVmUrl(obj: JSONObject) {
         // A non-blank vm_url wins over inline markup and is stored as is, without decoding.
         val vmUrl =  obj.optString("vm_url", "")
        if (vmUrl.isNotBlank()){
            vmMarkup = vmUrl
            return
        }
        // optString returns "" for a missing key, so fall back on empty
        val adm = obj.optString("adm").ifEmpty { obj.optString("adMarkup") }
        // The isCompressed flag picks which ClassUtils routine reads the markup; with neither adm
        // nor adMarkup present, vmMarkup stays null.
        if (adm.isNotBlank()){
            vmMarkup = if (obj.optBoolean("isCompressed", false)){
                ClassUtils.decompress(adm)
            }else{
                ClassUtils.decode(adm)
            }
        }
    }

    private fun buildVideoData(obj: JSONObject, videoUrl: String) {

        // landingPage is preferred over clickUrl and iconUrl over icon; when both are missing the
        // value is "".
        val destinationUrl = obj.optString("landingPage").ifEmpty { obj.optString("clickUrl") }
        val iconUrl = obj.optString("iconUrl").ifEmpty { obj.optString("icon") }

        val trackersArray = JSONArray()
        val trackingUrls = obj.optJSONArray("trackingUrls")
        if(trackingUrls != null){
            // Copies each tracking entry in order into a fresh array; optString turns non-string
            // entries into text.
            for (i in 0..<trackingUrls.length()) {
                val url = trackingUrls.optString(i)
                trackersArray.put(url)
            }
        }

        val description = obj.optString("description")

        // Every key is written even when its value is empty, so consumers always find all five.
        val jsonObject = JSONObject()
        jsonObject.put("landingPage", destinationUrl)
        jsonObject.put("videoUrl", videoUrl)
        jsonObject.put("iconUrl", iconUrl)
        jsonObject.put("description", description)
        jsonObject.put("trackers",trackersArray)
        data = jsonObject

    }

    /**
     * Stays UNKNOWN until a successful parse sets renderType.
     */
    override fun getDataFormat(): AdMarkupType {
        return renderType
    }

    override fun release() {

    }

    /**
     * Fallback order: image is APP_ICON url, then MAIN_IMAGE url, then vm_url; destination is
     * CTA_BUTTON_URL, then tpat clickUrl[0], then tpat "download.ctaClick"[0].
     */
    private fun buildNativeData(obj: JSONObject) {
        val templateSettings = obj.optJSONObject("template_settings")
        var  destinationUrl = ""
        var description = ""
        var title = ""
        var imageUrl = ""
        if (templateSettings != null){
            val normal = templateSettings.optJSONObject("normal_replacements")
            if (normal != null){
                title = normal.optString("APP_NAME","")
                description = normal.optString("APP_DESCRIPTION", "")
                destinationUrl = normal.optString("CTA_BUTTON_URL","")
            }
            val cacheable = templateSettings.optJSONObject("cacheable_replacements")
            if (cacheable != null){
                // A missing APP_ICON object or url yields "" through the elvis operator, which
                // lets MAIN_IMAGE be tried next.
                imageUrl = cacheable.optJSONObject("APP_ICON")?.optString("url", "")?:""
                if (imageUrl.isBlank()){
                    imageUrl = cacheable.optJSONObject("MAIN_IMAGE")?.optString("url", "")?:""
                }
            }
        }

        if (imageUrl.isBlank()){
            imageUrl = obj.optString("vm_url", "")
        }

        if (destinationUrl.isBlank()){
            val tpat = obj.optJSONObject("tpat")
            if (tpat != null){
                val clickUrls = tpat.optJSONArray("clickUrl")
                if (clickUrls != null && clickUrls.length() > 0) {
                    destinationUrl = clickUrls.optString(0, "")
                }

                if (destinationUrl.isBlank()){
                    // "download.ctaClick" is read as a single literal key of tpat, not as a nested
                    // path.
                    val ctaClickArray = tpat.optJSONArray("download.ctaClick")
                    if (ctaClickArray != null && ctaClickArray.length() > 0) {
                        destinationUrl = ctaClickArray.optString(0, "")
                    }
                }
            }
        }

        val jo = JSONObject()
        jo.put("landingPage", destinationUrl)
        jo.put("description",description)
        jo.put("title",title)
        // Unlike the other keys, image_link is omitted when no image was found.
        if (imageUrl.isNotBlank()){
            jo.put("image_link",imageUrl)
        }
        data = jo
    }

    override fun getAdType(): AdContentType {
        return markupType
    }

    /**
     * Returns the creative id, not the markup's "id" stored in adId.
     */
    override fun getAdId(): String {
        return creativeId
    }

    override fun getFormatType(): AdFormatType? {
        return when{
            adFormat == AdFormat.NATIVE -> AdFormatType.NATIVE_AD
            // A banner counts as native only when the markup rendered as JSON, so this is
            // meaningful only after loadAdData.
            adFormat == AdFormat.BANNER && renderType == AdMarkupType.JSON  -> AdFormatType.NATIVE_AD
            // Interstitial and rewarded map regardless of renderType; any other format, or a
            // banner not rendered as JSON, yields null.
            adFormat == AdFormat.INTERSTITIAL -> AdFormatType.INTERSTITIAL_AD_JSON
            adFormat == AdFormat.REWARDED -> AdFormatType.REWARDED_AD_JSON
            else -> null
        }
    }

    override fun getExtraData(): String? {
        return vmMarkup
    }

    /**
     * creativeId is kept, so after a successful parse a later loadAdData will not refill what this
     * clears.
     */
    override fun clearData() {
        vmMarkup = null
        data = null
        rawData = null
    }
}
