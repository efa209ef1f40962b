package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether battery-level analytics events are sent. Off until the settings turn it on.
 */
class BatteryAnalyticsParams : FeatureParams("battery_analytics_android")
