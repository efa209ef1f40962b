/*
 * Registers the device's Firebase push token with the app server and tracks whether that
 * registration has succeeded. An update starts from updateIfNeeded or refreshToken, marks the
 * state as in progress, fetches the token from Firebase unless one is given, sends it to the
 * server on an IO thread and handles the outcome on the main thread. Every stage turns errors into
 * (token, error) pairs, so one result handler either records success and the throttle time or
 * reports failure and schedules a retry through the job proxy. Starting a new update cancels the
 * previous pipeline and pending jobs and picks a fresh request id for logging.
 */
package app.push2;

import javax.inject.Inject;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ListenableWorker;

import app.logging.SoftAssertions;
import app.prefs.AppPreferences;

import jobs.JobRunnerProxy;

import com.google.firebase.messaging.FirebaseMessaging;

import tracking.PushLogger;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import mobi.garlavel.operation.download.CancelException;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx;
import mobi.garlavel.util.google.PlayServicesAvailabilityController;

import logging.PrivacyLogger;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.schedulers.Schedulers;

import retrofit2.HttpException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;

import retrofit2.Response;

import explore.titles.TitleProvider;

public class PushTokenRegistrar2 implements TitleProvider
{
	/**
	 * Throttle window for updateIfNeeded: 20 minutes, that is 1,200,000 ms, counted from the last
	 * successful update.
	 */
	private static final long MIN_UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(20);
	private final AppPreferences settings;
	private final JobRunnerProxy pushTracker;
	private final PushTokenStorage tokenStorage;
	private final PushRegisterAnalytics callbacks;
	private final PushLogger logger;
	private final Context context;
	/**
	 * Elapsed realtime of the last success; 0 means none yet, which disables the throttle.
	 */
	private long lastRequestTime = 0L;
	// -2: not read from the preferences yet, -1: update in progress or never done, 0: token updated
	private volatile int registrationState = -2;
	/**
	 * Current update pipeline; disposed when a newer update starts and nulled when it terminates.
	 */
	private Disposable disposable = null;
	/**
	 * Random id made for each update so that log entries of one attempt can be matched.
	 */
	private String updateId = null;

	@Inject
	public PushTokenRegistrar2(Context context, JobRunnerProxy pushTracker, AppPreferences settings, PushTokenStorage tokenStorage, PushRegisterAnalytics callbacks, PushLogger logger)
	{
		this.settings = settings;
		this.pushTracker = pushTracker;
		this.tokenStorage = tokenStorage;
		this.callbacks = callbacks;
		this.logger = logger;
		this.context = context;
	}

	private void applyRegistration(boolean notificationEnabled, Disposable d) throws Exception
	{
		callbacks.logRefreshRequest(notificationEnabled);
	}

	private void storeAndNotify(boolean isRefresh, String token) throws Exception
	{
		tokenStorage.setPendingToken(token, isRefresh);
		callbacks.onAppTokenReceived(token);
	}

	private void handleError(Throwable throwable) throws Exception
	{
		String message = throwable.getMessage() != null ? throwable.getMessage() : "Message is empty";
		// Cancellation is reported apart from failure and raises no soft assertion.
		if (throwable instanceof CancelException)
		{
			callbacks.onTokenRequestCancelled(message);
		}
		else
		{
			SoftAssertions.failWithException(throwable);
			callbacks.onTokenRequestFailed(message);
		}
	}

	public boolean isRegistered()
	{
		// Resolves the state from preferences on first use; returns true for -1 and false only
		// after a successful update stored 0.
		return getRegistrationState() != 0;
	}

	public void refreshToken(@NonNull String token)
	{
		// The token comes from the caller, so the update skips the Firebase fetch and proceeds
		// even when Play Services are unavailable.
		tokenStorage.setPendingToken(token, true);
		callbacks.onFcmTokenReceived(token);
		PrivacyLogger.tag("FCM").log("requested update for token %s", token);
		beginUpdate(token, true, true, true);
	}

	private void clearSubscription() throws Exception
	{
		disposable = null;
	}

	public void onUpdateError(Throwable throwable, Boolean tokenRefreshed, String updateRequestId)
	{
		callbacks.onTokenUpdateJobFailed(throwable.getMessage() != null ? throwable.getMessage() : "Message is empty", tokenRefreshed);
		if (!(throwable instanceof IOException))
		{
			SoftAssertions.failWithException(throwable);
		}
		// With false this changes nothing, so lastRequestTime keeps its last success value and the
		// state stays -1.
		markUpdateTime(false);
		logger.logUpdateError(throwable, Thread.currentThread().getName(), updateRequestId);
	}

