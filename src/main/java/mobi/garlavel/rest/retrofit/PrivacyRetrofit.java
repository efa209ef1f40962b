/*
 * Holds the Retrofit interface for the privacy endpoints and rebuilds it whenever the installation
 * ID or the server domain changes. The constructor subscribes to the installation ID stream and
 * turns each ID into an Authenticator. Each emission then calls create. create swaps in new lazy
 * holders for the Privacy service and the HTTP cache, and both share one lazily built
 * OkHttpClient. Until the stream first emits, mPrivacy is null and getHttpCache returns null.
 */
package mobi.garlavel.rest.retrofit;

import androidx.annotation.Nullable;

import dagger.Lazy;
import javax.inject.Inject;

import app.auth.strings.SecretKeeper;

import app.installation.InstallationManager;

import app.privacy.PrivacyController;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import network.OkHttpClientFactory;

import auth.AuthSessionManager;

import retrofit2.Response;

import kotlin.Unit;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import mobi.garlavel.rest.domain.ChangeDomainObserver;
import mobi.garlavel.rest.domain.ChangeDomainObserverKt;
import mobi.garlavel.rest.gdpr.PrivacyStatus;

import io.reactivex.rxjava3.core.Observable;

import kotlin.LazyKt;

public class PrivacyRetrofit {

	private final Lazy<RestDecoratorFactory> mRestDecoratorFactory;
	private final Lazy<PrivacyController> mPrivacyController;
	private final Lazy<AuthSessionManager> mAuthSessionManager;
	private final Lazy<OkHttpClientFactory> mOkHttpClientFactory;
	private final Lazy<SecretKeeper> mSecretKeeper;
	private final Lazy<ChangeDomainObserver> mChangeDomainObserver;

	/**
	 * Replaced wholesale on each rebuild, so callers of getPrivacy get the service for the latest
	 * authenticator.
	 */
	private kotlin.Lazy<Privacy> mPrivacy;
	@Nullable
	private kotlin.Lazy<Cache> mHttpCache;


	@Inject
	public PrivacyRetrofit(Lazy<RestDecoratorFactory> restDecoratorFactory,
	                       Lazy<PrivacyController> privacyController,
	                       Lazy<AuthSessionManager> authSessionManager,
	                       InstallationManager deviceRegistrationManager,
	                       Lazy<OkHttpClientFactory> okHttpClientFactory,
	                       Lazy<SecretKeeper> secretKeeper,
	                       Lazy<ChangeDomainObserver> changeDomainObserver) {
		mRestDecoratorFactory = restDecoratorFactory;
		mPrivacyController = privacyController;
		mAuthSessionManager = authSessionManager;
		mOkHttpClientFactory = okHttpClientFactory;
		mSecretKeeper = secretKeeper;
		mChangeDomainObserver = changeDomainObserver;

		// switchMap emits each authenticator once at once and again on every domain change. A new
		// ID drops the old domain subscription, so only the latest authenticator is rebuilt.
		deviceRegistrationManager.getInstallationIdStream()
				.map(this::createAuthenticator)
				.switchMap(authenticator -> Observable.merge(Observable.just(Unit.INSTANCE), ChangeDomainObserverKt.observeRx(mChangeDomainObserver.get()))
						.map(ignore -> authenticator))
				.doOnNext(this::create)
				.subscribe();
	}

	/**
	 * The session is read once for each installation ID, not on each domain-driven rebuild.
	 */
	private Authenticator createAuthenticator(String installationId) {
		return new Authenticator(installationId, mAuthSessionManager.get().requireSession(), mSecretKeeper.get());
	}

	private void create(Authenticator authenticator) {
		// One client per rebuild. It is built the first time either the service or the cache is
		// read, and is then shared by both.
		kotlin.Lazy<OkHttpClient> okHttpClientLazy = LazyKt.lazy(() -> mOkHttpClientFactory.get().createClient());

		// True only on the first call, when no service exists yet. Later rebuilds leave the
		// privacy controller's cache alone.
		boolean doClear = mPrivacy == null;
		mPrivacy = LazyKt.lazy(() -> mRestDecoratorFactory.get()
				.createPrivacyRequestAdapter(authenticator, okHttpClientLazy.getValue())
				.create(Privacy.class));
		// Reading the cache builds the client even if the service is never read.
		mHttpCache = LazyKt.lazy(() -> okHttpClientLazy.getValue().cache());

		if (doClear) {
			mPrivacyController.get().clearCache();
		}
	}

	public Privacy getPrivacy() {
		return mPrivacy.getValue();
	}

	/**
	 * Not cached here; the decorator factory is asked on every call.
	 */
	public String getServerEndpoint() {
		return mRestDecoratorFactory.get().getServerEndpoint();
	}

	@Nullable
	public Cache getHttpCache() {
		// Copied to a local so the null check and the read use the same holder, even if create
		// replaces the field in between.
		kotlin.Lazy<Cache> httpCache = mHttpCache;
		if (httpCache == null) {
			return null;
		}
		return httpCache.getValue();
	}

	public interface Privacy {
		/**
		 * Shared by the cached and the no-cache status calls, so both hit the same path.
		 */
		String PRIVACY_2_STATUS_PATH = "app/privacy_v2";

		@PUT("app/privacy")
		Observable<RestResponse> acceptPrivacy(@Query("permissions") String permissions);

		@GET(PRIVACY_2_STATUS_PATH)
		Observable<Response<RestResponse<PrivacyStatus>>> getPrivacyStatus();

		/**
		 * The standard Cache-Control no-cache directive makes this call check with the server
		 * instead of using a stored response.
		 */
		@Headers("Cache-Control: no-cache")
		@GET(PRIVACY_2_STATUS_PATH)
		Observable<Response<RestResponse<PrivacyStatus>>> getPrivacyStatusNoCache();

		@DELETE("app/privacy")
		Observable<RestResponse> deletePrivacyWithPermissions(@Query("permissions") String permissions);
	}
}
