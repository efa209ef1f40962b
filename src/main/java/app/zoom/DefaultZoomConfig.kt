/*
 * Sets the baseline zoom values that the no-argument Builder copies: maximum zoom 5 and zoom
 * enabled.
 */
package app.zoom

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

object DefaultZoomConfig : ZoomConfig {
    override val maxZoomValue = 5f
    /**
     * This single interpolator instance is shared by every user of the defaults and by every
     * builder copied from them.
     */
    override val endInterpolator: Interpolator = AccelerateDecelerateInterpolator()
    override val isZoomEnabled = true
}
