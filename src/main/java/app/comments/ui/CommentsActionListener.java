/*
 * Callback contract for the comments screen that covers user actions (show, reply, smile, edit,
 * delete, remove, report, close, reload) and list changes. The list changes include insertions,
 * removals, updates, checks, selection and position moves, each keyed by list position. One
 * implementation receives every kind of event through this single interface.
 */
package app.comments.ui;

import mobi.garlavel.rest.content.Comment;

public interface CommentsActionListener {
    void onCommentShown(Comment comment, int position);

    void onCommentReplied(Comment comment);

    void onCommentSmiled(Comment comment);

    void onCommentDeleted(Comment comment, int position);

    void onCommentsClosed();

    void onItemChecked(int position, boolean isChecked);

    void onItemUpdated(int position);

    void onReloadRequested();

    void onCommentEdited(Comment comment, int position);

    void onCommentRemoved(Comment comment);

    void onItemInserted(int position);

    void onItemRemoved(int position);

    void onPositionChanged(int position);

    void onPositionSelected(int position);

    void onSelectionCleared();

    void onReportSent(String abuseType, String abuseText, String referer);

    void onSmileCountChanged(Comment comment, int count);

}
