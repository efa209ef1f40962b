/*
 * Builds and holds the app's REST service proxies, and rebuilds them whenever the installation id,
 * the app settings or the server domain change. The constructor subscribes to the installation id
 * stream and turns each id into an Authenticator. For that id, it runs createLongClients and then
 * createClients once at once and again on each settings or domain event. Those methods only swap
 * in new Lazy holders, so no HTTP client, request adapter or proxy exists until a caller first
 * reads a field's value. isReadyRx reports the first finished round. The nested interfaces declare
 * the endpoints with Retrofit annotations, and the adapters built from the injected factory turn
 * them into callable proxies.
 */
package mobi.garlavel.rest.retrofit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import auth.AuthSessionManager;

import solrifen.BanListResponse;
import app.solrifen.BanStrikes;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import co.milavia.auth.rest.content.AccessToken;
import co.milavia.auth.user.Person;
import co.milavia.auth.validation.FieldAvailability;
import co.milavia.bricks.nets.rest.RequestAdapter;
import co.milavia.bricks.nets.rest.RestAgent;
import co.telralio.telmevia.data.BadgeApi;
import co.telralio.sollera.data.ZenraDorApi;
import co.telralio.boost.activation.impl.boostcount.api.LansaRaApi;
import co.telralio.lanvera.data.GarviVoApi;

import javax.inject.Provider;

import explore.ActiveTab;
import explore.Data;
import explore.Tabs;

import retrofit2.Call;
import retrofit2.Response;

import app.installation.InstallationManager;

import java.util.Map;

import kotlin.Unit;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import mobi.garlavel.analytics.inner.json.InnerStatEvents;
import mobi.garlavel.app.subscription.lto.model.OffersResponse;
import mobi.garlavel.attestation.AttestationNonce;
import mobi.garlavel.bans.user.AppealList;
import mobi.garlavel.bans.user.Ban;
import mobi.garlavel.bans.user.Strike;
import mobi.garlavel.billing.data.BillingApi;
import mobi.garlavel.evlarel.data.EvlaRelApi;
import mobi.garlavel.gdpr.data.GdprApi;
import mobi.garlavel.map.clustering_exp.models.MapContentIds;
import mobi.garlavel.map.clustering_exp.models.MapSimpleObjectsResponse;
import mobi.garlavel.map.clustering_exp.models.MapUserIds;
import mobi.garlavel.map.models.GeoRequestsResponse;
import mobi.garlavel.map.models.MapUsersResponse;
import mobi.garlavel.messenger.repository.country.CountryCodes;
import mobi.garlavel.messenger2.models.Chat;
import mobi.garlavel.messenger2.models.ChatInvitesRestResponse;
import mobi.garlavel.messenger2.models.ChatRestUnreadsResponse;
import mobi.garlavel.messenger2.models.CoverUploadResponse;
import mobi.garlavel.messenger2.models.TrendingChatsResponse;
import mobi.garlavel.messenger2.search.OpenChatsFeed;
import mobi.garlavel.messenger2.search.OpenChatsList;
import mobi.garlavel.orm.model.Counters;
import mobi.garlavel.prebid.api.data.AntifraudApi;
import mobi.garlavel.rest.content.BlockedUsersFeed;
import mobi.garlavel.rest.content.BlockedUsersIds;
import mobi.garlavel.rest.content.CommentResponse;
import mobi.garlavel.rest.content.CommentsFeedImpl;
import mobi.garlavel.rest.content.ContentParseResult;
import mobi.garlavel.rest.content.ContentParseTask;
import mobi.garlavel.rest.content.CoverFeed;
import mobi.garlavel.rest.content.DeleteResponsesList;
import mobi.garlavel.rest.content.DisabledNewsTypes;
import mobi.garlavel.rest.content.FunCorpRestError;
import mobi.garlavel.rest.content.GuestFeed;
import mobi.garlavel.rest.content.GarlaVel;
import mobi.garlavel.rest.content.GarlaVelFeed;
import mobi.garlavel.rest.content.GarlaVelList;
import mobi.garlavel.rest.content.MyCommented;
import mobi.garlavel.rest.content.NewsFeed;
import mobi.garlavel.rest.content.Region;
import mobi.garlavel.rest.content.RepliesFeed;
import mobi.garlavel.rest.content.RepublishedCounter;
import mobi.garlavel.rest.content.RepublishersFeed;
import mobi.garlavel.rest.content.SearchUsersResponse;
import mobi.garlavel.rest.content.Shares;
import mobi.garlavel.rest.content.SmilersFeed;
import mobi.garlavel.rest.content.SmilesCounter;
import mobi.garlavel.rest.content.SubscriptionsUserFeed;
import mobi.garlavel.rest.content.TagsFeed;
import mobi.garlavel.rest.content.TaskInfo;
import mobi.garlavel.rest.content.UploadedCover;
import mobi.garlavel.rest.content.UploadedPhoto;
import mobi.garlavel.rest.content.User;
import mobi.garlavel.rest.content.UserList;
import mobi.garlavel.rest.content.extraElements.ExtraElements;
import mobi.garlavel.rest.domain.ChangeDomainObserver;
import mobi.garlavel.rest.domain.ChangeDomainObserverKt;
import mobi.garlavel.rest.inapps.ActivePurchasesResponse;
import mobi.garlavel.studio.editing.precropping.model.CropImageBoundaries;

import network.OkHttpClientFactory;

import notifications.settings.NotificationsDisabledTypes;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.subjects.ReplaySubject;
import io.reactivex.rxjava3.subjects.Subject;

import app.auth.strings.SecretKeeper;

import app.settings.swap.AppSettingsManager;

/**
 * The public Lazy fields are reassigned on every rebuild round. A caller that keeps a Lazy or a
 * proxy from an earlier round goes on using that round's client and Authenticator. To get the
 * current ones, read the field at the moment of use.
 */
public class Retrofit {
	/**
	 * Built once in the constructor with its own default client and no Authenticator, so
	 * installation id, settings and domain changes never replace it.
	 */
	public Lazy<GeoIpInterface> geoIp;
	/**
	 * Assigned by createLongClients, which runs just before createClients in each round. It is
	 * null until the first round runs.
	 */
	public Lazy<LongFunRestInterface> longFunRestInterface;
	public Lazy<FunRestInterface> rest;
	public Lazy<ProductRestInterface> product;
	public Lazy<EvlaRelApi> evlaRelApi;
	public Lazy<BillingApi> billingApi;
	public Lazy<LansaRaApi> lansaRaApi;
	public Lazy<GarviVoApi> garviVoApi;
	public Lazy<GooglePeopleInterface> googlePeople;
	public Lazy<AuthInterface> auth;
	public Lazy<DWHInterface> dwh;
	/**
	 * One request adapter per round, shared by rest, product, evlaRelApi, billingApi, lansaRaApi,
	 * garviVoApi, badgeApi and zenraDorApi. The first getValue on any of them builds it, and the
	 * others reuse it.
	 */
	public Lazy<RequestAdapter> defaultRestDecorator;
	public Lazy<BadgeApi> badgeApi;
	public Lazy<ZenraDorApi> zenraDorApi;
	/**
	 * Created once by RetrofitAgentFactory in the constructor and never reassigned by the rebuild
	 * rounds.
	 */
	public RestAgent<FunCorpRestError> retrofitAgent;

