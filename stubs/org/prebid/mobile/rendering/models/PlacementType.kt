// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.rendering.models.PlacementType.
package org.prebid.mobile.rendering.models

enum class PlacementType(val value: Int) {
    UNDEFINED(999),
    IN_BANNER(2),
    IN_ARTICLE(3),
    IN_FEED(4),
}
