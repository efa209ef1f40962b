/*
 * Callback receiving the comment that a report action targets.
 */
package app.comments.listeners

import mobi.garlavel.rest.content.Comment

interface ReportListener<C : Comment> {

    fun onReport(comment: C)
}