	/**
	 * Holds at most the last value. createClients pushes true and then completes it. The next
	 * rounds call onNext again, but an RxJava subject ignores events after completion. So
	 * subscribers see exactly one true followed by completion, and late subscribers get it
	 * replayed.
	 */
	private final Subject<Boolean> mRetrofitInitedSubject = ReplaySubject.createWithSize(1);
	/**
	 * Kept as Provider so that factories, the session manager and the secret keeper are fetched
	 * only when an authenticator or a client is actually built, not when this object is created.
	 */
	private final Provider<RestDecoratorFactory> mRestDecoratorFactory;
	private final Provider<AuthSessionManager> mAuthSessionManager;
	private final Provider<OkHttpClientFactory> mOkHttpClientFactory;
	private final Provider<SecretKeeper> mSecretKeeper;
	private final Provider<ChangeDomainObserver> mChangeDomainObserver;

	/**
	 * Subscribes in the constructor itself. The first round may therefore run before the
	 * constructor returns, if the installation id stream emits at once. The subscription has no
	 * disposal, so it lives as long as this object.
	 */
	public Retrofit(
			AppSettingsManager appSettingsManager,
			Provider<RestDecoratorFactory> restDecoratorFactory,
			Provider<AuthSessionManager> authSessionManager,
			Provider<OkHttpClientFactory> okHttpClientFactory,
			Provider<SecretKeeper> secretKeeperProvider,
			Provider<ChangeDomainObserver> changeDomainObserverProvider,
			InstallationManager installationManager) {
		mRestDecoratorFactory = restDecoratorFactory;
		mAuthSessionManager = authSessionManager;
		mOkHttpClientFactory = okHttpClientFactory;
		mSecretKeeper = secretKeeperProvider;
		mChangeDomainObserver = changeDomainObserverProvider;

		// The agent comes from RetrofitAgentFactory alone and takes none of the injected
		// providers.
		retrofitAgent = RetrofitAgentFactory.createGarlaVelAgent();

		// Its own Lazy, so the geoip adapter never shares a client with the per-round adapters
		// below.
		Lazy<OkHttpClient> geoIpClient = LazyKt.lazy(() -> okHttpClientFactory.get().createDefaultClient());
		// Nested Lazy: the outer getValue first forces geoIpClient, then builds the adapter and
		// the GeoIpInterface proxy, all only once.
		geoIp = LazyKt.lazy(() -> restDecoratorFactory.get().createGeoIpRequestAdapter(geoIpClient.getValue()).create(GeoIpInterface.class));

		// clients are recreated for the current installation id on start, on settings updates and on domain changes
		installationManager
				.getInstallationIdStream()
				.map(this::createAuthenticator)
				.switchMap(authenticator -> Observable
						.merge(
								Observable.just(Unit.INSTANCE),
								appSettingsManager.observeUpdates(),
								ChangeDomainObserverKt.observeRx(changeDomainObserverProvider.get())
						)
						.map(unit -> authenticator))
				.doOnNext(authenticator -> {
					// Each round wraps a new default client in its own Lazy and hands it to every
					// adapter of that round. No adapter reuses a client from an earlier
					// installation id or domain.
					// The long client comes first, as createClients signals isReadyRx when it ends.
					createLongClients(authenticator, LazyKt.lazy(() -> okHttpClientFactory.get().createLongClient()));
					createClients(authenticator, LazyKt.lazy(() -> okHttpClientFactory.get().createDefaultClient()));
				})
				.subscribe();
	}

	/**
	 * Called once per installation id, not per settings or domain event. Inside switchMap, every
	 * tick of the merged stream reuses the same Authenticator. The session is read at that moment
	 * through requireSession. Example: id "A" emits, an Authenticator for "A" is built, and a
	 * settings update then rebuilds the clients with that same Authenticator. When id "B" emits,
	 * switchMap drops A's inner stream and a new Authenticator is built for "B".
	 */
	private Authenticator createAuthenticator(String installationId) {
		return new Authenticator(
				installationId,
				mAuthSessionManager.get().requireSession(),
				mSecretKeeper.get()
		);
	}

	/**
	 * Replaces every default-client field for one round. Each lambda captures this call's
	 * authenticator and client Lazy, so all adapters of the round share one OkHttpClient. The
	 * client is created on the first getValue of any of them. Kotlin's default lazy is
	 * synchronized, so concurrent first reads build each object only once. If an initializer
	 * throws, the next read tries again.
	 */
	private void createClients(Authenticator authenticator, Lazy<OkHttpClient> client) {
		// Reads the client only inside the lambda, so building this Lazy does not create the
		// OkHttpClient.
		defaultRestDecorator = LazyKt.lazy(() -> mRestDecoratorFactory.get().createRequestAdapter(authenticator, client.getValue()));
		// Each interface Lazy goes through defaultRestDecorator.getValue(). The first proxy read
		// thus also builds the shared adapter and client of this round.
		rest = LazyKt.lazy(() -> defaultRestDecorator.getValue().create(FunRestInterface.class));
		product = LazyKt.lazy(() -> defaultRestDecorator.getValue().create(ProductRestInterface.class));
		evlaRelApi = LazyKt.lazy(() -> defaultRestDecorator.getValue().create(EvlaRelApi.class));
		billingApi = LazyKt.lazy(() -> defaultRestDecorator.getValue().create(BillingApi.class));
		lansaRaApi = LazyKt.lazy(() -> defaultRestDecorator.getValue().create(LansaRaApi.class));
		garviVoApi = LazyKt.lazy(() -> defaultRestDecorator.getValue().create(GarviVoApi.class));
		badgeApi = LazyKt.lazy(() -> defaultRestDecorator.getValue().create(BadgeApi.class));
		zenraDorApi = LazyKt.lazy(() -> defaultRestDecorator.getValue().create(ZenraDorApi.class));

		// Gets the shared client but no Authenticator, unlike the adapters around it. The
		// Authorization value is passed per call through getSelfPerson's header parameter.
		googlePeople = LazyKt.lazy(() -> mRestDecoratorFactory.get().createGooglePeopleAdapter(client.getValue()).create(GooglePeopleInterface.class));
		// auth and dwh each get their own adapter from the factory, with this round's
		// Authenticator and the shared client, rather than reusing defaultRestDecorator.
		auth = LazyKt.lazy(() -> mRestDecoratorFactory.get().createAuthRequestAdapter(authenticator, client.getValue()).create(AuthInterface.class));
		dwh = LazyKt.lazy(() -> mRestDecoratorFactory.get().createDWHRequestAdapter(authenticator, client.getValue()).create(DWHInterface.class));
		// Signals readiness only after all fields of the round are assigned. A reader woken by
		// isReadyRx therefore finds non-null Lazy holders, though their values are still unbuilt.
		mRetrofitInitedSubject.onNext(true);
		mRetrofitInitedSubject.onComplete();
	}

