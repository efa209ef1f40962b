package comments.content

/**
 * A link to another content item found in a comment's text: besides the range, it keeps the
 * linked item's id and the comment (and the content it belongs to) it was written in, so a tap
 * can answer in place.
 */
class ContentLinkSpan2(
    url: String,
    start: Int,
    end: Int,
    val targetContentId: String,
    val contentId: String,
    val commentId: String
) : UrlSpan(url, start, end)
