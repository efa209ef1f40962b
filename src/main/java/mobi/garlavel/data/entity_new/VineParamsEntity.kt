package mobi.garlavel.data.entity_new

/**
 * The stored media of a vine post: its size in bytes and its still frame.
 */
class VineParamsEntity {
    var bytes: Long = 0
    var screenUrl: String? = null
}
