/*
 * Pulls creative data out of a BidMachine ad. bindAd records the creative ID and whether the
 * creative is video. For formats other than banner it also looks up the ad markup through
 * DataRefResolver, and falls back to parsing the protobuf rendering extension. Markup that starts
 * with "<?xml" is classed as VAST; otherwise the creative stays MRAID. Callers read the results
 * through getAdType, getCreativeId, getExtraData and isVast.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import com.explorestack.protobuf.adcom.Ad
import io.bidmachine.BidMachineAd
import io.bidmachine.CreativeFormat
import io.bidmachine.protobuf.AdExtension
import java.lang.ref.WeakReference

class BidMachineAdapter(
    private val adFormat: AdFormat,
    private val config: AdConfig2
) : AbstractAdDataProvider<Any>() {

    /**
     * Holds the extracted markup; clearData resets only this field, while creativeId and the two
     * types stay as they were.
     */
    private var mraidSource: String? = null
    /**
     * Empty means no creative has been captured yet; once it is non-blank, bindAd returns at once.
     */
    private var creativeId = ""
    private var renderType = AdContentType.HTML
    private var creativeType = AdMarkupType.MRAID

    override fun bindAd(adView: WeakReference<Any>) {

        // A bind whose auction result yields no creative ID leaves this empty, so a later bindAd
        // tries again.
        if (creativeId.isNotBlank() || !ClassUtils.isPresent("io.bidmachine.BidMachineAd")) {
            return
        }

        (adView.get() as? BidMachineAd<*, *, *, *, *, *>)?.also { bidMachineAd ->

            detectVideoFormat(bidMachineAd)

            // Becomes empty when the auction result or its creativeId is null.
            creativeId = bidMachineAd.auctionResult?.creativeId ?: ""

            // Banners skip markup extraction, so mraidSource stays null and creativeType stays
            // MRAID.
            if (adFormat != AdFormat.BANNER) {
                try {
                    // The let block yields mraidSource, so the protobuf fallback runs both when
                    // the resolver finds nothing and when the map holds no String under the key.
                    DataRefResolver.resolve(
                        dataRefType = AdObjectType.UNCACHEABLE,
                        source = bidMachineAd,
                        parentFieldName = config.uncacheable.key,
                        md = config.uncacheable.md
                    )?.value?.let { uncacheable ->

                        val map = uncacheable as? Map<*, *>
                        // The markup is read from the map under the same key used as the parent
                        // field name.
                        mraidSource = map?.get(config.uncacheable.key) as? String
                        mraidSource?.also {
                            if (it.startsWith("<?xml")) {
                                creativeType = AdMarkupType.VAST
                            }
                        }
                    } ?: extractRenderingSource(bidMachineAd)
                } catch (e: Exception) {
                    // On an exception, fields already set in this call keep their values.
                    ErrorLogger.log(e)
                }
            }
        }
    }

    fun detectVideoFormat(bidMachineAd: BidMachineAd<*, *, *, *, *, *>) {
        if (ClassUtils.isPresent("io.bidmachine.CreativeFormat")) {
            // Only the Video format changes renderType; every other format leaves it HTML.
            if (bidMachineAd.auctionResult?.creativeFormat == CreativeFormat.Video) {
                renderType = AdContentType.VIDEO
            }
        }
    }

    override fun clear() {}

    fun extractRenderingSource(sourceObject: Any) {

        /*
             As MRAID source exists in Extension. In order to extract it, we need to:
                1. parse 'Ad' class via Protobuf in order to get Extension.
                2. parse via Protobuf Extension, phases and ads, where the ad's source is MRAID.
        */
        try {
            if (ClassUtils.isPresent("com.explorestack.protobuf.adcom.Ad") && ClassUtils.isPresent("io.bidmachine.protobuf.AdExtension")) {

                val ad = AdObjectFactory.create(
                    AdObjectType.BID_MACHINE_PROTOBUF_AD, Ad::class.java, sourceObject, 2
                )
                val adExtension = AdObjectFactory.create(
                    AdObjectType.BID_MACHINE_PROTOBUF_AD_EXTENSION,
                    AdExtension::class.java,
                    ad,
                    1
                )
                val mAdExtension = AdExtension.parseFrom(adExtension?.toByteArray())

                mAdExtension?.let {
                    // Only the first ad of each phase is checked, and a later phase named mraid
                    // overwrites an earlier match.
                    it.renderingConfiguration?.phasesList?.forEach {
                        val phase = it?.takeIf { it.adsList != null }
                        val adComponent = phase?.adsList?.get(0)

                        adComponent?.let {
                            if (it.name == "mraid") {
                                mraidSource = it.source
                            }
                        }
                    }
                }
                mraidSource?.let {
                    // Uses the same "<?xml" test as bindAd, but here it also sets MRAID explicitly
                    // when the test fails.
                    creativeType = if (it.startsWith("<?xml")) {
                        AdMarkupType.VAST
                    } else AdMarkupType.MRAID
                    return
                }

            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun getAdType(): AdContentType {
        return renderType
    }

    override fun getCreativeId(): String {
        return creativeId
    }

    override fun getExtraData(): String? {
        return mraidSource
    }

    override fun clearData() {
        mraidSource = null
    }

    fun isVast(): Boolean {
        return creativeType == AdMarkupType.VAST
    }

    /**
     * Always null; the markup is exposed through getExtraData instead.
     */
    override fun getData(): Nothing? {
        return null
    }

}
