/*
 * Routes each error response to one of three places: a captcha screen, the sign-in screen or the
 * error reporter. onErrorResponse first lets the base class run its invalid-grant check. It then
 * tests for verification before authorization, so a verification error never reaches the sign-in
 * path. Network errors and start events go to the same reporter. useToasts and useWithCoordinator
 * pass settings on to that reporter and return this, so calls can be chained.
 */
package mobi.garlavel.rest.retrofit;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import target.RestTarget;

import co.milavia.bricks.nets.NetError;

import com.common.app.MainApplication;
import com.common.captcha.presentation.activity.CaptchaActivity;
import com.common.social.auth.AuthActivity;

import mobi.garlavel.rest.GarlaVelRestErrorReporter;
import mobi.garlavel.rest.content.FunCorpRestError;

import app.gif.TooltipHelper;

/**
 * Callback that handles verification and authorization failures itself and sends every other
 * failure to an GarlaVelRestErrorReporter.
 */
public abstract class FailoverGarlaVelRestCallback<Result, V extends RestTarget> extends GarlaVelRestCallback<Result, V> {

	/**
	 * The one reporter used by every error path. The first three constructors build it for
	 * MainApplication.instance.
	 */
	private final GarlaVelRestErrorReporter<V> mErrorReporter;

	public FailoverGarlaVelRestCallback() {
		this(new GarlaVelRestErrorReporter<>(MainApplication.instance));
	}

	public FailoverGarlaVelRestCallback(TooltipHelper tooltipHelper) {
		this(new GarlaVelRestErrorReporter<>(MainApplication.instance, tooltipHelper));
	}

	public FailoverGarlaVelRestCallback(int coordinatorId) {
		this(new GarlaVelRestErrorReporter<>(MainApplication.instance, coordinatorId));
	}

	public FailoverGarlaVelRestCallback(@NonNull GarlaVelRestErrorReporter<V> errorReporter) {
		super();
		mErrorReporter = errorReporter;
	}

	/**
	 * Returns null unless the target is a Fragment. Verification uses it to start the captcha
	 * screen from the fragment when it can.
	 */
	protected static <Target> Fragment getTargetAsFragment(Target target) {
		if (target instanceof Fragment) {
			return (Fragment) target;
		}
		return null;
	}

	/**
	 * A Fragment yields its host activity, which is null while the fragment is not attached. A
	 * FragmentActivity yields itself, and any other target yields null.
	 */
	protected static <Target> FragmentActivity getTargetAsFragmentActivity(Target target) {
		if (target instanceof Fragment) {
			return ((Fragment) target).getActivity();
		}
		if (target instanceof FragmentActivity) {
			return (FragmentActivity) target;
		}
		return null;
	}

	/**
	 * Does nothing when no activity can be found, so a target that is neither a fragment nor an
	 * activity never opens the sign-in screen.
	 */
	private void onFailureAuthorization(V target) {
		Context context = getTargetAsFragmentActivity(target);
		if (context != null) {
			context.startActivity(AuthActivity.createIntent(context, "response_401"));
		}
	}

	/**
	 * Tries the fragment first and then the activity, and does nothing if neither exists. Both
	 * branches pass the same extra key "intent.url" and request code 376, so the result carries
	 * the same code whichever one started it.
	 */
	private void onFailureVerification(V target, String verificationUrl) {
		Fragment fragment = getTargetAsFragment(target);
		if (fragment != null) {
			RestErrorHelper.startVerificationForResult(fragment, CaptchaActivity.class, "intent.url", verificationUrl, 376);
			return;
		}
		FragmentActivity activity = getTargetAsFragmentActivity(target);
		if (activity != null) {
			RestErrorHelper.startVerificationForResult(activity, CaptchaActivity.class, "intent.url", verificationUrl, 376);
		}
	}

	@Override
	public void onErrorResponse(V target, int statusCode, @Nullable FunCorpRestError restError) {
		// A status of 0 returns here, before the base class or the reporter sees it.
		if (statusCode == 0) {
			return;
		}
		// The base invalid-grant check runs first, even when a branch below then handles the
		// error.
		super.onErrorResponse(target, statusCode, restError);
		if (restError != null && RestErrorHelper.isFailureVerification(restError)) {
			onFailureVerification(target, RestErrorHelper.getVerificationUrl(restError));
			return;
		}
		if (RestErrorHelper.isFailureAuthorization(statusCode)) {
			onFailureAuthorization(target);
			return;
		}
		// Reached only when the error is neither a verification failure nor an authorization
		// failure.
		mErrorReporter.onHttpError(target, statusCode, restError);
	}

	@Override
	public void onNetError(V target, NetError error) {
		mErrorReporter.report(target, error);
	}

	@Override
	public void onStart(V target) {
		// Overridden without calling super. The base onStart is empty, so only the reporter's
		// prepare runs.
		mErrorReporter.prepare();
	}

	public FailoverGarlaVelRestCallback<Result, V> useToasts() {
		mErrorReporter.useToasts();
		return this;
	}

	public FailoverGarlaVelRestCallback<Result, V> useWithCoordinator(int coordinatorId) {
		mErrorReporter.useWithCoordinator(coordinatorId);
		return this;
	}
}
