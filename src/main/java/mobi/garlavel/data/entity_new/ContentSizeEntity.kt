package mobi.garlavel.data.entity_new

/**
 * The stored pixel size of a post's media, kept so a cached feed lays items out before loading.
 */
class ContentSizeEntity {
    var width: Int = 0
    var height: Int = 0
}
