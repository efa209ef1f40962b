package comments.content

/**
 * Base span holding a URL and the start and end text offsets.
 */
open class UrlSpan(
    val url: String,
    val start: Int,
    val end: Int
)
