package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether pinned posts are shown in the feeds, and how many posts a profile may
 * pin. Off until the settings turn it on.
 */
class PinnedMemesParams : FeatureParams("pinned_memes_android") {
    val maxMemes: Long by parameter("max_memes", 3L)
}
