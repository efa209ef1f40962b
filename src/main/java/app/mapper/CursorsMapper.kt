/*
 * Maps PagingCursors to Paging.Cursors and back, copying the next and prev cursor values under the
 * same names; a null input gives null.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.PagingCursors
import mobi.garlavel.rest.content.Paging

class CursorsMapper : Converter<PagingCursors, Paging.Cursors> {

    /**
     * next and prev are copied even when null, so a missing cursor stays missing after mapping.
     */
    override fun convert(from: PagingCursors?): Paging.Cursors? {
        return when (from) {
            null -> null
            else -> Paging.Cursors().apply {
                next = from.next
                prev = from.prev
            }
        }
    }

    override fun reverse(from: Paging.Cursors?): PagingCursors? {
        return when (from) {
            null -> null
            else -> PagingCursors().apply {
                next = from.next
                prev = from.prev
            }
        }
    }

}