	/**
	 * Gives the long interface a separate adapter over the long client passed in. It never touches
	 * defaultRestDecorator, so the two kinds of requests do not share an OkHttpClient.
	 */
	private void createLongClients(Authenticator authenticator, Lazy<OkHttpClient> client) {
		longFunRestInterface = LazyKt.lazy(() -> mRestDecoratorFactory.get().createRequestAdapter(authenticator, client.getValue()).create(LongFunRestInterface.class));
	}

	/**
	 * Returns the subject itself, typed as Observable. It emits a single true after the first
	 * round and then completes, and it never reports later rebuilds.
	 */
	public Observable<Boolean> isReadyRx() {
		return mRetrofitInitedSubject;
	}

	public interface GeoIpInterface {
		/**
		 * The leading slash makes Retrofit resolve the path against the host root, dropping any
		 * path part of the adapter's base URL. The relative paths elsewhere in this file keep that
		 * path part.
		 */
		@GET("/geoip")
		Observable<RestResponse<Region>> getSuggestedRegion();
	}

	public interface LongFunRestInterface {
		/**
		 * Several ids travel as one path segment in a single string. Retrofit URL-encodes the
		 * value, and a null value throws when the call is made, because path parameters may not be
		 * null.
		 */
		@PUT("reads/{ids}")
		Observable<RestResponse<Void>> putReads(@Path("ids") String ids, @Query("from") String from);
	}

	public interface AuthInterface {
		/**
		 * Returns the raw Response, so the caller can read the HTTP status and body even when the
		 * request is not successful.
		 */
		@POST("oauth2/revoke")
		@FormUrlEncoded
		Observable<Response<ResponseBody>> revokeToken(@Field("token") String token);

		/**
		 * Unlike most endpoints here, the token body is converted straight to AccessToken, not
		 * wrapped in RestResponse. Any null field argument is left out of the form body.
		 */
		@POST("oauth2/token")
		@FormUrlEncoded
		Observable<AccessToken> getTokenRx(
				@Field("grant_type") String grantType,
				@Field("client_id") String clientId,
				@Field("client_token") String clientToken,
				@Field("client_token_secret") String clientTokenSecret,
				@Field("username") String username,
				@Field("password") String password);
	}

	/**
	 * Extending GdprApi and AntifraudApi lets the same defaultRestDecorator proxy serve their
	 * endpoints as well.
	 */
	public interface FunRestInterface extends GdprApi, AntifraudApi {
		/**
		 * acceptedMailing is a primitive int, so it is always sent. The String fields are left out
		 * of the form whenever they are null.
		 */
		@POST("users")
		@FormUrlEncoded
		Observable<RestResponse<Void>> registerRx
				(@Field("reg_type") String reg_type,
				 @Field("nick") String nick,
				 @Field("email") String email,
				 @Field("client_id") String client_id,
				 @Field("client_token") String client_token,
				 @Field("client_token_secret") String client_token_secret,
				 @Field("password") String password,
				 @Field("accepted_mailing") int acceptedMailing
				);

		/**
		 * One location_request/{id} path serves three actions, chosen only by the HTTP verb:
		 * DELETE, PUT or POST.
		 */
		@DELETE("location_request/{id}")
		Observable<RestResponse<Void>> rejectLocationRequest(@Path("id") String id);

		@PUT("location_request/{id}")
		Observable<RestResponse<Void>> acceptLocationRequest(@Path("id") String id);

		@POST("location_request/{id}")
		Observable<RestResponse<Void>> sendLocationRequest(@Path("id") String id);

		@DELETE("internal/location_requests")
		Observable<RestResponse<Void>> deleteLocationRequest();

		/**
		 * Shares the path and parts with uploadContent and differs only in return type. This one
		 * is an Observable, while uploadContent returns a Call that the caller must execute or
		 * enqueue.
		 */
		@POST("contenthub")
		@Multipart
		Observable<RestResponse<TaskInfo>> uploadContentRx(
				@Part MultipartBody.Part file,
				@Part MultipartBody.Part preview,
				@PartMap Map<String, RequestBody> params);

		@POST("contenthub")
		@Multipart
		Call<RestResponse<TaskInfo>> uploadContent(
				@Part MultipartBody.Part file,
				@Part MultipartBody.Part preview,
				@PartMap Map<String, RequestBody> params);

		@POST("content")
		@Multipart
		Observable<RestResponse<TaskInfo>> uploadImageRx(
				@Part MultipartBody.Part firstPart,
				@Part MultipartBody.Part secondPart,
				@Part MultipartBody.Part thirdPart,
				@Part MultipartBody.Part fourthPart,
				@Part MultipartBody.Part fifthPart,
				@Part MultipartBody.Part sixthPart,
				@Part MultipartBody.Part seventhPart,
				@Part MultipartBody.Part eighthPart,
				@Part MultipartBody.Part ninthPart,
				@Part MultipartBody.Part tenthPart);

		@POST("content/crop/boundaries")
		@Multipart
		Single<RestResponse<CropImageBoundaries>> uploadBoundaries(@Part MultipartBody.Part file);

		/**
		 * isNewbie goes out as its decimal string, for example 1 becomes "1".
		 */
		@PUT("clients/me")
		@FormUrlEncoded
		Single<RestResponse<Void>> sendIsNewUser(@Field("newbie") int isNewbie);

		@POST("project_elements/{id}/view")
		Observable<RestResponse<Void>> putViewedElement(@Path("id") String elementId);

		@GET("users/by_nick/{nick}")
		Call<RestResponse<User>> getByNick(@Path("nick") String nick);

		@PUT("content/{cid}/comments/{id}/smiles")
		Call<RestResponse<SmilesCounter>> putSmileComment(@Path("cid") String cid, @Path("id") String id);

		@DELETE("content/{cid}/comments/{id}/smiles")
		Call<RestResponse<SmilesCounter>> deleteSmileComment(@Path("cid") String cid, @Path("id") String id);

		/**
		 * from and ftag are query parameters, and Retrofit leaves either one out of the URL when
		 * it is null. The unsmile methods below follow the same pattern.
		 */
		@PUT("content/{id}/smiles")
		Observable<RestResponse<SmilesCounter>> putSmileRx(@Path("id") String contentId, @Query("from") String from, @Query("ftag") String ftag);

