/*
 * Pulls the creative ID and either VAST or HTML markup out of a Bigo Ad object and exposes them
 * through the provider getters. Banners go straight to the HTML lookup. Other formats try VAST
 * first and fall back to HTML. Each successful lookup also sets mediaType and renderType, and
 * those fields decide whether later extractCreative calls return early. clearData drops only the
 * markup strings.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import sg.bigo.ads.api.Ad

class BigoCreativeExtractor(
    private val adFormat: AdFormat,
    private val config: BaseMediatorConfig,
    private val dataRefProvider: DataRefProvider
) : AbstractAdDataProvider<Any>() {

    private var creativeId = ""
    private var vastData: String? = null
    private var htmlData: String? = null
    private var mediaType = AdContentType.UNKNOWN
    private var renderType = AdMarkupType.UNKNOWN

    override fun extractCreative(adView: WeakReference<Any?>) {
        // mediaType and renderType only leave UNKNOWN after non-blank markup was found. A blank
        // creativeId therefore keeps extraction running on every call.
        if (creativeId.isNotBlank() && mediaType != AdContentType.UNKNOWN && renderType != AdMarkupType.UNKNOWN)
            return

        // A cleared weak reference means the ad is gone, so nothing is extracted and earlier state
        // is kept.
        adView.get() ?: return
        ClassUtils.checkClass("sg.bigo.ads.api.Ad")
        (adView.get() as? Ad)?.let { ad: Ad ->
            creativeId = ad.creativeId ?: ""
            when (adFormat) {
                AdFormat.BANNER -> tryHtmlCreative(ad)
                else -> {
                    val found = tryVastCreative(ad)
                    if (!found) {
                        tryHtmlCreative(ad)
                    }
                }
            }
        }
    }

    override fun onDetach() {}

    private fun tryVastCreative(ad: Ad): Boolean {
        vastData = fetchCreativeData(
            dataRefProvider.vastRef, ad, config.vastData.key, config.vastData.md.toInt()
        )

        // A null or blank result counts as not found and leaves both type fields unchanged.
        return (vastData?.isNotBlank() == true).also {
            if (it) {
                mediaType = AdContentType.VIDEO
                renderType = AdMarkupType.VAST
            }
        }
    }

    private fun tryHtmlCreative(ad: Ad): Boolean {
        htmlData = fetchCreativeData(
            dataRefProvider.dataRef, ad, config.data.key, config.data.md.toInt()
        )

        // Nothing found under the key, retry with the reg entry
        if (htmlData.isNullOrBlank()) {
            htmlData = fetchCreativeData(
                dataRefProvider.dataRef, ad, config.data.reg, config.data.md.toInt()
            )
        }

        return (htmlData?.isNotBlank() == true).also {
            if (it) {
                mediaType = AdContentType.HTML
                renderType = AdMarkupType.MRAID
            }
        }
    }

    private fun fetchCreativeData(
        dataRefProvider: AdObjectType?,
        ad: Ad,
        creativeData: String?,
        md: Int
    ): String? {
        // Yields null when the extractor finds nothing or the found entry has a null value.
        return AdDataExtractor2.extract(dataRefProvider, ad, creativeData, md)?.value
    }

    /**
     * creativeId, mediaType and renderType keep their values, so the early-return check in
     * extractCreative still holds afterwards.
     */
    override fun clearData() {
        vastData = null
        htmlData = null
    }

    override fun getData() = null

    override fun getExtraData(): String? = htmlData

    /**
     * Reports REWARDED_AD_VAST whatever adFormat is and whichever markup was found.
     */
    override fun getFormatType() = AdFormatType.REWARDED_AD_VAST

    override fun getDataFormat(): AdMarkupType? = renderType

    override fun getAdType(): AdContentType? = mediaType

    override fun getCreativeId(): String? = creativeId

    /**
     * Returns the VAST markup string. It is null when only HTML was found or after clearData.
     */
    override fun getAdUnitId(): String? = vastData
}
