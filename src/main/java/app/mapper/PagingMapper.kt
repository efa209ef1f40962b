/*
 * Converts paging state, meaning the next and previous flags plus the cursors, through getter and
 * setter pairs on the REST Paging. Cursor conversion is delegated to CursorsMapper.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.Paging2
import mobi.garlavel.rest.content.Paging

class PagingMapper : Converter<Paging2?, Paging?> {
    private val cursorsMapper = CursorsMapper()

    override fun toRest(from: Paging2?): Paging? {
        return from?.let {
            Paging().also {
                it.setHasNext(from.hasNext)
                it.setHasPrev(from.hasPrev)

                // If the cursors convert to null, an empty Paging.Cursors is put in their place,
                // so the REST result never carries null cursors from this mapper.
                it.cursors = cursorsMapper.toRest(from.cursors) ?: Paging.Cursors()
            }
        }
    }

    override fun toEntity(from: Paging?): Paging2? {
        return from?.let {
            Paging2().also {
                it.hasNext = from.hasNext()
                it.hasPrev = from.hasPrev()
                // When the cursors convert to null, the assignment is skipped and Paging2 keeps
                // whatever cursors its constructor set.
                cursorsMapper.toEntity(from.cursors)?.let { cursors ->
                    it.cursors = cursors
                }
            }
        }
    }
}
