/*
 * Turns each custom-event entry of a WaterfallDto into a priced WaterfallEntry. createWaterfall
 * walks the dto's entries in order. createEntry resolves the adapter name through
 * AdapterNameMapper and the mediation source through NativeAdTypeMapper. buildExtras attaches
 * local extras with the source, the aspect-ratio flag and, when tracking is allowed, user data.
 */
package garroza

import co.`milavia`.bricks.ads.in_house_mediation.waterfall.dto.WaterfallDto
import ads.fullscreen.FullScreenNativeConfig as FullscreenNativeConfig
import ads.analytics2.AdTrackingOptions
import ads.nativead.model.AdSourceType
import customevents.CustomEventEntry
import com.common.models.AdData
import com.miteza.waterfall.WaterfallEntry
import com.miteza.waterfall.impl.WaterfallEntryImpl
import javax.inject.Inject

/**
 * Creates WaterfallEntry from WaterfallDto
 * @param userDataProvider provides user data, e.g - birthdate, gender
 * @param nativeAdSourceType provides ad source type
 * @param adTypeMapper maps native type cf to ad type
 * @param adapterNameMapper maps native type cf to adapter name
 * @param fullscreenNativeConfig provides setting for fullscreen ad, e.g aspect ratio
 */
class GarroZaDtoMapper @Inject constructor(
    private val userDataProvider: AdTrackingOptions,
    private val nativeAdSourceType: AdSourceType,
    private val adTypeMapper: NativeAdTypeMapper,
    private val adapterNameMapper: AdapterNameMapper,
    private val fullscreenNativeConfig: FullscreenNativeConfig
) : WaterfallProvider
{

    // A new map is built on each call, so no two entries share one mutable extras instance.
    private fun buildExtras(): Map<String, Any>
    {
        val extrasMap: MutableMap<String, Any> = LinkedHashMap()
        extrasMap["NATIVE_AD_SOURCE"] = nativeAdSourceType
        extrasMap["ASPECT_RATIO"] = fullscreenNativeConfig.isAspectRatioEnabled
        // User fields are added only for trackable users; otherwise the map holds just the two
        // keys above.
        if (userDataProvider.isTrackable)
        {
            extrasMap["USER_SEX"] = userDataProvider.category
            extrasMap["USER_BIRTHDAY_TIMESTAMP"] = userDataProvider.timeoutMs
            // A null location leaves LOCATION_KEY out, since the map's values are non-null Any.
            userDataProvider.location?.let {
                extrasMap["LOCATION_KEY"] = it
            }
        }
        return extrasMap
    }

    private fun createEntry(customEvent: CustomEventEntry): WaterfallEntry?
    {
        val adapterName = adapterNameMapper.toAdapterName(customEvent.className).takeIf { it.isNotEmpty() }
            ?: return null

        // The entry's price is kept whole for ordering, while impressionRevenue is the price
        // divided by 1000, e.g. 2500 gives 2.5.
        return WaterfallEntryImpl(
            customEvent.price,
            AdData.Builder()
                .adapterName(adapterName)
                .name(customEvent.params["name"] as String?)
                .mediationSource(adTypeMapper.toNativeAdType(customEvent.className))
                .impressionRevenue(customEvent.price / 1000)
                .serverExtras(customEvent.params)
                .localExtras(buildExtras())
                .build()
        )
    }

    override fun createWaterfall(dto: WaterfallDto): Collection<WaterfallEntry>
    {
        val createdEntries: MutableList<WaterfallEntry> = ArrayList()
        // Output keeps the dto's order minus dropped entries, and an empty dto waterfall yields an
        // empty list.
        for (customEventEntry in dto.waterfall)
        {
            val createdEntry = createEntry(customEventEntry)
            if (createdEntry != null)
            {
                createdEntries.add(createdEntry)
            }
        }
        return createdEntries
    }

    companion object
    {
    }
}
