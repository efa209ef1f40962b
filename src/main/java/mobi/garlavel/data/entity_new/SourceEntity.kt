package mobi.garlavel.data.entity_new

/**
 * The stored first publication of a republished post: its id and its creator.
 */
class SourceEntity {
    var id: String? = null
    var user: UserEntity? = null
}
