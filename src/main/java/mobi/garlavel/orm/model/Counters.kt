package mobi.garlavel.orm.model

/** The unread counters of the feeds. */
class Counters(val featured: Int = 0, val subscriptions: Int = 0, val collective: Int = 0, val news: Int = 0)
