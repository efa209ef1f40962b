/*
 * Copies each field of a cached news row to the REST News object and back. Users, content, mention
 * content, comments, replies and mentions go through their own converters. Null input gives null
 * in both directions.
 */
package app.convert

import mobi.garlavel.data.entity_new.MentionEntity
import app.mapper.CommentMapper
import app.mapper.GarlaVelMapper
import app.mapper.UserEntityConverter
import mobi.garlavel.comments.models.Mention
import mobi.garlavel.rest.content.News
import app.comments.model.NewsEntity

class NewsMapper : Converter<NewsEntity, News> {

    private val userMapper = UserEntityConverter()
    private val contentMapper = GarlaVelMapper()
    private val commentMapper = CommentMapper()

    override fun convert(from: NewsEntity?): News? {
        from ?: return null
        val news = News()

        news.type = from.type
        news.date = from.date
        news.dateUntil = from.dateUntil
        news.user = userMapper.fromEntity(from.userEntity)
        news.content = contentMapper.toRest(from.content)
        news.mentionContent = contentMapper.toRest(from.mentionContent)
        // comment and reply share one CommentMapper, whose map and unmap form the two halves of
        // the round trip.
        news.comment = commentMapper.map(from.comment)
        news.reply = commentMapper.map(from.reply)
        news.text = from.text
        news.title = from.title
        news.status = from.status
        news.balance = from.balance
        news.url = from.url
        // Null smiles and countActiveStrike in the cache become 0 here. reverse copies them
        // unchanged, so a null does not survive a round trip.
        news.smiles = from.smiles ?: 0
        news.banId = from.banId
        news.banType = from.banType
        news.strikeId = from.strikeId
        news.countActiveStrike = from.countActiveStrike ?: 0
        news.purchaseType = from.purchaseType
        news.expiredAt = from.expiredAt
        news.imageUrl = from.imageUrl
        // Cached mentions are copied field by field into Mention objects, in the same order.
        news.mentionUsers = from.mentionUsers
            .map { Mention(it.id, it.userId, it.nick, it.startIndex, it.stopIndex) }
        return news
    }

    override fun reverse(from: News?): NewsEntity? {
        from ?: return null
        // Every argument is named, so the listed order need not match the constructor.
        return NewsEntity(
            type = from.type,
            date = from.date,
            dateUntil = from.dateUntil,
            userEntity = userMapper.toEntity(from.user),
            content = contentMapper.toEntity(from.content),
            mentionContent = contentMapper.toEntity(from.mentionContent),
            comment = commentMapper.unmap(from.comment),
            reply = commentMapper.unmap(from.reply),
            smiles = from.smiles,
            text = from.text,
            title = from.title,
            status = from.status,
            balance = from.balance,
            strikeId = from.strikeId,
            url = from.url,
            banType = from.banType,
            expiredAt = from.expiredAt,
            purchaseType = from.purchaseType,
            countActiveStrike = from.countActiveStrike,
            banId = from.banId,
            imageUrl = from.imageUrl,
            mentionUsers = from.mentionUsers?.map {
                // orEmpty turns a null REST mention list into an empty one, so the entity always
                // holds a list.
                MentionEntity(it.id, it.userId, it.nick, it.startIndex, it.stopIndex)
            }.orEmpty()
        )
    }
}
