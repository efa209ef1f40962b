/*
 * Assembles a banner waterfall from the winning keywords bid, the other bidding sources and the
 * configured mediation waterfall. buildWaterfall hands a WaterfallQueue to fillWaterfall. That
 * method adds the keywords entry and, unless safety ads are enabled or mediation is disabled, then
 * the entries from applovinEntryProvider and ironSourceEntryProvider and the DTO entries, in that
 * order.
 */
package ads.bidding.banner

import timber.log.Timber
import ads.bidding9.AdSize2
import ads.waterfall2.BiddingEntryProvider
import ads.waterfall2.WinnerEntrySelector
import app.waterfall.WaterfallQueue
import bidding.keywords.BannerKeywords
import co.`milavia`.bricks.ads.in_house_mediation.waterfall.dto.WaterfallDto
import com.miteza.waterfall.WaterfallEntry
import waterfall.Waterfall
import java.util.Queue

class BannerWaterfactory(
    private val bannerKeywordsMapper: BannerKeywordsMapper,
    private val bannerWaterfallDtoMapper: WaterfallProvider,
    private val applovinEntryProvider: BiddingEntryProvider,
    private val ironSourceEntryProvider: WinnerEntrySelector,
    private val isSafetyAdEnabled: Boolean,
    private val isMediationDisabled: Boolean,
    private val bannerSize: AdSize2,
) {

    private fun fillWaterfall(
        bannerKeywords: BannerKeywords,
        dto: WaterfallDto,
        contentMappingUrls: List<String>,
        target: Queue<WaterfallEntry>,
    ) {
        // This entry may be null; both selectors below still receive it.
        val adxBannerProvider = bannerKeywordsMapper.createWaterfallEntry(bannerKeywords.winnerKeywordsData, bannerSize)?.also {
            attachContentUrls(it, contentMappingUrls)
        }

        if (isSafetyAdEnabled || isMediationDisabled) {
            // Only the keywords entry is used
            adxBannerProvider?.let { target.add(it) }
        } else {
            adxBannerProvider?.let { target.add(it) }

            val applovinBannerProvider = applovinEntryProvider.selectEntry(adxBannerProvider)?.also {
                attachContentUrls(it, contentMappingUrls)
            }
            applovinBannerProvider?.let {
                target.add(it)
            }

            // ironsource demand
            val ironSourceBannerProvider = ironSourceEntryProvider.pickWinner(adxBannerProvider)
            // This entry is added as returned, without a call to attachContentUrls.
            ironSourceBannerProvider?.let { target.add(it) }

            // entries from the mediation waterfall config
            val dtoBannerAdapters = bannerWaterfallDtoMapper.createWaterfall(dto).onEach {
                attachContentUrls(it, contentMappingUrls)
            }
            target.addAll(dtoBannerAdapters)
        }
    }

    /**
     * Skips an empty URL list or a null entry; when the entry has no AdData or local extras, the
     * ?. chain does nothing.
     */
    private fun attachContentUrls(entry: WaterfallEntry?, contentMappingUrls: List<String>) {
        if (contentMappingUrls.isEmpty() || entry == null) return
        entry.adData?.localExtras?.put("ADMOB_CONTENT_MAPPING_URLS", contentMappingUrls)
    }

    fun buildWaterfall(
        bannerKeywords: BannerKeywords,
        dto: WaterfallDto,
        contentUrls: List<String>,
    ): Waterfall {
        // The lambda runs with the queue as receiver, so fillWaterfall fills the same queue that
        // is returned and logged.
        return WaterfallQueue {
            fillWaterfall(bannerKeywords, dto, contentUrls, this)
        }.also {
            Timber.tag("AdsTagGeneral").d("Created = %s", it.toDebugString())
        }
    }

    fun getBannerSize(): AdSize2 {
        return bannerSize
    }
}
