package mobi.garlavel.data.entity_new

/**
 * The stored copyright note of a post and the address it points at.
 */
class CopyrightEntity {
    var url: String? = null
    var note: String? = null
}
