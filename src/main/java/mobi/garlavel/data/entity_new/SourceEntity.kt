package mobi.garlavel.data.entity_new

import androidx.room.Embedded

/**
 * The stored first publication of a republished post: its id and its creator.
 */
class SourceEntity {
    var id: String? = null
    @Embedded(prefix = "source_creator") var user: UserEntity? = null
}
