package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether frame-rate analytics events are sent. Off until the settings turn it on.
 */
class FrameRateAnalyticsParams : FeatureParams("frame_rate_analytics_android")
