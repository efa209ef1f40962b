// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.configuration.AdUnitConfiguration: an ad unit's config id,
// sizes and placement as the app sets them.
package org.prebid.mobile.configuration

import org.prebid.mobile.AdSize
import org.prebid.mobile.rendering.models.PlacementType

class AdUnitConfiguration {
    var configId: String = ""
    val sizes: MutableList<AdSize> = mutableListOf()
    var placementType: PlacementType = PlacementType.UNDEFINED
        private set
    var isOriginalAdUnit: Boolean = false
        private set

    fun setPlacementType(type: PlacementType) {
        placementType = type
    }

    fun setIsOriginalAdUnit(original: Boolean) {
        isOriginalAdUnit = original
    }

    var isMuted: Boolean = false
        private set
    /** Whether a loaded ad shows by itself; the app turns it off to show it when bound. */
    private var autoDisplayOnLoad: Boolean = true

    fun setIsMuted(muted: Boolean) {
        isMuted = muted
    }

    fun setAutoDisplayOnLoad(autoDisplay: Boolean) {
        autoDisplayOnLoad = autoDisplay
    }
}
