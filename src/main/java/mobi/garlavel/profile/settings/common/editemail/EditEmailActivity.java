/*
 * Lets the user change the account email. The entered address is checked, sent as a PUT request,
 * and on success stored in AuthManager and returned to the caller as the activity result. onSubmit
 * validates the address, disables input and starts the request tagged "dialog.change_email". The
 * static EmailChangeCallback receives the activity as a parameter and re-enables input on both
 * outcomes. cancelPendingRequests cancels by that same tag, so the two tag strings must stay
 * equal.
 */
package mobi.garlavel.profile.settings.common.editemail;

import tools.EmailValidator;
import messaging.SnackbarHelper;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.net.HttpURLConnection;

import mobi.garlavel.profile.EmailActionActivity;
import mobi.garlavel.rest.content.FunCorpRestError;
import mobi.garlavel.rest.retrofit.FailoverGarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest;
import mobi.garlavel.rest.retrofit.RestResponse;
import mobi.garlavel.social.auth.AuthManager;

public class EditEmailActivity extends EmailActionActivity {
	/**
	 * Address the screen opened with; an identical entry is rejected before any request is sent.
	 */
	private String currentEmail;

	@Override
	protected void onSubmit() {
		String email = emailInput.getText().toString();
		if (!EmailValidator.isValidEmail(email)) {
			SnackbarHelper.snackbars().showMessage(rootView, 2131954715, 0);
			return;
		}
		// The comparison is exact, so the same address in different letter case still counts as a
		// change.
		if (email.equals(currentEmail)) {
			SnackbarHelper.snackbars().showMessage(rootView, 2131954714, 0);
			return;
		}

		setInputEnabled(false);
		GarlaVelRestRequest.Account.emailPutRequest(this, "dialog.change_email", email, new EmailChangeCallback(email));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentEmail = getInitialEmail();
		setActionText(getLayoutId());
		setHeaderText(getString(2131952901));
	}

	@Override
	protected boolean cancelPendingRequests() {
		getRequestManager().cancelRequest("dialog.change_email");
		return super.cancelPendingRequests();
	}

	@Override
	protected int getLayoutId() {
		return 2131954628;
	}

	/**
	 * Callers read the new address from the "changed_email" extra with RESULT_OK; the result is
	 * set before finish ends the screen.
	 */
	private void returnChangedEmail(String email) {
		AuthManager.getInstance().setEmail(email);
		Intent data = new Intent();
		data.putExtra("changed_email", email);
		setResult(RESULT_OK, data);
		finish();
	}

	private static final class EmailChangeCallback extends FailoverGarlaVelRestCallback<Void, EditEmailActivity> {
		private String newEmail;

        private EmailChangeCallback(String newEmail) {
			this.newEmail = newEmail;
		}

		@Override
		public void onErrorResponse(
				EditEmailActivity context,
				int code,
				@Nullable FunCorpRestError error
		) {
			// A 403 gets its own data-error snackbar and every other code goes to the superclass
			// handling; input is re-enabled either way.
			if (code == HttpURLConnection.HTTP_FORBIDDEN) {
				SnackbarHelper.snackbars().showTypedMessage(context.rootView, 2131954712, SnackbarHelper.MessageType.DATA_ERROR, 0);
			} else {
				super.onErrorResponse(context, code, error);
			}
			context.setInputEnabled(true);
		}

		@Override
		public void onSuccessResponse(
				final EditEmailActivity context,
				int code,
				RestResponse<Void> response
		) {
			super.onSuccessResponse(context, code, response);
			context.setInputEnabled(true);
			context.returnChangedEmail(newEmail);
		}
	}

}