		@DELETE("content/{id}/smiles")
		Observable<RestResponse<SmilesCounter>> deleteSmileRx(@Path("id") String contentId, @Query("from") String from, @Query("ftag") String ftag);

		@PUT("content/{cid}/comments/{id}/unsmiles")
		Call<RestResponse<SmilesCounter>> putUnsmileComment(@Path("cid") String cid, @Path("id") String id);

		@DELETE("content/{cid}/comments/{id}/unsmiles")
		Call<RestResponse<SmilesCounter>> deleteUnsmileComment(@Path("cid") String cid, @Path("id") String id);

		@PUT("content/{id}/unsmiles")
		Observable<RestResponse<SmilesCounter>> putUnsmileRx(@Path("id") String contentId, @Query("from") String from, @Query("ftag") String ftag);

		@DELETE("content/{id}/unsmiles")
		Observable<RestResponse<SmilesCounter>> deleteUnsmileRx(@Path("id") String contentId, @Query("from") String from, @Query("ftag") String ftag);

		/**
		 * Two putAccountCover overloads hit the same path. This one sends the image file as
		 * multipart. The form-encoded one sends a hash string instead and returns an Observable.
		 */
		@Multipart
		@PUT("account/photo")
		Call<RestResponse<UploadedPhoto>> putAccountPhoto(@Part MultipartBody.Part file);

		@Multipart
		@PUT("account/cover")
		Call<RestResponse<UploadedCover>> putAccountCover(@Part MultipartBody.Part file);

		@FormUrlEncoded
		@PUT("account/cover")
		Observable<RestResponse<UploadedCover>> putAccountCover(@Field("hash") String hash);

		/**
		 * Three variants of GET account, differing only in how the caller runs and observes the
		 * request: Observable, Single or Call.
		 */
		@GET("account")
		Observable<RestResponse<User>> getAccountRx();

		@GET("account")
		Single<RestResponse<User>> getAccountSingle();

		@GET("account")
		Call<RestResponse<User>> getAccount();

		@FormUrlEncoded
		@POST("account/phone/confirmation")
		Observable<RestResponse<Void>> phoneConfirmation(@Field("code") String code);

		/**
		 * Every field is a String, so the caller leaves out a value by passing null. Retrofit
		 * omits null fields from the form body.
		 */
		@FormUrlEncoded
		@PUT("account")
		Call<RestResponse<Void>> putAccount(
				@Field("nick") String nick,
				@Field("about") String about,
				@Field("sex") String sex,
				@Field("birth_date") String birthDate,
				@Field("hometown") String hometown,
				@Field("location") String location,
				@Field("messaging_privacy_status") String messagingPrivacyStatus,
				@Field("is_private") String isPrivate);

		/**
		 * isShowLevel is a boxed Integer, so null leaves it out, while 0 is sent as "0".
		 */
		@FormUrlEncoded
		@PUT("account")
		Observable<RestResponse<Void>> putAccountRx(
				@Field("nick") String nick,
				@Field("about") String about,
				@Field("sex") String sex,
				@Field("birth_date") String birthDate,
				@Field("messaging_privacy_status") String messagingPrivacyStatus,
				@Field("is_private") String isPrivate,
				@Field("is_show_level") Integer isShowLevel);

		@DELETE("account/photo")
		Call<RestResponse<Void>> deleteAccountPhoto();

		@DELETE("account/cover")
		Call<RestResponse<Void>> deleteAccountCover();

		/**
		 * The content id goes into the path, while text, formatting, attached content, mentions,
		 * from and ftag go as form fields. Any null field is omitted.
		 */
		@FormUrlEncoded
		@POST("content/{id}/comments")
		Call<RestResponse<CommentResponse>> addComment
				(@Path("id") String contentId,
				 @Field("text") String text,
				 @Field("formatting") String formatting,
				 @Field("content") String content,
				 @Field("user_mentions") String userMentions,
				 @Field("from") String from,
				 @Field("ftag") String ftag);

		/**
		 * Same form fields as addComment, with the comment id as a second path segment under the
		 * content id.
		 */
		@FormUrlEncoded
		@POST("content/{cid}/comments/{id}/replies")
		Call<RestResponse<CommentResponse>> addReplyToComment
				(@Path("cid") String cid,
				 @Path("id") String id,
				 @Field("text") String text,
				 @Field("formatting") String formatting,
				 @Field("content") String content,
				 @Field("user_mentions") String user_mentions,
				 @Field("from") String from,
				 @Field("ftag") String ftag);

		/**
		 * Each metadata value is its own prebuilt part, and the images array adds one part per
		 * element.
		 */
		@POST("app/feedback")
		@Multipart
		Call<RestResponse<Void>> feedback
				(@Part MultipartBody.Part platform,
				 @Part MultipartBody.Part devise,
				 @Part MultipartBody.Part osVersion,
				 @Part MultipartBody.Part appVersion,
				 @Part MultipartBody.Part email,
				 @Part MultipartBody.Part id,
				 @Part MultipartBody.Part message,
				 @Part MultipartBody.Part[] images);

		@FormUrlEncoded
		@POST("app/shares")
		Call<RestResponse<Shares>> post(@Field("type") String type);

		/**
		 * The abuse kind goes in the type query, and from and ftag go as query parameters too, not
		 * as a body.
		 */
		@PUT("content/{id}/abuses")
		Observable<RestResponse<Void>> putAbuseRx(@Path("id") String id, @Query("from") String from, @Query("type") String abuse, @Query("ftag") String filterTag);

		@PUT("content/{cid}/comments/{id}/abuses")
		Call<RestResponse<Void>> abuseComment(@Path("cid") String cid, @Path("id") String id, @Query("from") String from, @Query("type") String abuse, @Query("ftag") String filterTag);

		/**
		 * watermark is a boxed Boolean: null omits it, and true or false are sent as "true" or
		 * "false".
		 */
		@FormUrlEncoded
		@POST("content/{id}/stat")
		Single<RestResponse<Void>> contentStat(
				@Path("id") String contentId,
				@Field("op") String operation,
				@Field("share_type") String shareType,
				@Field("from") String from,
				@Field("variant") String variant,
				@Field("ftag") String filterTag,
				@Field("watermark") Boolean watermark);

		@GET("content/{id}")
		Call<RestResponse<GarlaVel>> getContent(@Path("id") String id);

		@GET("content/{id}")
		Single<RestResponse<GarlaVel>> getContentRx(@Path("id") String id);

		@GET("content/parse")
		Observable<RestResponse<ContentParseResult>> getContentParseRx(@Query("url") String url);

		/**
		 * tasks/{id} is declared three times, and Retrofit's converter picks the body type from
		 * the declared return type. getParseTaskRx reads the same endpoint as ContentParseTask,
		 * while getTask and getTaskRx read it as TaskInfo.
		 */
		@GET("tasks/{id}")
		Observable<RestResponse<ContentParseTask>> getParseTaskRx(@Path("id") String taskId);

