/*
 * Defines the zoom settings that DefaultZoomConfig and CustomZoomConfig both provide.
 */
package app.zoom

import android.view.animation.Interpolator

interface ZoomConfig {
    val maxZoomValue: Float
    val endInterpolator: Interpolator
    val isZoomEnabled: Boolean
}
