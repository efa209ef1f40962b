/*
 * Non-cancelable alert shown after a permission is denied, with its message resource id passed in
 * through the fragment arguments. It forwards the OK button and the preferences button to the
 * attached context when that context implements Listener. Cancelling the dialog is reported as an
 * OK click. When the attached context does not implement Listener, the buttons only dismiss the
 * dialog.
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

public class PermissionDeniedDialog extends DialogFragment {
    /**
     * Set only in onAttach, and only when the attached context implements Listener; otherwise it
     * stays null, which is why every callback checks it.
     */
    private Listener listener;

    @NonNull
    public static PermissionDeniedDialog newInstance(@StringRes int message) {
        PermissionDeniedDialog dialog = new PermissionDeniedDialog();
        Bundle args = new Bundle();
        // The key must match the one read in onCreateDialog; fragment arguments are restored when
        // the fragment is recreated, so the message survives recreation.
        args.putInt("arg.message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only the attached context, usually the host activity, is checked; a parent fragment
        // implementing Listener is never picked up.
        if (context instanceof PermissionDeniedDialog.Listener) {
            listener = (PermissionDeniedDialog.Listener)context;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (listener != null) {
            // Cancel is reported as onPositiveClick, so the listener cannot tell a cancel from an
            // OK click.
            listener.onPositiveClick();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the message id from the arguments set by newInstance, so the dialog expects to be
        // created through that factory method.
        return new AlertDialog.Builder(getContext())
                .setMessage(getArguments().getInt("arg.message"))
                .setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PermissionDeniedDialog.this.listener != null) {
                            PermissionDeniedDialog.this.listener.onPositiveClick();
                        }
                    }
                })
                .setNeutralButton(R.string.permission_denied_preferences, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PermissionDeniedDialog.this.listener != null) {
                            // The preferences button maps to onNeutralClick, the only path to that
                            // callback.
                            PermissionDeniedDialog.this.listener.onNeutralClick();
                        }
                    }
                })
                .setCancelable(false)
                .create();
    }

    public interface Listener {
        void onPositiveClick();

        void onNeutralClick();
    }
}
