package mobi.garlavel.rest.content

/** The page of [News] items that a NewsFeed carries, as the other feeds' lists do. */
class NewsList : PagingList<News> {
    constructor() {
        items = ArrayList()
        paging = Paging()
    }

    constructor(src: NewsList?) {
        if (src == null) {
            items = ArrayList()
            paging = Paging()
        } else {
            items = ArrayList(src.items)
            paging = Paging(src.paging)
        }
    }
}