		@GET("tasks/{id}")
		Call<RestResponse<TaskInfo>> getTask(@Path("id") String taskId);

		@GET("tasks/{id}")
		Observable<RestResponse<TaskInfo>> getTaskRx(@Path("id") String taskId);

		/**
		 * limit is a primitive int and is always sent. show, prev, next and ftag drop out of the
		 * query when they are null.
		 */
		@GET("content/{id}/comments")
		Call<RestResponse<CommentsFeedImpl>> getComments
				(@Path("id") String contentId,
				 @Query("limit") int limit,
				 @Query("from") String from,
				 @Query("show") String show,
				 @Query("prev") String prev,
				 @Query("next") String next,
				 @Query("ftag") String filterTag);

		/**
		 * limit is a boxed Integer here, so a null limit is omitted like the nullable window
		 * parameters.
		 */
		@GET("content/{cid}/comments/attached_content")
		Observable<RestResponse<GarlaVelFeed>> getCommentsContent(@Path("cid") String contentId,
																@Nullable @Query("middle") String middle,
																@Query("limit") Integer limit,
																@Nullable @Query("prev") String prev,
																@Nullable @Query("next") String next,
																@Nullable @Query("beforeLimit") Integer beforeLimit,
																@Nullable @Query("afterLimit") Integer afterLimit);

		@GET("content/{cid}/comments/{id}/replies")
		Call<RestResponse<RepliesFeed>> getReplies
				(@Path("cid") String cid,
				 @Path("id") String id,
				 @Query("limit") int limit,
				 @Query("from") String from,
				 @Query("show") String show,
				 @Query("prev") String prev,
				 @Query("next") String next,
				 @Query("ftag") String filterTag);

		@GET("users/my/comments")
		Call<RestResponse<MyCommented>> getMyComments
				(@Query("limit") int limit,
				 @Query("prev") String prev,
				 @Query("next") String next);

		@GET("users/my/strikes/{id}")
		Observable<RestResponse<Strike>> getStrike(@Path("id") String strikeID);

		@GET("users/my/strikes")
		Observable<RestResponse<BanStrikes>> getStrikes();

		@GET("users/my/bans/{id}")
		Observable<RestResponse<Ban>> getBan(@Path("id") String banID);

		@GET("users/my/bans")
		Observable<RestResponse<BanListResponse>> getBans();

		/**
		 * A boolean field is sent as "true" or "false".
		 */
		@PUT("users/my/strikes/{id}")
		@FormUrlEncoded
		Observable<RestResponse<Void>> strikeViewed(@Path("id") String strikeID, @Field("viewed") boolean viewed);

		@PUT("users/my/bans/{id}")
		@FormUrlEncoded
		Observable<RestResponse<Void>> banViewed(@Path("id") String strikeID, @Field("viewed") boolean viewed);

		@GET("users/my/appeals")
		Observable<RestResponse<AppealList>> getAppeals();

		@POST("users/my/strikes/{id}/appeals")
		Observable<RestResponse<Void>> createAppealForStrike(@Path("id") String strikeID);

		@POST("users/my/bans/{id}/appeals")
		Observable<RestResponse<Void>> createAppealForBan(@Path("id") String strikeID);

		@DELETE("users/my/appeals/{id}")
		Observable<RestResponse<Void>> cancelAppeal(@Path("id") String appealID);

		/**
		 * explore/compilation/{id} is declared four times. The only differences are the declared
		 * response type, which picks how the body is converted, and, for
		 * getCompilationByIdAndContent, an extra contentId field.
		 */
		@FormUrlEncoded
		@POST("explore/compilation/{id}")
		Call<RestResponse<Data<User, UserList>>> getUsersCompilationById(
				@Path("id") String id,
				@Field("limit") int limit,
				@Field("prev") String prev,
				@Field("next") String next);

		@FormUrlEncoded
		@POST("explore/compilation/{id}")
		Call<RestResponse<Data<GarlaVel, GarlaVelList>>> getGarlaVelCompilationById(
				@Path("id") String id,
				@Field("limit") int limit,
				@Field("prev") String prev,
				@Field("next") String next);

		@FormUrlEncoded
		@POST("explore/compilation/{id}")
		Call<RestResponse<Data<GarlaVel, GarlaVelList>>> getCompilationByIdAndContent(
				@Path("id") String id,
				@Field("contentId") String contentId,
				@Field("limit") int limit,
				@Field("prev") String prev,
				@Field("next") String next);

		@FormUrlEncoded
		@POST("explore/compilation/{id}")
		Call<RestResponse<Data<Chat, OpenChatsList>>> getChatsCompilationById(
				@Path("id") String id,
				@Field("limit") int limit,
				@Field("prev") String prev,
				@Field("next") String next);

		/**
		 * Entries of params are appended as extra query parameters next to the named ones.
		 * Retrofit rejects a null map, or a null key or value, when the call is made.
		 */
		@GET("feeds/featured")
		Call<RestResponse<GarlaVelFeed>> getFeatured
				(@Query("limit") int limit,
				 @Query("contentId") String contentId,
				 @Query("prev") String prev,
				 @Query("next") String next,
				 @QueryMap Map<String, String> params);

		/**
		 * Unlike getFeatured, the paging values here travel as a form body of a POST, not as a
		 * query.
		 */
		@FormUrlEncoded
		@POST("feeds/collective")
		Call<RestResponse<GarlaVelFeed>> getCollective
				(@Field("limit") int limit,
				 @Field("contentId") String contentId,
				 @Field("prev") String prev,
				 @Field("next") String next);

		@GET("feeds/project_elements")
		Observable<RestResponse<ExtraElements>> getExtraElements(@Query("limit") int limit);

		@GET("users/my/content_smiles")
		Call<RestResponse<GarlaVelFeed>> getMySmiles
				(@Query("limit") int limit,
				 @Query("prev") String prev,
				 @Query("next") String next);

		@GET("feeds/reads")
		Observable<RestResponse<GarlaVelFeed>> getReadsFeedRx
				(@Query("limit") int limit,
				 @Query("prev") String prev,
				 @Query("next") String next);

		/**
		 * The id set is serialized as the request body by the adapter's converter, while paging
		 * stays in the query.
		 */
		@POST("feeds/geo")
		Call<RestResponse<GarlaVelFeed>> getNewGeoFeed
				(@Body MapContentIds mapContentIds,
				 @Query("limit") int limit,
				 @Query("prev") String prev,
				 @Query("next") String next);

		@GET("users/my/mention_users")
		Observable<RestResponse<SearchUsersResponse>> myMentions
				(@Query("limit") int limit,
				 @Query("prev") String prev,
				 @Query("next") String next);

