/*
 * Turns server error responses into messages for the user and shows them through the inherited
 * report method. onHttpError splits on the status code. For 500 and above, a missing message is
 * replaced by a server-down text containing a randomly chosen word. Below 500, a message is shown
 * only if one was found. A message comes from a fixed map of error codes to string resources,
 * otherwise from the error's own description.
 */
package mobi.garlavel.rest;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import co.briroto.x.R;

import com.common.app.MainApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import mobi.garlavel.rest.content.FunCorpRestError;

import app.gif.TooltipHelper;

public class GarlaVelRestErrorReporter<V> extends RestErrorReporter<V> {

	private static final Random random = new Random();

	/**
	 * Double-brace initialization creates an anonymous HashMap subclass filled once when the class
	 * is set up; the map is only read afterwards.
	 */
	private static final Map<String, Integer> typicalErrors = new HashMap<String, Integer>(9) {
		{
			put("too_many_requests", R.string.error_api_too_many_requests);
			put("not_found", R.string.error_api_not_found);
			put("external_service_interaction", R.string.error_api_external_service_interaction_android);
			put("forbidden_for_banned", R.string.error_api_user_banned);
			put("forbidden_for_deleted", R.string.error_api_user_deleted);
			put("wrong_email", R.string.profile_settings_reset_password_wrong_email_error);
			put("publishing_timeout", R.string.error_api_publishing_timeout);
			put("you_are_blocked", R.string.blocked_user_profile_open_alert);
			put("invalid_grant", R.string.sign_in_invalid_grant_error_android);
		}
	};

	public GarlaVelRestErrorReporter(Context context) {
		super(context);
	}

	public GarlaVelRestErrorReporter(Context context, TooltipHelper snackHelper) {
		super(context, snackHelper);
	}

	public GarlaVelRestErrorReporter(Context context, int coordinatorId) {
		super(context, coordinatorId);
	}

	private static String getRandomServerIsDownMessage(Resources res) {
		String res_p = res.getString(R.string.error_api_server_down_word_variations);
		// The resource holds comma-separated words, and spaces next to the commas are kept. For
		// example, "a,b,c" gives three words and nextInt(3) picks index 0 to 2. An empty resource
		// still gives one word, so nextInt never receives zero.
		String[] words = res_p.split(",");
		final int i = random.nextInt(words.length);
		return res.getString(R.string.error_api_server_down, words[i]);
	}

	private static String getRestErrorMessage(Resources res, @Nullable FunCorpRestError error) {
		if (error == null) {
			return null;
		}
        String key = error.error;
		// A known code takes priority over the server's description; "not_found", for instance,
		// always shows the local string.
		if (typicalErrors.containsKey(key)) {
			return res.getString(typicalErrors.get(key));
		}
		key = error.errorDescription;
		// An empty description counts as no message, which gives the same null result as a null
		// error.
		if (!TextUtils.isEmpty(key)) {
			return key;
		} else {
			return null;
		}
	}

	private void onServerError(V target, @Nullable FunCorpRestError error) {
		final Resources res = MainApplication.instance.getResources();
		final String message = getRestErrorMessage(res, error);
		if (TextUtils.isEmpty(message)) {
			// A null error with a 500 status therefore still shows a server-down message.
			report(target, getRandomServerIsDownMessage(res));
		} else {
			report(target, message);
		}
	}

    protected void onCommonError(V target, @Nullable FunCorpRestError error) {
        Resources res = MainApplication.instance.getResources();
        final String message = getRestErrorMessage(res, error);
        // Unlike onServerError there is no fallback here, so a null or empty message shows nothing.
        if (!TextUtils.isEmpty(message)) report(target, message);
    }

	public void onHttpError(V target, int code, @Nullable FunCorpRestError restError) {
		// Codes 500 and above get the server-down fallback. Lower codes, such as 3xx and 4xx, go
		// through onCommonError.
		if (code >= 500) {
			onServerError(target, restError);
		} else {
			onCommonError(target, restError);
		}
	}
}
