package mobi.garlavel.data.entity_new

import androidx.room.Embedded

/**
 * A stored avatar: the picture, its background colour while loading and its thumbs.
 */
class Photo {
    var url: String? = null
    var bgColor: String? = null
    @Embedded(prefix = "user_thumb") var thumb: PhotoThumbnails? = null
}
