/*
 * Sends a password-reset request for an email typed into the inherited email-action screen.
 * onCreate fills the email from the launch intent, sets the message text and records where
 * settings were opened from. Tapping the action sends an analytics event, then a "reset_password"
 * request with the current input. On a successful response the callback shows a notification
 * message and closes the activity.
 */
package com.common.social.auth.login.email.reset;

import android.os.Bundle;

import app.analytics4.AnalyticsEventSender;

import co.briroto.x.R;

import app.errorreport.ErrorTracker;

import mobi.garlavel.profile.EmailActionActivity;
import mobi.garlavel.rest.retrofit.FailoverGarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest;
import mobi.garlavel.rest.retrofit.RestResponse;

import javax.inject.Inject;

public class EmailPasswordResetActivity extends EmailActionActivity {

	@Inject
	AnalyticsEventSender analyticsTracker;
	private String settingsOpeningFrom = "";

	@Override
	protected int getMessageTextResId() {
		return R.string.profile_settings_reset_password_dialog_description;
	}

	@Override
	protected void onActionClicked() {
		requestPasswordReset();
	}

	/**
	 * Kept as a field so it can reach the enclosing activity through
	 * EmailPasswordResetActivity.this instead of the context argument. Failure handling comes from
	 * the FailoverGarlaVelRestCallback base.
	 */
	private final GarlaVelRestCallback<Void, EmailPasswordResetActivity> passwordChangeCallback = new FailoverGarlaVelRestCallback<Void, EmailPasswordResetActivity>() {
		@Override
		public void onSuccessResponse(EmailPasswordResetActivity context, int statusCode, RestResponse<Void> response) {
			super.onSuccessResponse(context, statusCode, response);
			ErrorTracker.getDataLogger().showMessage(EmailPasswordResetActivity.this.getApplicationContext(), R.string.profile_settings_reset_password_notification);
			EmailPasswordResetActivity.this.finish();
		}
	};

	public void requestPasswordReset() {
		analyticsTracker.trackPasswordResetTapped("", this.settingsOpeningFrom);
		// Reads the email from the input at tap time, so any edits made after the intent prefill
		// are sent.
		GarlaVelRestRequest.Account.passwordChangeRequest(this, "reset_password", getEmailInput().getText().toString(), passwordChangeCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fillEmailFromIntent();
		setMessageResId(getMessageTextResId());
		settingsOpeningFrom = getIntent().getStringExtra("SETTINGS_OPENING_FROM_EXTRA");
		setMessageText(getString(R.string.profile_settings_reset_password_btn));
	}
}
