// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.api.data.VideoPlacementType and the rendering
// PlacementType it maps to (OpenRTB video placement values).
package org.prebid.mobile.api.data

import org.prebid.mobile.rendering.models.PlacementType

enum class VideoPlacementType(val value: Int) {
    IN_BANNER(2),
    IN_ARTICLE(3),
    IN_FEED(4);

    companion object {
        @JvmStatic
        fun mapToPlacementType(type: VideoPlacementType?): PlacementType = when (type) {
            IN_BANNER -> PlacementType.IN_BANNER
            IN_ARTICLE -> PlacementType.IN_ARTICLE
            IN_FEED -> PlacementType.IN_FEED
            null -> PlacementType.UNDEFINED
        }
    }
}
