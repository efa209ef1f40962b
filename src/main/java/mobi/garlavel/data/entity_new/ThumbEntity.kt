package mobi.garlavel.data.entity_new

import androidx.room.Embedded

/**
 * The stored preview images of a post, so a cached feed can draw its thumbs offline.
 */
class ThumbEntity {
    var url: String? = null
    var largeUrl: String? = null
    var webpUrl: String? = null
    var largeWebpUrl: String? = null
    var proportionalUrl: String? = null
    var proportionalWebpUrl: String? = null
    @Embedded(prefix = "proportional_size") var proportionalSize: MemeExperienceSize? = null
}
