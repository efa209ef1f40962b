/*
 * Builds custom zoom settings. The Builder starts from an existing ZoomConfig, or from
 * DefaultZoomConfig when given none. It copies all three values and lets only the enabled flag be
 * changed before build. The constructor is private, so instances come only from the Builder.
 */
package app.zoom

import android.view.animation.Interpolator

class CustomZoomConfig private constructor(
    override val maxZoomValue: Float,
    override val endInterpolator: Interpolator,
    override val isZoomEnabled: Boolean
) : ZoomConfig {

    @Suppress("PropertyName")
    class Builder(config: ZoomConfig) {
        private var maxZoom: Float = config.maxZoomValue
        private var interpolator: Interpolator = config.endInterpolator
        private var _isZoomEnabled: Boolean = config.isZoomEnabled

        constructor() : this(DefaultZoomConfig)

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several configs.
         */
        fun build(): ZoomConfig {
            return CustomZoomConfig(
                maxZoomValue = maxZoom,
                endInterpolator = interpolator,
                isZoomEnabled = _isZoomEnabled
            )
        }

        /**
         * The argument is stored as the enabled flag unchanged: passing true enables zoom and
         * false disables it.
         */
        fun setZoomEnabled(disable: Boolean): Builder {
            _isZoomEnabled = disable
            return this
        }

    }
}
