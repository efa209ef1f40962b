package app.feed3

/**
 * Where a content event happened, for analytics: the feed's category, an optional value inside it
 * (e.g. a tag or user id) and the "from" parameter of the screen.
 */
interface TrackingValueProvider {
    val category: String
    val value: String?
    val fromParam: String
}
