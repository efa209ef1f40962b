/*
 * Maps a tags feed between the REST TagsFeed and a cached TagInfoEntity plus tag rows. One key
 * serves as the feed id for both.
 */
package app.convert

import app.mapper.PagingMapper
import mobi.garlavel.data.entity.TagInfoEntity
import mobi.garlavel.data.entity.TagsFeedWithTags
import mobi.garlavel.rest.content.TagsFeed

class TagsFeedMapper : KeyedMapper<TagsFeedWithTags, TagsFeed, String> {

    private val pagingMapper = PagingMapper()
    private val tagMapper = TagMapper()

    override fun toDomain(from: TagsFeedWithTags?): TagsFeed? {
        from ?: return null
        // The tags object already held by the new TagsFeed is filled in place with paging and
        // items.
        return TagsFeed().apply {
            tags.paging = pagingMapper.toRest(from.tagInfoEntity.paging)
            tags.items = from.tags.mapNotNull(tagMapper::toDomain)
        }
    }

    override fun toEntity(from: TagsFeed?, key: String): TagsFeedWithTags? {
        from ?: return null
        // A null paging conversion throws through `!!`. Tags that TagMapper maps to null are
        // dropped.
        return TagsFeedWithTags(
            tagInfoEntity = TagInfoEntity(
                feedId = key,
                paging = pagingMapper.toEntity(from.tags.paging)!!
            ),
            tags = from.tags.items.mapNotNull { tagMapper.toEntity(it, key) }
        )
    }
}
