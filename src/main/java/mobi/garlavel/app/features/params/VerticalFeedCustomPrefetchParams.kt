package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether the vertical feed uses its own prefetch. Off until the settings turn it on.
 */
class VerticalFeedCustomPrefetchParams : FeatureParams("vertical_feed_custom_prefetch")
