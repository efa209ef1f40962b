package app.abuse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base helper methods class for dialogs
 *
 * @param <T> the type of dialog to be controlled
 */
public abstract class DialogController<T extends DialogFragment> {

    @Nullable
    private T dialog;

    /**
     * Creates the fragment dialog to be shown.
     *
     * @return the new dialog
     */
    protected abstract T createDialog();

    /**
     * Fragment manager used to find and show the dialog
     */
    @Nullable
    private FragmentManager fragmentManager;

    /**
     * Dismisses the dialog (if present) and clears the stored reference.
     */
    public void dismiss() {
        if (dialog != null) {
            // Allows dismissing after the host state has been saved.
            dialog.dismissAllowingStateLoss();
        }
        clearDialogReference();
    }

    /**
     * Releases any references held by the controller to avoid leaks.
     */
    public void release() {
        // Does not dismiss; a visible dialog stays on screen.
        fragmentManager = null;
        clearDialogReference();
    }

    /**
     * Performs clean up of the stored dialog reference that should be called after the dialog is
     * dismissed or released.
     */
    private void clearDialogReference() {
        dialog = null;
    }

    /**
     * @return the unique tag to be used in the {@link FragmentManager} for identifying the dialog
     */
    protected abstract String getTag();

    /**
     * Stores the fragment manager and restores the dialog already added under {@link #getTag()},
     * if any.
     *
     * @param fragmentManager a non-null instance of the {@link FragmentManager}
     */
    public void show(@NonNull FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // The unchecked cast only checks for DialogFragment. A fragment of a different subtype
        // under this tag fails later, where the dialog is used. Nothing is displayed here; dialog
        // becomes null if no fragment has the tag.
        dialog = (T) fragmentManager.findFragmentByTag(getTag());
    }

    /**
     * @return the stored dialog or null if there is none
     */
    @Nullable
    public T getDialog() {
        return dialog;
    }

    /**
     * Dismisses the dialog if it isn't resumed and creates a new one if none is stored.
     *
     * @see #dismissIfNotResumed()
     */
    protected void ensureDialog() {
        // A stored dialog that is not resumed is dropped so that a fresh one is created.
        dismissIfNotResumed();

        if (getDialog() == null) {
            this.dialog = createDialog();
        }
    }

    /**
     * Shows the dialog if it exists, isn't added yet and the fragment manager allows it.
     *
     * @see #getDialog()
     */
    protected void showIfNeeded() {
        // Does nothing if show() was never called or release() cleared the manager.
        if (dialog != null && !dialog.isAdded() && fragmentManager != null && !fragmentManager.isStateSaved()) {
            // showNow adds the dialog at once, so an immediate second call sees isAdded and skips.
            dialog.showNow(fragmentManager, getTag());
        }
    }

    /**
     * Performs a dismiss on the dialog if it exists and <b>isn't</b> resumed.
     */
    protected void dismissIfNotResumed() {
        if (dialog != null && !dialog.isResumed()) {
            if (dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
            }
            // Pending transactions are only executed when show() has stored a manager.
            if (fragmentManager != null) {
                fragmentManager.executePendingTransactions();
            }
            clearDialogReference();
        }
    }

    /**
     * @return {@code true} if the dialog is currently shown, {@code false} otherwise.
     */
    public boolean isShowing2() {
        // The fragment's Dialog is null until the fragment has created it, so both checks are
        // needed.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }
}
