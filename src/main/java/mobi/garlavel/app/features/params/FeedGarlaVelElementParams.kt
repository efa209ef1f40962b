package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether the feed shows its own promoted element. Off until the settings turn it on.
 */
class FeedGarlaVelElementParams : FeatureParams("feed_garlavel_element")
