/*
 * View contract for the comments screen; onCommentsLoaded does nothing unless an implementation
 * overrides it.
 */
package app.comments.ui;

import mobi.garlavel.rest.content.CommentsFeedImpl;

public interface CommentsView {
    default void onCommentsLoaded(CommentsFeedImpl feed, String deeplinkWorkflowId) {};

    void showError(String message);

    void showToast(String message);
}
