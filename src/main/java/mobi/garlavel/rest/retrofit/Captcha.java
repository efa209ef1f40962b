/*
 * Static helpers that recognise a captcha-required REST error and read its verification URL from
 * the error's data.
 */
package mobi.garlavel.rest.retrofit;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import http.ErrorCodes;

import mobi.garlavel.rest.content.FunCorpRestError;

public final class Captcha {
	private static final String CAPTCHA_URL = "captcha_url";

	/**
	 * Returns null in three cases: a null error, any error that is not a captcha request, or data
	 * without a captcha_url key. Otherwise it returns that value as a string.
	 */
	public static String extractVerificationUrl(@Nullable FunCorpRestError restError) {
		if (restError == null) {
			return null;
		}
		if (isCaptchaRequest(restError) && restError.data.has(CAPTCHA_URL)) {
			return restError.data.get(CAPTCHA_URL).getAsString();
		}
		return null;
	}

	/**
	 * True only when the status equals the FORBIDDEN code and the error text is exactly
	 * captcha_required. TextUtils.equals treats a null error text as no match.
	 */
	public static boolean isCaptchaRequest(@Nullable FunCorpRestError restError) {
		return restError != null && restError.status == ErrorCodes.FORBIDDEN.getCode() && TextUtils.equals(restError.error, "captcha_required");
	}
}
