package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether frame-rate analytics events are sent. Off until the settings turn it on.
 * How many events the monitor keeps between reports comes with it (0: no limit).
 */
class FrameRateAnalyticsParams : FeatureParams("frame_rate_analytics_android") {
    val maxEventsArraySize: Long by parameter("max_events_array_size", 0L)
}
