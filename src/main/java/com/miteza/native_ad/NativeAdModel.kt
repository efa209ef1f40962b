/*
 * Adapts a NativeAd into an AdBaseItem with a random UUID, copying its view type, renderer and
 * event-native fields once at construction.
 */
package com.miteza.native_ad

import ads.nativead.model.AdBaseItem
import ads.nativead.model.AdItemType
import ads.nativead.model.NativeAdRenderer
import java.util.UUID

class NativeAdModel(
    private val id: UUID = UUID.randomUUID(),
    rendererAdType: Int,
    override val ad: NativeAd
) : AdBaseItem {

    override var viewType: Int = rendererAdType
    override val customEvent = ad.baseNativeAd?.eventNative
    private val tierName = customEvent?.tierName
    private val adSourceTypeName = ad.baseNativeAd?.eventNative?.nativeAdSourceType?.fallbackName
    override var renderer: NativeAdRenderer<*> = ad.nativeAdRenderer
    private val itemType: AdItemType = AdItemType.NATIVE_AD_ITEM
    /**
     * True when either the event native reports video or the ad itself does; a null event counts
     * as not video.
     */
    private val hasVideo = (customEvent?.isVideo ?: false) || ad.isVideoAd
}
