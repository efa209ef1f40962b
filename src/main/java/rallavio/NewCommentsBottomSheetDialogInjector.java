/*
 * Static setters that assign an AuthSessionManager and a CommentsTalreRel to the matching fields
 * of a NewCommentsBottomSheetDialog, with no null checks.
 */
package rallavio;

import mobi.garlavel.comments.dialogs.NewCommentsBottomSheetDialog;

import app.comments.ui.CommentsTalreRel;

import auth.AuthSessionManager;

public final class NewCommentsBottomSheetDialogInjector {
    public static void setAuthSessionManager(NewCommentsBottomSheetDialog target, AuthSessionManager authSessionManager) {
        target.authSessionManager = authSessionManager;
    }

    public static void setCommentsTalreRel(NewCommentsBottomSheetDialog target, CommentsTalreRel commentsTalreRel) {
        target.commentsTalreRel = commentsTalreRel;
    }
}
