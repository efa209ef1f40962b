/*
 * Holds one news item as a flat immutable record: a type string, timestamps, an optional user,
 * content, mention content, comment and reply, plus many optional text and numeric fields.
 */
package app.comments.model

import mobi.garlavel.data.entity_new.CommentEntity
import mobi.garlavel.data.entity_new.MentionEntity
import mobi.garlavel.data.entity_new.GarlaVelWithUserEntity
import mobi.garlavel.data.entity_new.UserEntity

/**
 * Only type, date, date_until, expiredAt and mentionUsers are non-null, so every other field may
 * be absent and readers must null-check it.
 */
data class NewsEntity(
    val type: String,
    val date: Long,
    val date_until: Long,
    val userEntity: UserEntity?,
    val content: GarlaVelWithUserEntity?,
    val mention_content: GarlaVelWithUserEntity?,
    val comment: CommentEntity?,
    val reply: CommentEntity?,
    val text: String?,
    val title: String?,
    val status: String?,
    val balance: String?,
    val url: String?,
    val smiles: Int?,
    val banId: String?,
    val banType: String?,
    val strikeId: String?,
    val countActiveStrike: Int?,
    val purchaseType: String?,
    val expiredAt: Long,
    val imageUrl: String?,
    val mentionUsers: List<MentionEntity>
)
