/*
 * Shows a list dialog for choosing who can chat to the user and passes the chosen status string to
 * the injected view model. The tapped row index selects the value, so the items array resource
 * must list its rows in the same order as statusValues.
 */
package mobi.garlavel.profile.settings.common.privacy.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import javax.inject.Inject;

import app.abuse.ClickableAlertDialogBuilder;

import co.briroto.x.R;

import privacysettings.PrivacyViewModel;

public class PrivacyStatusDialogFragment extends AppCompatDialogFragment {
	/**
	 * Row i of the items array maps to entry i here; for example, tapping the second row sends
	 * "subscribers". A row index of three or more would throw ArrayIndexOutOfBoundsException.
	 */
	private static final String[] statusValues = new String[]{"public", "subscribers", "closed"};

	@Inject
	PrivacyViewModel viewModel;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        ClickableAlertDialogBuilder builder = new ClickableAlertDialogBuilder(getActivity());
        builder.setDismissOnClick(false);
		return builder.setTitle(R.string.profile_settings_privacy_who_can_chat_to_me_title)
				.setItems(R.array.profile_settings_privacy_status_items, statusClickListener)
				.create();
	}

	private final DialogInterface.OnClickListener statusClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The listener closes the dialog itself, and only after the status has been handed to
			// the view model.
			String status = statusValues[which];
			viewModel.setPrivacyStatus(status);
			dismissAllowingStateLoss();
		}
	};
}
