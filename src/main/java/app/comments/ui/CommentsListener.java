/*
 * Callback contract for a click on a comment and for a request to retry.
 */
package app.comments.ui;

import mobi.garlavel.rest.content.Comment;

public interface CommentsListener {
    void onCommentClicked(Comment comment);

    void onRetry();
}
