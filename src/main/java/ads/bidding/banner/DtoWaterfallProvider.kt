/*
 * Converts each custom-event entry of a mediation WaterfallDto into a waterfall entry. The two
 * mappers supply the adapter name and ad type, and user targeting extras are attached when
 * tracking is allowed. Entries whose class name has no adapter are dropped, and the rest keep the
 * DTO order.
 */
package ads.bidding.banner

import ads.analytics2.AdTrackingOptions
import co.`milavia`.bricks.ads.in_house_mediation.waterfall.dto.WaterfallDto
import com.common.models.AdData
import com.miteza.waterfall.WaterfallEntry
import com.miteza.waterfall.impl.WaterfallEntryImpl
import ads.bidding9.AdSize2
import customevents.CustomEventEntry

class DtoWaterfallProvider(
    private val userDataProvider: AdTrackingOptions,
    private val adTypeMapper: BannerAdTypeMapper,
    private val adapterNameMapper: BannerAdapterNameMapper,
) : WaterfallProvider {

    /**
     * Called once per entry, so each AdData is handed its own new map.
     */
    private fun buildUserExtras(): Map<String, Any> {
        return if (userDataProvider.isTrackable) {
            mutableMapOf<String, Any>(
                "USER_SEX" to userDataProvider.category,
                "USER_BIRTHDAY_TIMESTAMP" to userDataProvider.timeoutMs,
            ).apply {
                userDataProvider.location?.let { this["LOCATION_KEY"] = it }
            }
        } else {
            LinkedHashMap<String, Any>()
        }
    }

    private fun toWaterfallEntry(customEventEntry: CustomEventEntry): WaterfallEntry? {
        // Entries without a known adapter are skipped
        val adapterName = adapterNameMapper.getAdapterName(customEventEntry.className).ifEmpty { null } ?: return null
        // The cast on params["name"] throws if the value is a non-String. The ad size is always
        // 320x50 here, whatever the factory's bannerSize is. Revenue is the price divided by 1000,
        // while the entry priority is the raw price; for example, 2000 gives a revenue of 2.
        val adData = AdData.Builder()
            .adapterName(adapterName)
            .tierName(customEventEntry.params["name"] as String?)
            .adType(adTypeMapper.getBannerAdType(customEventEntry.className))
            .serverExtras(customEventEntry.params)
            .localExtras(buildUserExtras())
            .adSize(AdSize2.AD_320x50)
            .revenue(customEventEntry.price / 1000)
            .build()
        return WaterfallEntryImpl(customEventEntry.price, adData)
    }

    override fun createWaterfall(dto: WaterfallDto): Collection<WaterfallEntry> {
        return dto.waterfall
            .mapNotNull { toWaterfallEntry(it) }
    }
}
