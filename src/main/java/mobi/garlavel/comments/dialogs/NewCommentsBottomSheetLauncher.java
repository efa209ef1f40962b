/*
 * Controller that builds NewCommentsBottomSheetDialog instances with itself registered as their
 * dismiss listener, and shows them with a given parameter set. showWithParameters makes sure a
 * dialog exists, hands it the parameters, and only then asks to show it; a dismissal reported by
 * the dialog is passed back to the controller's dismiss().
 */
package mobi.garlavel.comments.dialogs;

import javax.inject.Inject;

import app.abuse.DialogController;

public class NewCommentsBottomSheetLauncher extends DialogController<NewCommentsBottomSheetDialog> implements NewCommentsBottomSheetDialog.DismissListener {

    @Inject
    public NewCommentsBottomSheetLauncher() {
    }

    @Override
    protected String getTag() {
        return "bottomSheetDialog";
    }

    @Override
    protected NewCommentsBottomSheetDialog createDialog() {
        NewCommentsBottomSheetDialog dialog = new NewCommentsBottomSheetDialog();
        dialog.setDismissListener(this);
        return dialog;
    }

    public void showWithParameters(CommentsBottomSheetDialogParameters parameters) {
        ensureDialog();
        getDialog().setParameters(parameters);
        showIfNeeded();
    }

    @Override
    public void onDismiss() {
        dismiss();
    }

}
