package mobi.garlavel.data.entity_new

/**
 * The stored avatar in the three sizes lists and profiles show.
 */
class PhotoThumbnails {
    var smallUrl: String? = null
    var mediumUrl: String? = null
    var largeUrl: String? = null
}