		/**
		 * The query names take the arguments in declaration order: the value passed as west is
		 * sent as lat1, south as lon1, east as lat2 and north as lon2.
		 */
		@GET("map_objects")
		Observable<RestResponse<MapSimpleObjectsResponse>> getMapSimpleObjects(
				@Query("lat1") double west,
				@Query("lon1") double south,
				@Query("lat2") double east,
				@Query("lon2") double north,
				@Query("limit") int limit,
				@Query("userCount") int userCountOnMap
		);

		@POST("map_users")
		Observable<RestResponse<MapUsersResponse>> getMapUsers(@Body MapUserIds ids);

		@GET("location_requests")
		Observable<RestResponse<GeoRequestsResponse>> getLocationRequests();

		@GET("news/my")
		Call<RestResponse<NewsFeed>> getMyNews
				(@Query("limit") int limit,
				 @Query("prev") String prev,
				 @Query("next") String next);

		@GET("news/my/disabled_types")
		Call<RestResponse<DisabledNewsTypes>> getDisabledNewsTypes();

		/**
		 * All disabled types travel as one form field string, so the caller does the joining.
		 */
		@FormUrlEncoded
		@PUT("news/my/disabled_types")
		Call<RestResponse<Void>> putDisabledNewsTypes(@Field("types") String operations);

		@GET("account/default_covers")
		Call<RestResponse<CoverFeed>> getCovers();

		/**
		 * Paging only forward: there is a next cursor but no prev.
		 */
		@GET("users/{id}/blocked")
		Call<RestResponse<BlockedUsersFeed>> getBlockedUsers(@Path("id") String userId, @Query("limit") int limit, @Query("next") String next);

		@GET("users/{id}/blocked/data")
		Single<RestResponse<BlockedUsersIds>> getBlockedUsersIdsRx(@Path("id") String userId);

		@PUT("users/my/blocked/{id}")
		Observable<RestResponse<Void>> putUserBlockRx(@Path("id") String id, @Query("type") String type);

		@DELETE("users/my/blocked/{id}")
		Observable<RestResponse<Void>> deleteUserBlockRx(@Path("id") String id);

		@PUT("users/{id}/abuses")
		Call<RestResponse<Void>> putUserAbuse(@Path("id") String id, @Query("type") String type);

		@PUT("users/{uid}/subscribers")
		Call<RestResponse<Void>> putUserToSubscribers(@Path("uid") String uid, @Query("from") String from);

		@PUT("users/{uid}/subscribers")
		Observable<RestResponse<Void>> putUserToSubscribersRx(@Path("uid") String uid, @Query("from") String from);

		@DELETE("users/{uid}/subscribers")
		Call<RestResponse<Void>> deleteUserFromSubscribers(@Path("uid") String uid);

		@DELETE("users/{uid}/subscribers")
		Observable<RestResponse<Void>> deleteUserFromSubscribersRx(@Path("uid") String uid);

		@GET("users/{id}/subscribers")
		Call<RestResponse<SubscriptionsUserFeed>> getSubscribers
				(@Path("id") String userId,
				 @Query("limit") int limit,
				 @Query("prev") String prev,
				 @Query("next") String next);

		@GET("users/{id}/subscriptions")
		Call<RestResponse<SubscriptionsUserFeed>> getSubscriptions
				(@Path("id") String userId,
				 @Query("limit") int limit,
				 @Query("prev") String prev,
				 @Query("next") String next);

		/**
		 * deleteContentRx and deleteBanContent issue the same DELETE content/{id} request.
		 */
		@DELETE("content/{id}")
		Observable<RestResponse<Void>> deleteContentRx(@Path("id") String id);

		@DELETE("content/{id}")
		Observable<RestResponse<Void>> deleteBanContent(@Path("id") String id);

		@DELETE("account/socials/{network}")
		Call<RestResponse<Void>> deleteAccountSocials(@Path("network") String network);

		/**
		 * A Completable keeps only success or failure, and the response body is not exposed.
		 */
		@DELETE("account/socials/{network}")
		Completable deleteAccountSocialsRx(@Path("network") String network);

		@DELETE("content/{cid}/comments/{id}")
		Call<RestResponse<Void>> deleteComment(
				@Path("cid") String contentId,
				@Path("id") String commentId,
				@Query("from") String from,
				@Query("ftag") String filterTag);

		@DELETE("content/{cid}/comments/{id}")
		Observable<RestResponse<Void>> deleteBanComment(
				@Path("cid") String contentId,
				@Path("id") String commentId,
				@Query("from") String from,
				@Query("ftag") String filterTag);

		/**
		 * The query method=DELETE is fixed in the relative URL. The request still goes out as a
		 * POST, with id and from in the form body.
		 */
		@FormUrlEncoded
		@POST("content/{cid}/comments?method=DELETE")
		Call<RestResponse<DeleteResponsesList>> deleteComments
				(@Path("cid") String contentId,
				 @Field("id") String id,
				 @Field("from") String from);

		@FormUrlEncoded
		@PATCH("content/{content_id}/comments/{comment_id}")
		Call<RestResponse<CommentResponse>> editComment
				(@Path("content_id") String contentId,
				 @Path("comment_id") String commentId,
				 @Field("text") String text,
				 @Field("formatting") String formatting,
				 @Field("content") String content,
				 @Field("user_mentions") String userMentions,
				 @Field("from") String from,
				 @Field("ftag") String filterTag);

		@GET("content/{cid}/republished")
		Call<RestResponse<RepublishersFeed>> getRepublishers
				(@Path("cid") String contentId,
				 @Query("limit") int limit,
				 @Query("prev") String prev,
				 @Query("next") String next);

		@GET("content/{cid}/smiles")
		Call<RestResponse<SmilersFeed>> getSmilers
				(@Path("cid") String contentId,
				 @Query("limit") int limit,
				 @Query("prev") String prev,
				 @Query("next") String next);

		/**
		 * The same path as requestDataDeletion, but with no form body and only completion
		 * reported.
		 */
		@POST("privacy/user_data_delete_request")
		Completable dataDeletionRequestMVI();

		@FormUrlEncoded
		@POST("privacy/user_data_delete_request")
		Call<RestResponse<Void>> requestDataDeletion(@Field("email") String email);

		@GET("search/users")
		Call<RestResponse<SearchUsersResponse>> searchUser(
				@Query("q") String query,
				@Query("limit") int limit,
				@Query("prev") String prev,
				@Query("next") String next);

		@GET("search/users")
		Observable<RestResponse<SearchUsersResponse>> searchUserRx(
				@Query("q") String query,
				@Query("limit") int limit,
				@Query("prev") String prev,
				@Query("next") String next);

		@GET("search/users_for_mentions")
		Observable<RestResponse<SearchUsersResponse>> searchMentionUsers(
				@Query("q") String query,
				@Query("limit") int limit,
				@Query("prev") String prev,
				@Query("next") String next);

		@GET("search/content")
		Call<RestResponse<GarlaVelFeed>> searchContentByTag(
				@Query("tag") String tag,
				@Query("limit") int limit,
				@Query("prev") String prev,
				@Query("next") String next);

