package mobi.garlavel.data.entity_new

/**
 * A stored avatar: the picture, its background colour while loading and its thumbs.
 */
class Photo {
    var url: String? = null
    var bgColor: String? = null
    var thumb: PhotoThumbnails? = null
}
