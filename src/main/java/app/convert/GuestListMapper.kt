/*
 * Maps between a cached guest feed and the REST GuestList. The cached feed is a GuestFeedCache row
 * plus guest rows. Paging goes through PagingMapper, and each guest goes through KeyedListMapper
 * wrapping GuestMapper.
 */
package app.convert

import app.mapper.KeyedListMapper
import app.mapper.PagingMapper
import mobi.garlavel.data.cache.entity.GuestFeedCache
import mobi.garlavel.data.entity.GuestFeedWithGuests
import mobi.garlavel.rest.content.GuestList

class GuestListMapper : KeyedMapper<GuestFeedWithGuests, GuestList, String> {

    private val pagingMapper = PagingMapper()
    private val guestsMapper = KeyedListMapper(GuestMapper())

    override fun toDomain(from: GuestFeedWithGuests?): GuestList? {
        from ?: return null
        return GuestList().apply {
            paging = pagingMapper.toRest(from.guestFeedCache.paging)
            // Paging is read from the feed row, but guests come from the separate list of guest
            // rows.
            items = guestsMapper.toDomain(from.guests)
        }
    }

    override fun toEntity(from: GuestList?, key: String): GuestFeedWithGuests? {
        // A null list returns null. Otherwise, if the paging or guest-list conversion returns
        // null, `!!` throws a NullPointerException instead of building a partial row.
        from ?: return null
        // One key becomes both the feed's feedId and each guest's cacheId, which is what links
        // the rows.
        return GuestFeedWithGuests(
            GuestFeedCache(
                feedId = key,
                paging = pagingMapper.toEntity(from.paging)!!
            ),
            guestsMapper.toEntity(
                from = from.items,
                key = key
            )!!
        )
    }
}
