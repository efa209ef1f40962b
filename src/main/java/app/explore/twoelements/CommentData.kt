/*
 * Holds one element's comments together with its id, type, title, share link and optional tab id.
 */
package app.explore.twoelements

import mobi.garlavel.rest.content.Comment

data class CommentData(
    val id: String,
    val type: String,
    val items: List<Comment>,
    val title: String,
    val shareUrl: String,
    val tabId: Int?
)
