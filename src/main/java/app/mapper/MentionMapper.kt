/*
 * Copies a mention's id, userId, nick, start index and stop index positionally into the other
 * side's constructor, so the argument order must match both constructors. Null gives null.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.MentionEntity
import mobi.garlavel.comments.models.Mention

class MentionMapper : Converter<MentionEntity?, Mention?> {

    override fun toRest(from: MentionEntity?) : Mention? {
        return from?.let {
            Mention(it.id, it.userId, it.nick, it.startIndex, it.stopIndex)
        }
    }

    override fun toEntity(from: Mention?) : MentionEntity? {
        return from?.let {
            MentionEntity(it.id, it.userId, it.nick, it.startIndex, it.stopIndex)
        }
    }
}
