package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether pinned posts are shown in the feeds. Off until the settings turn it on.
 */
class PinnedMemesParams : FeatureParams("pinned_memes_android")
