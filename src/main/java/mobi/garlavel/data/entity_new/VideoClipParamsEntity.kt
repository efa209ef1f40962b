package mobi.garlavel.data.entity_new

/**
 * The stored media of a video clip post: size, still frame, the source's logo and kind.
 */
class VideoClipParamsEntity {
    var bytes: Long = 0
    var logoUrl: String? = null
    var screenUrl: String? = null
    var sourceType: String? = null
}
