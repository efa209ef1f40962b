package mobi.garlavel.data.entity_new

/**
 * The stored media of a GIF post: the GIF, its still frame, its caption and its MP4 rendition.
 */
class GifParamsEntity {
    var bytes: Long = 0
    var captionText: String? = null
    var screenUrl: String? = null
    var mp4Url: String? = null
    var mp4Bytes: Long = 0
}
