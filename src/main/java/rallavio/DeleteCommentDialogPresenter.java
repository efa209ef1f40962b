/*
 * Controls a DeleteCommentDialogFragment under the fixed tag deleteCommentDialog, which is built
 * through createDialog. Both public methods call ensureDialog, change the dialog's state and then
 * call showIfNeeded, so the state is in place before the dialog is shown.
 */
package rallavio;

import javax.inject.Inject;

import app.abuse.DialogController;

import mobi.garlavel.comments.dialogs.DeleteCommentDialogFragment;
import mobi.garlavel.rest.content.Comment;

public class DeleteCommentDialogPresenter extends DialogController<DeleteCommentDialogFragment> {

    @Inject
    public DeleteCommentDialogPresenter() {
    }

    @Override
    protected String getTag() {
        return "deleteCommentDialog";
    }

    @Override
    protected DeleteCommentDialogFragment createDialog() {
        return new DeleteCommentDialogFragment();
    }

    public void confirmDelete() {
        ensureDialog();
        // Clears the dialog's state instead of giving it a comment.
        getDialog().reset();
        showIfNeeded();
    }

    public void deleteComment(Comment comment, boolean visible) {
        ensureDialog();
        getDialog().setComment(comment, visible);
        showIfNeeded();
    }
}
