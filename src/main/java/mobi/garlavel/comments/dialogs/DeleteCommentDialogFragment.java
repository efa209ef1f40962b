/*
 * Confirmation dialog that asks before deleting comments and reports a Yes press to the parent
 * fragment, which must implement CommentsListener. A caller first puts it in one of two modes,
 * reset() for the bulk prompt or setComment() for one comment. The mode, the comment and the
 * ownership flag are saved in onSaveInstanceState and read back before the dialog is built, so a
 * recreated dialog shows the same prompt.
 */
package mobi.garlavel.comments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import co.briroto.x.R;

import app.comments.ui.CommentsListener;

import mobi.garlavel.rest.content.Comment;

/**
 * Dialog for Delete & Remove actions on Comments
 */
public class DeleteCommentDialogFragment extends DialogFragment {

    protected Comment comment;

    protected boolean ownComment;
    protected boolean bulkDelete;

    /**
     * Casts the parent fragment at click time. A parent that isn't a CommentsListener throws
     * ClassCastException, and a dialog with no parent fragment gets null and throws on the call.
     */
    private CommentsListener getListener() {
        return (CommentsListener) getParentFragment();
    }

    private void onBulkDeleteClicked(DialogInterface dialog, int which) {
        getListener().onRetry();
    }

    private void onDeleteClicked(DialogInterface dialog, int which) {
        getListener().onCommentClicked(comment);
    }

    /**
     * Bulk mode: clears the comment so that onCreateDialog builds the titled bulk prompt.
     */
    public void reset() {
        comment = null;
        ownComment = false;
        bulkDelete = true;
    }

    /**
     * Single-comment mode. If neither this nor reset() is called, bulkDelete keeps its default
     * false and the dialog asks about a null comment.
     */
    public void setComment(Comment comment, boolean ownComment) {
        this.comment = comment;
        this.ownComment = ownComment;
        this.bulkDelete = false;
    }

    /**
     * Reads the keys written by onSaveInstanceState, including bulkDelete.
     */
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            comment = savedInstanceState.getParcelable("comment");
            ownComment = savedInstanceState.getBoolean("own.comment");
            bulkDelete = savedInstanceState.getBoolean("bulk.delete");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
        FragmentActivity activity = requireActivity();
        // The No buttons get a null listener, so they only close the dialog.
        if (bulkDelete) {
            return new AlertDialog.Builder(activity)
                    .setTitle(R.string.comments_action_delete_bulk_confirmation)
                    .setMessage(R.string.comments_action_delete_bulk_confirmation_hint)
                    .setPositiveButton(getString(R.string.general_yes), this::onBulkDeleteClicked)
                    .setNegativeButton(getString(R.string.general_no), null)
                    .create();
        } else {
            // ownComment picks the wording: true shows the delete text and false the remove text.
            // Yes here calls onCommentClicked with the stored comment, while in bulk mode it calls
            // onRetry.
            return new AlertDialog.Builder(activity)
                    .setMessage(ownComment ? R.string.comments_action_delete_confirmation : R.string.comments_action_remove_confirmation)
                    .setPositiveButton(getString(R.string.general_yes), this::onDeleteClicked)
                    .setNegativeButton(getString(R.string.general_no), null)
                    .create();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        restoreState(savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The comment is written with putParcelable, so Comment must stay Parcelable for this
        // state to survive recreation.
        outState.putParcelable("comment", comment);
        outState.putBoolean("own.comment", ownComment);
        outState.putBoolean("bulk.delete", bulkDelete);
    }
}