		/**
		 * contentType and sort are nullable and are omitted from the query when null.
		 * performSearchPerTabCall below adds a contentId query and returns a Call.
		 */
		@GET("explore/search/tab/{tabId}")
		Single<RestResponse<ActiveTab>> performSearchPerTab(
				@Path("tabId") int searchTabId,
				@Query("q") String searchText,
				@Query("limit") int limit,
				@Query("prev") String prev,
				@Query("next") String next,
				@Nullable @Query("contentType") String contentType,
				@Nullable @Query("sort") String sort);

		@GET("explore/search/tab/{tabId}")
		Call<RestResponse<ActiveTab>> performSearchPerTabCall(
				@Path("tabId") int searchTabId,
				@Query("q") String searchText,
				@Query("limit") int limit,
				@Query("contentId") String contentId,
				@Query("prev") String prev,
				@Query("next") String next,
				@Nullable @Query("contentType") String contentType,
				@Nullable @Query("sort") String sort);

		@GET("explore")
		Single<RestResponse<Tabs>> getZenvoRixTabs(@Query("limit") int limit);

		@GET("explore/search")
		Observable<RestResponse<Tabs>> performAllSearch(
				@Query("q") String searchText,
				@Query("limit") int limit);

		@GET("explore/tab/{tabId}")
		Observable<RestResponse<ActiveTab>> getZenvoRixActiveTab(
				@Path("tabId") int tabId,
				@Query("limit") int limit);

		@DELETE("content/{cid}/pinned")
		Observable<RestResponse<Void>> deletePinRx(@Path("cid") String contentId);

		@PUT("content/{cid}/pinned")
		Observable<RestResponse<Void>> putPinRx(@Path("cid") String contentId);

		@GET("country_codes")
		Call<RestResponse<CountryCodes>> getCountryCodes();

		/**
		 * The same path is used with POST to submit the email and with GET as a Completable that
		 * only reports success or failure.
		 */
		@FormUrlEncoded
		@POST("privacy/no_account_data_delete_request")
		Completable noAccountDataDeletionRequest(@Field("email") String email);

		@GET("privacy/no_account_data_delete_request")
		Completable noAccountDataDeletionRequestStatus();

		@FormUrlEncoded
		@POST("account/password_change_request")
		Call<RestResponse<Void>> passwordChange(@Field("email") String email);

		@FormUrlEncoded
		@POST("account/password_change_request")
		Completable passwordChangeRx(@Field("email") @NonNull String email);

		@POST("account/email_confirmation")
		Observable<RestResponse<Void>> confirmEmail();

		@GET("users/nicks_available")
		Call<RestResponse<FieldAvailability>> checkNick(@Query("nick") String nick);

		@GET("users/nicks_available")
		Observable<RestResponse<FieldAvailability>> checkNickRx(@Query("nick") String nick);

		@GET("users/emails_available")
		Observable<RestResponse<FieldAvailability>> checkMailRx(@Query("email") String email);

		/**
		 * Three install-source values sent as form fields in one PUT. A null value leaves its
		 * field out.
		 */
		@FormUrlEncoded
		@PUT("app/appflyer_installation_source")
		Single<RestResponse<Void>> putAppsFlyerStats(
				@Field("af_status") String status,
				@Field("af_media_source") String mediaSource,
				@Field("af_campaign") String campaign);

		@FormUrlEncoded
		@PUT("app/advert_id")
		Call<RestResponse<Void>> sendGAID(@Field("gaid") String advertId);

		@FormUrlEncoded
		@PUT("app/install_referrer_source")
		Completable putAppsInstallReferrer(@Field("referrer") String referrer);

		/**
		 * The geo path takes DELETE with no body and POST with lat and lon as form fields. Those
		 * primitive doubles are always sent.
		 */
		@DELETE("geo")
		Observable<RestResponse<Void>> deleteLocation();

		@FormUrlEncoded
		@POST("geo")
		Observable<RestResponse<Void>> postLocation(@Field("lat") double lat, @Field("lon") double lon);

		@GET("chats/trending")
		Observable<RestResponse<TrendingChatsResponse>> getTrendChannelsForNewChats();

		/**
		 * The argument order here is limit, query, prev, next, unlike searchUserRx, which starts
		 * with the query.
		 */
		@GET("chats/open_channels")
		Observable<RestResponse<OpenChatsFeed>> searchOpenChatsRx(@Query("limit") int limit, @Query("q") String query,
																  @Query("prev") String prev, @Query("next") String next);

		@PUT("chats/abuses/message/{message_id}")
		Single<RestResponse<Void>> reportChatMessage(@Path("message_id") String messageId, @Query("type") String type);

		@POST("chats/covers")
		@Multipart
		Observable<RestResponse<CoverUploadResponse>> uploadNewChatCover(@Part MultipartBody.Part file);

		@POST("chats/content")
		@Multipart
		Observable<RestResponse<TaskInfo>> uploadChatContent(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);

		@GET("users/my/chat_invitations")
		Observable<RestResponse<ChatInvitesRestResponse>> getChatInvites();

		@GET("users/my/unread_chat_messages")
		Observable<RestResponse<ChatRestUnreadsResponse>> getChatUnreadsRx();

		@GET("users/{id}")
		Call<RestResponse<User>> getUser(@Path("id") String userId);

		@GET("users/{id}")
		Observable<RestResponse<User>> getUserRx(@Path("id") String userId);

		@GET("users/{id}/guests")
		Call<RestResponse<GuestFeed>> getProfileGuests
				(@Path("id") String userId,
				 @Query("limit") int limit,
				 @Query("prev") String prev,
				 @Query("next") String next);

		@GET("users/{id}/guests")
		Observable<RestResponse<GuestFeed>> getProfileGuestsAsync
				(@Path("id") String userId,
				 @Query("limit") int limit,
				 @Query("prev") String prev,
				 @Query("next") String next);

		/**
		 * The duration bounds are boxed Longs, so either can be left out by passing null.
		 */
		@FormUrlEncoded
		@POST("users/{id}/strikes")
		Observable<RestResponse<Void>> strikeUser
				(@Path("id") String arg_user_id,
				 @Field("content_id") String reason_content_id,
				 @Field("comment_id") String reason_comment_id,
				 @Field("reason") String reason_id,
				 @Field("min_duration") Long duration_min,
				 @Field("max_duration") Long duration_max);

		/**
		 * Same params-map rules as getFeatured: extra query entries are appended, and null keys or
		 * values are rejected.
		 */
		@GET("timelines/users/{uid}")
		Call<RestResponse<GarlaVelFeed>> getTimelineForUser(@Path("uid") String userId, @Query("limit") int limit,
														  @Query("prev") String prev, @Query("next") String next,
														  @QueryMap Map<String, String> params);

