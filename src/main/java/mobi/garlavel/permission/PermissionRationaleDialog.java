/*
 * Non-cancelable alert that explains why a permission is needed, with its message resource id
 * taken from the arguments set by newInstance. It has one OK button, which calls onPositiveClick2
 * on the attached context when that context implements Listener. It neither handles cancel nor
 * offers a neutral button.
 */
package mobi.garlavel.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import co.briroto.x.R;

public class PermissionRationaleDialog extends DialogFragment {
    private Listener listener;

    /**
     * Package-private static accessor that the OK click listener uses to read the listener field.
     */
    static Listener getListener(PermissionRationaleDialog permissionRationaleDialog) {
        return permissionRationaleDialog.listener;
    }

    public static PermissionRationaleDialog newInstance(@StringRes int message) {
        PermissionRationaleDialog dialog = new PermissionRationaleDialog();
        Bundle args = new Bundle();
        // The same "arg.message" key is read back in onCreateDialog.
        args.putInt("arg.message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A context that does not implement Listener leaves the field null, and the OK button then
        // only dismisses the dialog.
        if (context instanceof PermissionRationaleDialog.Listener) {
            listener = (PermissionRationaleDialog.Listener)context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setMessage(getArguments().getInt("arg.message"))
                .setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read twice: once for the null check and once for the
                        // call.
                        if (PermissionRationaleDialog.getListener(PermissionRationaleDialog.this) != null) {
                            PermissionRationaleDialog.getListener(PermissionRationaleDialog.this).onPositiveClick2();
                        }
                    }
                })
                .setCancelable(false)
                .create();
    }

    public interface Listener {
        void onPositiveClick2();
    }
}
