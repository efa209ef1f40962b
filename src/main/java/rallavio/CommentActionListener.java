/*
 * Callback that receives an integer action code together with the Comment it applies to.
 */
package rallavio;

import mobi.garlavel.rest.content.Comment;

public interface CommentActionListener {
    void onCommentAction(int actionType, Comment comment);
}
