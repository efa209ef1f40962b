package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether video player analytics events are sent. Off until the settings turn it on.
 */
class PlayerAnalyticsParams : FeatureParams("player_analytics_android")
