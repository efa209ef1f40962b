package mobi.garlavel.rest.content

/** The page of profile guests that a GuestFeed carries, as the other feeds' lists do. */
class GuestList : PagingList<Guest> {
    constructor() {
        items = ArrayList()
        paging = Paging()
    }

    constructor(src: GuestList?) {
        if (src == null) {
            items = ArrayList()
            paging = Paging()
        } else {
            items = ArrayList(src.items)
            paging = Paging(src.paging)
        }
    }
}
