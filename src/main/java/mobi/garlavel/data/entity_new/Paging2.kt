package mobi.garlavel.data.entity_new

import androidx.room.Embedded

/**
 * The stored page marks of a cached list, so paging resumes where the cache ends.
 */
class Paging2 {
    var hasNext: Boolean = false
    var hasPrev: Boolean = false
    @Embedded var cursors: PagingCursors = PagingCursors()
}