		@GET("timelines/home")
		Call<RestResponse<GarlaVelFeed>> getTimelineHome(@Query("limit") int limit, @Query("prev") String prev, @Query("next") String next);

		@GET("timelines/users/{uid}/featured")
		Call<RestResponse<GarlaVelFeed>> getTimelineUserFeatured(@Path("uid") String userId, @Query("limit") int limit,
															   @Query("prev") String prev, @Query("next") String next);

		@PUT("content/{id}/tags")
		@FormUrlEncoded
		Call<RestResponse<Void>> putTags(
				@Path("id") String contentId,
				@Field("tags") String tags);

		/**
		 * Each field is boxed or a String, so the PATCH carries only the non-null values. Example:
		 * tags="a", and all others null, sends only tags.
		 */
		@PATCH("content/{id}")
		@FormUrlEncoded
		Observable<RestResponse<Void>> patchContent(
				@Path("id") String contentId,
				@Field("tags") String tags,
				@Field("visibility") String visibility,
				@Field("publish_at") Long publishAt,
				@Field("description") String description,
				@Field("lat") Double lat,
				@Field("lon") Double lon);

		@PATCH("geo_content/{id}")
		@FormUrlEncoded
		Observable<RestResponse<Void>> patchContentGeo(@Path("id") String contentId,
													   @Field("lat") Double lat,
													   @Field("lon") Double lon);

		/**
		 * POST adds a republish and DELETE removes it, on the same path. Both return a
		 * RepublishedCounter.
		 */
		@POST("content/{cid}/republished")
		Observable<RestResponse<RepublishedCounter>> republishContentRx(@Path("cid") String cid, @Query("from") String from, @Query("ftag") String filterTag);

		@DELETE("content/{cid}/republished")
		Observable<RestResponse<RepublishedCounter>> deleteRepublishedContentRx(@Path("cid") String cid, @Query("from") String from, @Query("ftag") String filterTag);

		@PUT("reads/all")
		Observable<RestResponse<Void>> putReadsAll(@Query("from") String from);

		@GET("tags/suggested")
		Observable<RestResponse<TagsFeed>> tagSuggestRx(@Query("q") String name);

		@DELETE("account/phone")
		Observable<RestResponse<Void>> deletePhone();

		/**
		 * The installations/my path keeps preferences for the installation, while the users/my
		 * pair below keeps them for the account. Both send disabled types as one string field.
		 */
		@PUT("installations/my/notification_preferences")
		@FormUrlEncoded
		Observable<RestResponse<Void>> putAnonNotificationPreferences(@Field("disabled_types") String notificationsDisabledTypes);

		@GET("installations/my/notification_preferences")
		Observable<RestResponse<NotificationsDisabledTypes>> getAnonNotificationPreferences();

		@PUT("users/my/notification_preferences")
		@FormUrlEncoded
		Observable<RestResponse<Void>> putNotificationPreferences(@Field("disabled_types") String notificationsDisabledTypes);

		@GET("users/my/notification_preferences")
		Observable<RestResponse<NotificationsDisabledTypes>> getNotificationPreferences();

		@GET("attestations/nonce")
		Single<RestResponse<AttestationNonce>> getNonce();

		@FormUrlEncoded
		@POST("attestations")
		Single<RestResponse<Void>> sendAttestation(@Field("data") String data, @Field("type") String type);

		/**
		 * isNew is a boxed Boolean, so null drops it from the query.
		 */
		@GET("counters")
		Single<RestResponse<Counters>> getCounters(@Query("is_new") Boolean isNew);

		/**
		 * A PUT with no body, and the timezone carried only as a query parameter.
		 */
		@PUT("clients/my/timezone")
		Observable<RestResponse<Void>> sendTimezone(@Query("timezone") String timezone);

		@PUT("users/{id}/updates_subscribers")
		Single<RestResponse<Void>> subscribeToUserUpdates(@Path("id") String userId, @Query("from") String from);

		@DELETE("users/{id}/updates_subscribers")
		Single<RestResponse<Void>> unsubscribeFromUserUpdates(@Path("id") String userId, @Query("from") String from);

		@FormUrlEncoded
		@POST("users/{id}/shares")
		Call<RestResponse<Void>> shareProfile(@Path("id") String userId, @Field("type") String type);

		@FormUrlEncoded
		@POST("users/{id}/shares")
		Single<RestResponse<Void>> shareProfileRx(@Path("id") String userId, @Field("type") String type);

		@GET("purchase")
		Observable<RestResponse<ActivePurchasesResponse>> getActivePurchases();

		@GET("offers")
		Single<RestResponse<OffersResponse>> getOffersSingle();

		@FormUrlEncoded
		@PUT("account/phone")
		Observable<RestResponse<Void>> putAccountPhone(@Field("phone") String phone);

		@FormUrlEncoded
		@PUT("account/socials/{network}")
		Call<RestResponse<Void>> putAccountSocials(@Path("network") String network,
												   @Field("client_id") String clientId,
												   @Field("client_token") String clientToken,
												   @Field("client_token_secret") String clientTokenSecret,
												   @Field("is_hidden") int isHidden);

		@FormUrlEncoded
		@PUT("account/socials/{network}")
		Completable putAccountSocialsRx(@Path("network") String network,
										@Field("client_id") String clientId,
										@Field("client_token") String clientToken,
										@Field("client_token_secret") String clientTokenSecret,
										@Field("is_hidden") int isHidden);

		@FormUrlEncoded
		@PUT("account/email")
		Call<RestResponse<Void>> putAccountEmail(@Field("email") String email);

		/**
		 * Returns the Response wrapper with a Void body, so only the status and headers are read.
		 */
		@PUT("app/push_token")
		@FormUrlEncoded
		Observable<Response<Void>> putPushToken(
				@Field("type") String type,
				@Field("token") String token);
	}

	public interface DWHInterface {
		/**
		 * The events object is serialized as the request body by the DWH adapter's converter.
		 */
		@POST("events")
		Call<RestResponse<Void>> collectDwhStats(@Body InnerStatEvents innerStatEvents);
	}

	public interface ProductRestInterface {
		/**
		 * Raw body and Response, so the caller parses the settings and can see the status.
		 */
		@GET("app/settings")
		Observable<Response<ResponseBody>> getAppSettingsRawRx();

		/**
		 * A request Cache-Control of no-cache makes an HTTP cache check with the server before
		 * reusing a stored settings response.
		 */
		@GET("app/settings")
		@Headers({"Cache-Control: no-cache"})
		Observable<Response<ResponseBody>> getNoCacheAppSettingsRawRx();
	}

	public interface GooglePeopleInterface {
		/**
		 * The personFields query is fixed in the path. A null authorization argument leaves the
		 * header out, since Retrofit skips null header values.
		 */
		@GET("v1/people/me?personFields=ageRanges")
		Observable<Person> getSelfPerson(@Header("Authorization") String authorization);
	}
}
