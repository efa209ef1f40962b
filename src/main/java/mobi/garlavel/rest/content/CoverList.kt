/*
 * Paged list of covers whose copying constructor builds a new ArrayList from the source items and
 * a new Paging from its paging, or starts empty when the source is null.
 */
package mobi.garlavel.rest.content

class CoverList : PagingList<Cover> {
    constructor() {
        items = ArrayList()
        paging = Paging()
    }

    constructor(src: CoverList?) {
        if (src == null) {
            items = ArrayList()
            paging = Paging()
        } else {
            items = ArrayList(src.items)
            paging = Paging(src.paging)
        }
    }
}
