/*
 * Mutable Room row holding optional embedded limits, two position counters that default to zero,
 * and an ad flag.
 */
package gallery.state3

import androidx.room.Embedded

data class PositionCacheEntity(
    @Embedded var welraTecLimitsEntry: WelraTecLimitsEntry? = null,
    var currentPosition: Int = 0,
    var currentPositionNoAd: Int = 0,
    var isAd: Boolean = false,
)
