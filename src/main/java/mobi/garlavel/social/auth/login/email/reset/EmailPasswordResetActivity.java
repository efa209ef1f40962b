/*
 * Requests a password reset for the typed address. On submit it logs the request together with the
 * screen's opening source, then sends the address with the tag "reset_password". On success it
 * shows a toast and closes. Only onSuccessResponse is overridden, so failures go to
 * FailoverGarlaVelRestCallback.
 */
package mobi.garlavel.social.auth.login.email.reset;

import android.content.Intent;
import android.os.Bundle;

import analytics.PasswordResetTracker;
import messaging.SnackbarHelper;

import mobi.garlavel.profile.EmailActionActivity;
import mobi.garlavel.rest.retrofit.FailoverGarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest;
import mobi.garlavel.rest.retrofit.RestResponse;

import javax.inject.Inject;

public class EmailPasswordResetActivity extends EmailActionActivity {
	/**
	 * onCreate replaces this with the "SETTINGS_OPENING_FROM_EXTRA" value, which is null when the
	 * extra is absent.
	 */
	private String openingFrom = "";

	@Inject
	PasswordResetTracker analyticsTracker;

	/**
	 * Held as a field, so one callback instance serves every submit; it closes this activity
	 * through the outer reference rather than the context argument.
	 */
	private final GarlaVelRestCallback<Void, EmailPasswordResetActivity> resetCallback =
			new FailoverGarlaVelRestCallback<Void, EmailPasswordResetActivity>() {
				@Override
				public void onSuccessResponse(
						final EmailPasswordResetActivity context,
						int code,
						RestResponse<Void> response
				) {
					super.onSuccessResponse(context, code, response);
					SnackbarHelper.toasts().showToast(EmailPasswordResetActivity.this.getApplicationContext(), 2131954707);
					EmailPasswordResetActivity.this.finish();
				}
			};

	@Override
	protected int getLayoutId() {
		return 2131954703;
	}

	@Override
	protected void onSubmit() {
		requestPasswordReset();
	}

	public void requestPasswordReset() {
		analyticsTracker.trackResetRequest("", openingFrom);
		GarlaVelRestRequest.Account.passwordChangeRequest(this, "reset_password",
				emailInput.getText().toString(), resetCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
		setActionText(getLayoutId());

		Intent intent = getIntent();
		openingFrom = intent.getStringExtra("SETTINGS_OPENING_FROM_EXTRA");

		setHeaderText(getString(2131954702));
	}
}
