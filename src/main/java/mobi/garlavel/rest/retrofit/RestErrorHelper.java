/*
 * Helpers for handling REST errors: they detect an unauthorized code or a verification URL in an
 * error, and launch a verification activity for result from an Activity or a Fragment. Both launch
 * paths share one Intent builder, so the intent carries the same extras either way.
 */
package mobi.garlavel.rest.retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import http.ErrorCodes;

import mobi.garlavel.rest.content.FunCorpRestError;

public class RestErrorHelper {
    public static final int NEW_CAPTCHA_VERIFICATION_RESULT_CODE = 377;
    public static final int VERIFICATION_RESULT_CODE = 376;
    public static final String VERIFICATION_RESULT_CODE_EXTRA = "VERIFICATION_RESULT_CODE_EXTRA";

    public static void startVerificationForResult(Activity activity, Class<?> verificationActivity, String errorCodeName, String errorPrepResponse, int verificationResultCode) {
        // The same verificationResultCode serves both as the request code returned to
        // onActivityResult and as the value stored under VERIFICATION_RESULT_CODE_EXTRA.
        activity.startActivityForResult(prepareVerificationIntent(activity, verificationActivity, errorCodeName, errorPrepResponse, verificationResultCode), verificationResultCode);
    }

    public static void startVerificationForResult(Fragment fragment, Class<?> verificationActivity, String errorCodeName, String errorPrepResponse, int verificationResultCode) {
        // Builds the intent from the fragment's context, so the fragment must be attached when
        // this runs.
        fragment.startActivityForResult(prepareVerificationIntent(fragment.getContext(), verificationActivity, errorCodeName, errorPrepResponse, verificationResultCode), verificationResultCode);
    }

    public static String getVerificationUrl(@Nullable FunCorpRestError error) {
        return Captcha.extractVerificationUrl(error);
    }

    public static boolean isFailureAuthorization(int errorCode) {
        return errorCode == ErrorCodes.UNAUTHORIZED.getCode();
    }

    public static boolean isFailureVerification(@Nullable FunCorpRestError error) {
        // Whether an error counts as a verification failure rests only on Captcha finding a URL in
        // it.
        return getVerificationUrl(error) != null;
    }

    private static Intent prepareVerificationIntent(Context context, Class<?> verificationActivity, String errorCodeName, String errorPrepResponse, int verificationResultCode) {
        // errorCodeName is the extra's key and errorPrepResponse its value, so the verification
        // activity must read the extra under the key the caller chose.
        return new Intent(context, verificationActivity).putExtra(errorCodeName, errorPrepResponse).putExtra(VERIFICATION_RESULT_CODE_EXTRA, verificationResultCode);
    }
}
