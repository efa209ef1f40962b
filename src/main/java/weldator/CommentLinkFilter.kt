/*
 * Converts links found in a comment's text into content link spans, keeping a span only when
 * attached content with the same id passes a predicate. buildLinks finds the links and matches
 * them to filtered content. buildLinksExcluding runs buildLinks and then drops one content id.
 * removeSingleLink deletes a lone link from editable text when none of the attached content passes
 * the predicate.
 */
package weldator

import android.text.Editable
import android.text.Spannable
import app.gif.LinkSpans
import comments.content.ContentLinkSpan2
import mobi.garlavel.comments.models.Attachments
import mobi.garlavel.comments.models.CommentContent

/**
 * Contains predicates for filtering content from links.
 */
object CommentLinkFilter {

    /**
     * Returns convenience predicate that filters only visible content links.
     */
    val visibleContentFilter: (CommentContent) -> Boolean =
        { !it.isAbused && !it.isDeleted && it.isContentApproved }

    /**
     * Returns list of content links whose content passes [contentFilter].
     */
    fun buildLinks(
        contentId: String,
        commentId: String,
        text: String,
        contentFromLinks: List<CommentContent>,
        contentFilter: (CommentContent) -> Boolean
    ): List<ContentLinkSpan2> =
        LinkSpans.findContentLinks(contentId, commentId, text, 10)
            .linksForContent(contentFromLinks, contentFilter)

    /**
     * Returns list of content links whose content passes [contentFilter], except those that match
     * [additionalParams].
     */
    fun buildLinksExcluding(
        contentId: String,
        commentId: String,
        text: String,
        contentFromLinks: List<CommentContent>,
        additionalParams: Any?,
        contentFilter: (CommentContent) -> Boolean
    ): List<ContentLinkSpan2> {
        val links = buildLinks(
            contentId,
            commentId,
            text,
            contentFromLinks,
            contentFilter
        )
        // additionalParams must be a String or null. For example, links to ids a and b with
        // excludedId b leave only a's link, and null returns the links unchanged.
        return (additionalParams as String?)
            ?.let { excludedId ->
                links
                    .filterNot { link -> link.contentId == excludedId }
                    .toList()
            } ?: links
    }

    /**
     * Removes the only link from [text] unless some attached content passes [contentFilter].
     */
    fun removeSingleLink(
        text: Editable,
        attachments: Attachments,
        links: List<ContentLinkSpan2>,
        contentFilter: (CommentContent) -> Boolean
    ): Spannable {
        // A null content list counts as no content passing the filter.
        val contentFromLinks: List<CommentContent>? = attachments.content

        // If any attached content passes the filter, the text is returned untouched whatever the
        // number of links.
        if (contentFromLinks != null && contentFromLinks.any { contentFilter(it) }) {
            return text
        } else
            if (links.size == 1) {
                // Deletes the span's start-to-end range in place, so a link at 5..20 is removed
                // from the Editable itself. With zero links or with two or more, the text is left
                // as it is.
                return text.delete(
                    links.first().start,
                    links.first().end
                )
            }
        return text
    }

    private fun List<ContentLinkSpan2>.linksForContent(
        contentFromLinks: List<CommentContent>,
        contentFilter: (CommentContent) -> Boolean
    ): List<ContentLinkSpan2> {
        val result: MutableList<ContentLinkSpan2> = mutableListOf()

        // Filters before matching, so content that fails the predicate never contributes a link.
        val content: List<CommentContent> =
            contentFromLinks.filter(contentFilter)

        // The result follows content order, not text order. Content [b, a] yields b's links and
        // then a's, and a repeated content id adds its links twice.
        content.forEach {
            result.addAll(
                filter { link -> link.contentId.contentEquals(it.id) }
            )
        }

        return result
    }
}
