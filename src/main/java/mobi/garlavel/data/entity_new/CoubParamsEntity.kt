package mobi.garlavel.data.entity_new

/**
 * The stored media of a coub post: its size in bytes and its still frame.
 */
class CoubParamsEntity {
    var bytes: Long = 0
    var screenUrl: String? = null
}
