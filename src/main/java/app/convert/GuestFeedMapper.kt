/*
 * Wraps GuestListMapper so a guest feed maps to and from the cached feed-with-guests row. It adds
 * only the GuestFeed wrapper.
 */
package app.convert

import mobi.garlavel.data.entity.GuestFeedWithGuests
import mobi.garlavel.rest.content.GuestFeed

class GuestFeedMapper : KeyedMapper<GuestFeedWithGuests, GuestFeed, String> {

    private val guestMapper = GuestListMapper()

    override fun toDomain(from: GuestFeedWithGuests?): GuestFeed? {
        from ?: return null
        return GuestFeed().apply {
            guests = guestMapper.toDomain(from)!!
        }

    }

    override fun toEntity(from: GuestFeed?, key: String): GuestFeedWithGuests? {
        from ?: return null
        return guestMapper.toEntity(from.guests, key)!!
    }
}
