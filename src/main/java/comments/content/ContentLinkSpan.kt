package comments.content

/**
 * URL span that also carries content, target content and comment ids.
 */
class ContentLinkSpan(
    url: String,
    start: Int,
    end: Int,
    val contentId: String,
    val targetContentId: String,
    val commentId: String
) : UrlSpan(url, start, end)
