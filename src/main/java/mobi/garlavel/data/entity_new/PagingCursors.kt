package mobi.garlavel.data.entity_new

/**
 * The stored cursors that ask the server for the pages after and before a cached one.
 */
class PagingCursors {
    var next: String? = null
    var prev: String? = null
}
