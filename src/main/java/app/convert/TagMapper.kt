/*
 * Converts a tag between its cached row and its REST form. Writing the row also stamps it with the
 * feed key.
 */
package app.convert

import mobi.garlavel.data.entity.TagEntity
import mobi.garlavel.rest.content.Tag

class TagMapper : KeyedMapper<TagEntity, Tag, String> {
    override fun toDomain(from: TagEntity?): Tag? {
        from ?: return null
        return Tag(
            tag = from.tag,
            uses = from.uses
        )

    }

    override fun toEntity(from: Tag?, key: String): TagEntity? {
        from ?: return null
        // feedId takes the key, which matches the TagInfoEntity of the same feed.
        return TagEntity(
            tag = from.tag,
            uses = from.uses,
            feedId = key
        )
    }
}
