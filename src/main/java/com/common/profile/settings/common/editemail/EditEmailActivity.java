/*
 * Validates an email typed on the inherited email screen and, if it differs from the email passed
 * in, sends it to the server. The action button is disabled while the request runs and re-enabled
 * in both callback branches. On success the new email is stored in the session holder and returned
 * to the caller before the activity finishes. Closing the screen cancels the pending request by
 * its tag.
 */
package com.common.profile.settings.common.editemail;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.errorreport.ErrorTracker;

import auth.AuthSessionManager;
import co.milavia.bricks.nets.rest.RestTask;

import co.briroto.x.R;

import validation.EmailValidator;

import mobi.garlavel.profile.EmailActionActivity;
import mobi.garlavel.rest.content.FunCorpRestError;
import mobi.garlavel.rest.retrofit.FailoverGarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest;
import mobi.garlavel.rest.retrofit.RestResponse;

public class EditEmailActivity extends EmailActionActivity {
    private String originalEmail;

    @Override
    protected int getMessageTextResId() {
        return R.string.profile_settings_change_email_hint;
    }

    @Override
    protected boolean onCloseRequested() {
        // Uses the same tag as the request sent in onActionClicked, so any change still in flight
        // is cancelled.
        RestTask.cancel(this, "dialog.change_email");
        return super.onCloseRequested();
    }

    @Override
    protected void onActionClicked() {
        String email = getEmailInput().getText().toString();
        // Format is checked before equality. For example, the unchanged original email passes the
        // format check, then reaches the same-email message, and no request is sent.
        if (!EmailValidator.isValidEmail(email)) {
            ErrorTracker.getRestLogger().showMessage(getCoordinatorLayout(), R.string.profile_settings_set_email_wrong_format_error, 0);
        } else if (!email.equals(this.originalEmail)) {
            setActionEnabled(false);
            GarlaVelRestRequest.Account.emailPutRequest(this, "dialog.change_email", email, new ChangeEmailCallback(email));
        } else {
            ErrorTracker.getRestLogger().showMessage(getCoordinatorLayout(), R.string.profile_settings_set_email_same_error_android, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The email passed in is kept so that submitting an unchanged value can be rejected
        // without a request.
        this.originalEmail = getEmailExtra();
        setMessageResId(getMessageTextResId());
        setMessageText(getString(R.string.general_save));
    }

    static void finishWithEmail(EditEmailActivity activity, String email) {
        activity.returnEmailResult(email);
    }

    /**
     * Keeps the email it was created with, so a success reports the value actually submitted even
     * if the input has been edited since.
     */
    private static final class ChangeEmailCallback extends FailoverGarlaVelRestCallback<Void, EditEmailActivity> {
        private String email;

        private ChangeEmailCallback(String email) {
            this.email = email;
        }

        @Override
        public void onErrorResponse(EditEmailActivity activity, int status, @Nullable FunCorpRestError error) {
            // Status 403 is shown as an already-in-use message; every other error goes to the
            // default failover handling.
            if (status == 403) {
                ErrorTracker.getRestLogger().showTypedMessage(activity.getCoordinatorLayout(), R.string.profile_settings_set_email_already_use_error_android, ErrorTracker.ErrorType.DATA_ERROR, 0);
            } else {
                super.onErrorResponse(activity, status, error);
            }
            // Re-enabled after both error branches so the user can retry.
            activity.setActionEnabled(true);
        }

        @Override
        public void onSuccessResponse(EditEmailActivity activity, int status, RestResponse<Void> response) {
            super.onSuccessResponse(activity, status, response);
            activity.setActionEnabled(true);
            EditEmailActivity.finishWithEmail(activity, this.email);
        }
    }

    /**
     * Updates the session email first, then returns it under "changed_email" in the result intent
     * and finishes.
     */
    private void returnEmailResult(String email) {
        AuthSessionManager.getSessionHolder().setEmail(email);
        Intent data = new Intent();
        data.putExtra("changed_email", email);
        setResult(-1, data);
        finish();
    }
}
