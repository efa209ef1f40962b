package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether low-memory analytics events are sent. Off until the settings turn it on.
 */
class LowMemoryAnalyticsParams : FeatureParams("low_memory_analytics_android")
