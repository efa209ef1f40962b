package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether push analytics carry the push image's URL. Off until the settings turn it on.
 */
class PushImageUrlAnalyticsParams : FeatureParams("push_image_url_analytics")