	private void onUpdateResult(boolean isRefresh, boolean isRetrying, Pair result) throws Exception
	{
		if (result.getSecond() == null)
		{
			onUpdateSuccess((String) result.getFirst(), isRefresh, updateId);
		}
		else
		{
			onUpdateError((Throwable) result.getSecond(), isRefresh, updateId);
			// The retry gets the token from the pair, which is null when the Firebase fetch itself
			// failed.
			pushTracker.scheduleRetry((String) result.getFirst(), isRetrying, isRefresh);
		}

		logger.logUpdateResult(result.getSecond() == null ? ListenableWorker.Result.success() : ListenableWorker.Result.failure(), updateId, Thread.currentThread().getName());
	}

	public void onUpdateSuccess(String id, Boolean tokenRefreshed, String updateRequestId)
	{
		PrivacyLogger.tag("FCM").log("update success for token %s", id);
		// Must run before saveRegistrationId: reportToken checks whether a registration id exists
		// to choose between sent for the first token and updated afterwards.
		reportToken(id, tokenRefreshed, updateRequestId);
		tokenStorage.saveRegistrationId(id);
		markUpdateTime(true);
		logger.logUpdateSuccess(id, Thread.currentThread().getName(), updateRequestId);
	}

	public void updateIfNeeded()
	{
		PrivacyLogger.tag("FCM").log("requested update");
		// Example: last success at 5,000,000 ms and now 5,900,000 ms gives 900,000, within
		// 1,200,000, so the call returns; before any success lastRequestTime is 0 and the update
		// always begins.
		if (lastRequestTime != 0L &&
				((SystemClock.elapsedRealtime() - lastRequestTime) <= MIN_UPDATE_INTERVAL_MS))
		{
			return;
		}

		beginUpdate(null, false, false, false);
	}

	private ObservableSource<Pair<String, Throwable>> retryPutToken(boolean tokenRefreshed, Pair result) throws Exception
	{
		if (result.getSecond() == null)
		{
			return putToken((String) result.getFirst(), tokenRefreshed);
		}

		// A Firebase failure skips the server call and passes the error on with a null token.
		return Observable.just(new Pair<>(null, (Throwable) result.getSecond()));
	}

	@Nullable
	@Override
	public String getTitle()
	{
		return tokenStorage.getRegistrationId();
	}

	private void setRegistrationState(int state)
	{
		registrationState = state;
		// Persisted so that a new instance restores the state through getRegistrationState, which
		// falls back to -1 when nothing is stored.
		settings.putInt2("pref.push.registration_state", state);
	}

	public Observable<String> fetchFirebaseToken(boolean tokenRefreshed)
	{
		// Adapts the Firebase Task to an Observable; DirectExecutor runs each listener on the
		// thread that completes the task, and the complete listener fires after success, failure
		// or cancel, where an Rx create emitter ignores onComplete once onError was sent.
		return Observable.<String>create(emitter -> FirebaseMessaging.getInstance().getToken().addOnSuccessListener(DirectExecutor.INSTANCE, t -> {
			if (t.isEmpty())
			{
				// An empty token is treated as an error rather than emitted.
				emitter.onError(new NullPointerException("Firebase token is empty"));
			}
			else
			{
				emitter.onNext(t);
			}
		}).addOnFailureListener(DirectExecutor.INSTANCE, emitter::onError).addOnCanceledListener(DirectExecutor.INSTANCE, () -> emitter.onError(new CancelException("Token get canceled"))).addOnCompleteListener(DirectExecutor.INSTANCE, task -> emitter.onComplete()))
				.doOnSubscribe(d -> applyRegistration(tokenRefreshed, d)).doOnNext(t -> storeAndNotify(tokenRefreshed, t))
				.doOnError(e -> handleError(e));
	}

	private void beginUpdate(@Nullable String providedToken, boolean withRetry, boolean tokenRefreshed, boolean isRetrying)
	{
		// The in-progress state is stored before any work, so it stays -1 if the update is skipped
		// or fails.
		setRegistrationState(-1);
		requestUpdate(providedToken, withRetry, tokenRefreshed, isRetrying);
	}

	private void requestUpdate(@Nullable String providedToken, boolean withRetry, boolean tokenRefreshed, boolean isRetrying)
	{
		// Reached only from beginUpdate, which has just stored -1, so this check passes; whether
		// anything is sent then depends on Play Services or a provided token.
		if (getRegistrationState() != 0 || withRetry)
		{
			boolean notificationEnabled = areNotificationsEnabled();
			callbacks.onFirebaseCheck(notificationEnabled, isRetrying);

			// Without Play Services and without a provided token nothing is subscribed and no
			// result handler runs.
			if (notificationEnabled || providedToken != null)
			{
				subscribeToken(providedToken == null ? fetchFirebaseToken(isRetrying) : Observable.just(providedToken), tokenRefreshed, isRetrying);
			}
		}
	}

