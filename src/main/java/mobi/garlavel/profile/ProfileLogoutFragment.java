/*
 * Asks the user to confirm logout in a yes/no alert dialog. Both buttons share one listener. Only
 * the positive button passes the confirmation on, and only when the target fragment implements
 * LogoutConfirmationListener. Either button then closes the dialog.
 */
package mobi.garlavel.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import co.briroto.x.R;

public class ProfileLogoutFragment extends DialogFragment {
	private DialogInterface.OnClickListener confirmationListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				Fragment target = getTargetFragment();
				// If no target fragment is set, or the target is of another type, confirming just
				// closes the dialog and nothing is notified.
				if (target instanceof LogoutConfirmationListener) {
					((LogoutConfirmationListener) target).onLogoutConfirmed();
				}
			}
			dismissAllowingStateLoss();
		}
	};

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage(R.string.profile_action_logout_confirmation)
				.setPositiveButton(R.string.general_yes, confirmationListener)
				.setNegativeButton(R.string.general_no, confirmationListener)
				.create();
	}

	public interface LogoutConfirmationListener {
		void onLogoutConfirmed();
	}
}
