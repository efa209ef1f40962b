package mobi.garlavel.data.entity_new

/**
 * The stored media of a YouTube post: its address and length in seconds.
 */
class VideoParamsEntity {
    var duration: Int = 0
    var url: String? = null
}