	private void subscribeToken(Observable<String> tokenObservable, boolean tokenRefreshed, boolean isRetrying)
	{
		// Cancels pending retry jobs and any running pipeline first, so only the newest update
		// reports a result.
		resetRequest();

		logger.logUpdateStarted(updateId, Thread.currentThread().getName());

		// Fetch errors and server outcomes both become pairs, so failures reach onUpdateResult as
		// values, and doFinally releases the disposable after termination or disposal.
		disposable = tokenObservable
				.map(t -> new Pair(t, null))
				.onErrorResumeNext(e -> Observable.just(new Pair(null, e)))
				.flatMap(t -> retryPutToken(isRetrying, t))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doFinally(() -> clearSubscription())
				.subscribe(result -> onUpdateResult(isRetrying, tokenRefreshed, result));
	}

	private Observable<Pair<String, Throwable>> putToken(String token, Boolean withoutAnalytics)
	{
		// A non-2xx response becomes an HttpException in the pair; a transport error becomes a
		// pair reported to analytics with code -1.
		return GarlaVelRestRequestRx.App.INSTANCE.putPushToken("token_gcm", token).map(b -> mapPutResult(token, withoutAnalytics, b))
				.onErrorResumeNext(e -> mapPutError(token, withoutAnalytics, e))
				.doOnNext(p -> handleTokenResult(withoutAnalytics, p));
	}

	private void reportToken(String token, Boolean tokenRefreshed, String updateRequestId)
	{
		// No stored registration id means this is the first token sent.
		if (isTokenMissing())
		{
			callbacks.onTokenSent(token, tokenRefreshed);
			logger.logTokenSent(token, Thread.currentThread().getName(), updateRequestId);
		}
		else
		{
			callbacks.onTokenUpdated(token, tokenRefreshed);
			logger.logTokenUpdated(token, Thread.currentThread().getName(), updateRequestId);
		}
	}

	private void resetRequest()
	{
		pushTracker.cancelPending();

		if (disposable != null)
		{
			disposable.dispose();
			disposable = null;
		}
		updateId = String.valueOf(new Random().nextInt());
	}

	private void markUpdateTime(boolean success)
	{
		if (success)
		{
			lastRequestTime = SystemClock.elapsedRealtime();
			setRegistrationState(0);
		}
	}

	private int getRegistrationState()
	{
		if (registrationState == -2)
		{
			registrationState = settings.getInt2("pref.push.registration_state", -1);
		}

		return registrationState;
	}

	private boolean areNotificationsEnabled()
	{
		// Notifications count as enabled exactly when Google Play Services are available.
		return PlayServicesAvailabilityController.AvailabilityCompanion.isAvailable(context);
	}

	public boolean isTokenMissing()
	{
		return getTitle() == null;
	}

	private Pair<String, Throwable> mapPutResult(String token, Boolean withoutAnalytics, Response<Void> b) throws Exception
	{
		if (b.isSuccessful())
		{
			return new Pair<>(token, null);
		}
		else
		{
			callbacks.onServerUpdateFailed(token, b.code(), b.message(), withoutAnalytics);
			return new Pair<>(token, new HttpException(b));
		}
	}

	private ObservableSource<Pair<String, Throwable>> mapPutError(String token, Boolean withoutAnalytics, Throwable e) throws Exception
	{
		callbacks.onServerUpdateFailed(token, -1, e.getMessage() != null
		                                          ? e.getMessage()
		                                          : "Message is empty", withoutAnalytics);
		return Observable.just(new Pair<>(token, e));
	}

	private void handleTokenResult(Boolean withoutAnalytics, Pair it) throws Exception
	{
		// Only successful sends are reported here; failures were already reported in mapPutResult
		// or mapPutError.
		if (it.getSecond() == null)
		{
			callbacks.onServerUpdateSucceeded((String) it.getFirst(), withoutAnalytics);
		}
	}

	/**
	 * Runs each task on the calling thread, with no queue or thread switch.
	 */
	private static class DirectExecutor implements java.util.concurrent.Executor
	{
		static DirectExecutor INSTANCE = new DirectExecutor();

		@Override
		public void execute(Runnable r)
		{
			r.run();
		}
	}
}
