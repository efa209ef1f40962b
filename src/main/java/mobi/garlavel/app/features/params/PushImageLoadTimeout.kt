package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether a push waits for its image only for a bounded time. Off until the settings turn it on.
 */
class PushImageLoadTimeout : FeatureParams("push_image_load_timeout")
