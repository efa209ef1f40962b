/*
 * Finds the first attachment content of a comment that is neither abused nor deleted; one variant
 * also requires the content to be approved.
 */
package comments

import mobi.garlavel.comments.models.Attachments
import mobi.garlavel.comments.models.CommentContent
import mobi.garlavel.rest.content.Comment

public fun Comment.findAnyVisibleContent(): CommentContent? =
    attachments?.findFirstMatching { !it.isAbused && !it.isDeleted && it.isContentApproved }

/**
 * Searches content first and falls back to contentFromLinks when content is null or holds no
 * match.
 */
private fun Attachments.findFirstMatching(predicate: (CommentContent) -> Boolean): CommentContent? =
    content?.find(predicate) ?: contentFromLinks?.find(predicate)

public fun Comment.findFirstVisibleContent(): CommentContent? =
    attachments?.findFirstMatching { !it.isAbused && !it.isDeleted }
