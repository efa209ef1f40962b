/*
 * Contract for a numeric state value and a per-comment check of whether that comment is editable.
 */
package app.comments.ui;

import mobi.garlavel.rest.content.Comment;

public interface CommentState {
    int getState();

    boolean isEditable(Comment comment);
}
