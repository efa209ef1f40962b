package garroza

import co.`milavia`.bricks.ads.in_house_mediation.waterfall.dto.WaterfallDto
import app.waterfall.WaterfallQueue
import ads.waterfall2.BiddingEntryProvider
import ads.waterfall2.WinnerEntrySelector
import bidding.keywords.NativeKeywords
import waterfall.Waterfall
import timber.log.Timber

/**
 * Builds native waterfall
 * @param nativeAdKeywordsMapper maps keywords to WaterfallEntry
 * @param garroZaDtoMapper maps WaterfallDto to WaterfallEntry
 * @param applovinEntryProvider provides the entry for applovin
 * @param ironSourceEntryProvider provides the entry for ironsource
 */
class GarroZaBuilder(
    private val nativeAdKeywordsMapper: NativeKeywordsEntryMapper,
    private val garroZaDtoMapper: WaterfallProvider,
    private val applovinEntryProvider: BiddingEntryProvider,
    private val ironSourceEntryProvider: WinnerEntrySelector,
    private val isSafetyAdEnabled: Boolean,
    private val isMediationDisabled: Boolean,
    private val logTag: String
)
{
    /**
     * Created waterfall:
     * 1. entry from keywords
     * 2. entry from applovin provider
     * 3. entry from ironsource provider
     * 4. entries from dto
     * If safety ad is enabled or mediation is disabled, only the entry from keywords is added
     * @return created WaterfallQueue
     */
    fun createGarroZa(
        keywords: NativeKeywords,
        dto: WaterfallDto
    ): Waterfall
    {
        val waterfall = WaterfallQueue {
            // Built once and passed to both bidding providers, even when it is null.
            val waterfallEntry = nativeAdKeywordsMapper.createEntry(keywords.winnerKeywordsData)
            // Either flag limits the waterfall to the keywords entry, so it can end up empty.
            if (isSafetyAdEnabled || isMediationDisabled)
            {
                if (waterfallEntry != null)
                {
                    add(waterfallEntry)
                }
            } else
            {
                // entry from keywords
                if (waterfallEntry != null)
                {
                    // Entries are queued in a fixed order: keywords, applovin, ironsource, then
                    // dto entries.
                    add(waterfallEntry)
                }

                // applovin
                val bargainEntry = applovinEntryProvider.selectEntry(waterfallEntry)
                // A null result from a provider just skips that slot.
                if (bargainEntry != null)
                {
                    add(bargainEntry)
                }

                // ironsource
                val entry = ironSourceEntryProvider.pickWinner(waterfallEntry)
                if (entry != null)
                {
                    add(entry)
                }

                // waterfall from dto
                val waterfallFromDto = garroZaDtoMapper.createWaterfall(dto)
                // Dto entries always come last, after any bidding entries.
                addAll(waterfallFromDto)
            }
        }
        // Logged on every call, including when the waterfall is empty.
        Timber.tag(logTag).d("Created Native = %s", waterfall.toDebugString())

        return waterfall
    }
}
