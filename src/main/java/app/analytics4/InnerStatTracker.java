/*
 * Collects the app's internal analytics events and hands them to one batching EventSender. Each
 * public method builds a typed InnerStatEvent, or a bare one for name-only events, and passes it
 * through trackEvent, trackNamedEvent, trackUrgentEvent or trackSilentEvent into sendEvent.
 * sendEvent stamps the time and name, mirrors the event to a debug sink, and queues it with a
 * delay taken from a RetryIntervalPolicy. The sender is built with two helpers: an EventEnricher
 * that attaches shared context such as region, auth token, ad-tracking and risk, and a
 * WorkStatusListener that passes batch results on to a JobRunnerProxy. The token comes from an
 * Authenticator that exists only after setAuthenticator runs, and that call is also where the
 * sender is started.
 */
package app.analytics4;

import javax.inject.Inject;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.auth.strings.SecretKeeper;

import ads3.InteractorLocator;

import ads.initializers.SdkInitializationsTime;

import app.notifications.push.NotificationsEnabledChecker;

import javax.inject.Provider;
import javax.inject.Singleton;
import debug.DebugToggle;
import debug.EventsFilter;
import debug.EventsNotifier;
import app.prefs.AppPreferences;
import auth.AuthSessionManager;
import app.feed.HardcodeFeedState;
import app.core.QualityLevel;
import app.core.ForegroundSessionTracker;
import app.ads3.AdTrackingState;
import app.geo.request.GeoCriterion;
import risk.RiskStore;
import region.RegionManager;
import jobs.JobRunnerProxy;
import app.info.AnalyticsConfig;
import chat.mute.MuteChatBody;
import chat.mute.UserIdBody;
import ads.initializers.AdapterStatus2;
import stats.EventSender;

import java.util.List;

import kotlin.jvm.functions.Function0;

import mobi.garlavel.analytics.inner.PushAnalyticsData;
import mobi.garlavel.analytics.inner.json.AdapterField;
import mobi.garlavel.analytics.inner.json.AdmobAdapterStatusEvent;
import mobi.garlavel.analytics.inner.json.AdmobAdapterStatusProperties;
import mobi.garlavel.analytics.inner.json.AppInstallEvent;
import mobi.garlavel.analytics.inner.json.AppOpenedEvent;
import mobi.garlavel.analytics.inner.json.CommentSharedEvent;
import mobi.garlavel.analytics.inner.json.ContentMarkedAsReadEvent;
import mobi.garlavel.analytics.inner.json.ContextApp;
import mobi.garlavel.analytics.inner.json.ContextBoost;
import mobi.garlavel.analytics.inner.json.ContextDevice;
import mobi.garlavel.analytics.inner.json.ContextField;
import mobi.garlavel.analytics.inner.json.ContextSession;
import mobi.garlavel.analytics.inner.json.ExperimentActivatedEvent;
import mobi.garlavel.analytics.inner.json.FeedFeaturedActivityEvent;
import mobi.garlavel.analytics.inner.json.GameCenterTappedEvent;
import mobi.garlavel.analytics.inner.json.HttpResponseEvent;
import mobi.garlavel.analytics.inner.json.InnerStatEvent;
import mobi.garlavel.analytics.inner.json.IsNewTappedEvent;
import mobi.garlavel.analytics.inner.json.IsNewViewedEvent;
import mobi.garlavel.analytics.inner.json.PelriLixAcceptedEvent;
import mobi.garlavel.analytics.inner.json.PelriLixNotAcceptedEvent;
import mobi.garlavel.analytics.inner.json.PelriLixViewedEvent;
import mobi.garlavel.analytics.inner.json.NetErrorEvent;
import mobi.garlavel.analytics.inner.json.NotificationShownEvent;
import mobi.garlavel.analytics.inner.json.OnboardingViewedEvent;
import mobi.garlavel.analytics.inner.json.PushFullscreenAppOpenTapped;
import mobi.garlavel.analytics.inner.json.PushFullscreenDismissTapped;
import mobi.garlavel.analytics.inner.json.PushImageNotLoadedEvent;
import mobi.garlavel.analytics.inner.json.PushNotificationClosedEvent;
import mobi.garlavel.analytics.inner.json.PushReceivedEvent;
import mobi.garlavel.analytics.inner.json.PushRepublishedOnLockScreenEvent;
import mobi.garlavel.analytics.inner.json.PushSmiledOnLockScreenEvent;
import mobi.garlavel.analytics.inner.json.PushTokenCreateClientEvent;
import mobi.garlavel.analytics.inner.json.PushTokenUpdateClientEvent;
import mobi.garlavel.analytics.inner.json.PushUnsmiledOnLockScreenEvent;
import mobi.garlavel.analytics.inner.json.RegistrationErrorViewedEvent;
import mobi.garlavel.analytics.inner.json.RegistrationInvitingIdEvent;
import mobi.garlavel.analytics.inner.json.RegistrationTypeInStartedEvent;
import mobi.garlavel.analytics.inner.json.SdkInitializationTimeEvent;
import mobi.garlavel.analytics.inner.json.ShuffleTappedEvent;
import mobi.garlavel.analytics.inner.json.SocialRegistrationViewedEvent;
import mobi.garlavel.analytics.inner.json.SplashScreenLeftEvent;
import mobi.garlavel.analytics.inner.json.TimeZoneUpdatedEvent;
import mobi.garlavel.analytics.inner.json.TriggerNum;
import mobi.garlavel.analytics.inner.json.appleft.AppLeftEvent;
import mobi.garlavel.analytics.inner.json.gp_services_update.GPServicesUpdateAccepted;
import mobi.garlavel.analytics.inner.json.gp_services_update.GPServicesUpdateDeclined;
import mobi.garlavel.analytics.inner.json.gp_services_update.GPServicesUpdateViewed;
import mobi.garlavel.analytics.inner.json.models.Ad;
import mobi.garlavel.analytics.inner.json.models.InstallationData;
import mobi.garlavel.analytics.inner.json.models.PushToken;
import mobi.garlavel.analytics.inner.json.models.RegistrationError;
import mobi.garlavel.analytics.inner.json.models.RegistrationField;
import mobi.garlavel.analytics.inner.json.models.Screen;
import mobi.garlavel.analytics.inner.json.properties.AppLeftBlockedEvent;
import mobi.garlavel.analytics.inner.json.properties.FeedFeaturedActivityProperties;
import mobi.garlavel.analytics.inner.json.properties.FeedFeaturedActivityRequest;
import mobi.garlavel.analytics.inner.json.properties.FeedFeaturedActivityResponse;
import mobi.garlavel.analytics.inner.json.properties.FeedFeaturedActivityStat;
import mobi.garlavel.analytics.inner.json.properties.PushTokenCreateClientProperties;
import mobi.garlavel.analytics.inner.json.properties.PushTokenUpdateClientProperties;
import mobi.garlavel.analytics.inner.json.properties.RegistrationErrorViewedProperties;
import mobi.garlavel.analytics.inner.json.properties.RegistrationTypeInStartedProperties;
import mobi.garlavel.analytics.inner.json.properties.SdkInitializationTimeProperties;
import mobi.garlavel.analytics.inner.json.properties.SdkProperty;
import mobi.garlavel.analytics.inner.messenger.ChatListOpenMessengerEvent;
import mobi.garlavel.analytics.inner.messenger.CommonMessengerEvent;
import mobi.garlavel.analytics.inner.messenger.properties.ChatListOpenProperties;
import mobi.garlavel.analytics.inner.messenger.properties.ChatMediaDownloadError;
import mobi.garlavel.analytics.inner.messenger.properties.Message;
import mobi.garlavel.jobs.work.status.AppStatusWork;
import mobi.garlavel.orm.model.FeedFeaturedModel;
import mobi.garlavel.rest.content.Region;
import mobi.garlavel.rest.retrofit.Authenticator;

@Singleton
public class InnerStatTracker {

    /**
     * Debug filter used in forwardEvent. It is fetched through the Provider each time an event is
     * forwarded, rather than held as a single instance from construction.
     */
    private final Provider<EventsFilter> settingsProvider;
    /**
     * Debug sink that receives a copy of each event that passes forwardEvent's checks. It is also
     * fetched per event.
     */
    private final Provider<EventsNotifier> eventSinkProvider;
    /**
     * Master switch for debug forwarding. When getModules() is false, no event reaches the filter
     * or the sink, but sendEvent still queues the event with the sender.
     */
    private final DebugToggle analyticsSwitch;
    /**
     * Supplies the delay placed in every SendOptions. It is told onRetry whenever sender.send
     * returns true, which can change the next delay it returns.
     */
    private final RetryIntervalPolicy session;
    /**
     * Read only for the stored referrer uid that registration events carry.
     */
    private final AppPreferences prefs;

    /**
     * Null from construction until setAuthenticator runs. getAuthToken dereferences it, so every
     * token lookup depends on that call having happened first.
     */
    @Nullable
    private Authenticator authenticator;

    /**
     * Resolved only inside setAuthenticator, at the moment a new Authenticator is built.
     */
    private final Provider<SecretKeeper> registrationInfoProvider;
    /**
     * Supplies the session that is passed to each new Authenticator.
     */
    private final AuthSessionManager deviceInfo;

    /**
     * Queue and transport for every event this class produces. sendEvent is the only place that
     * calls send.
     */
    private final EventSender<InnerStatEvent> sender;

    /**
     * Apart from the debug, retry, preference and auth objects kept as fields, every injected
     * collaborator is passed straight into the sender, its enricher or its status listener.
     * Afterwards they are reachable only through the EventSender.
     */
    @Inject
    public InnerStatTracker(@NonNull androidx.lifecycle.Lifecycle lifecycleOwner,
                            @NonNull Provider<EventsNotifier> eventSinkProvider,
                            @NonNull Provider<EventsFilter> settingsProvider,
                            @NonNull RegionManager regionManager,
                            @NonNull JobRunnerProxy jobRunnerProxy,
                            @NonNull RetryIntervalPolicy retryIntervalPolicy,
                            @NonNull AdTrackingState adTrackingState,
                            @NonNull QualityLevel qualityLevel,
                            @NonNull DebugToggle debugToggle,
                            @NonNull NotificationsEnabledChecker notificationsEnabledChecker,
                            @NonNull GeoCriterion geoCriterion,
                            @NonNull AppPreferences prefs,
                            @NonNull Provider<SecretKeeper> secretKeeperProvider,
                            @NonNull RiskStore riskStore,
                            @NonNull ForegroundSessionTracker foregroundSessionTracker,
                            @NonNull AuthSessionManager authSessionManager,
                            @NonNull HardcodeFeedState hardcodeFeedState) {

        // The enricher receives this::getAuthToken as a function rather than a token value. The
        // token is therefore read each time an event is enriched, not here, where authenticator is
        // still null. The quoted string is the name given to this sender.
        sender = new EventSender<>(
                lifecycleOwner,
                new WorkStatusListener(jobRunnerProxy),
                new EventEnricher(this::getAuthToken, regionManager, adTrackingState, qualityLevel, notificationsEnabledChecker, geoCriterion,
                        riskStore, hardcodeFeedState, foregroundSessionTracker),
                "NewInnerStat"
        );
        // COLLECT is set before any start() call. start() is called only from setAuthenticator, so
        // the sender stays in this configured mode until an authenticator exists.
        sender.setMode(EventSender.Mode.COLLECT);

        this.settingsProvider = settingsProvider;
        this.eventSinkProvider = eventSinkProvider;
        this.analyticsSwitch = debugToggle;
        this.session = retryIntervalPolicy;
        this.prefs = prefs;
        registrationInfoProvider = secretKeeperProvider;
        this.deviceInfo = authSessionManager;
    }

    /**
     * Each call builds a fresh Authenticator from the given token, the session required from
     * AuthSessionManager and a SecretKeeper fetched now. It replaces the previous Authenticator
     * and then calls start() again. Enrichments that happen after the call read the newest token
     * through getAuthToken.
     */
    public void setAuthenticator(String token) {
        authenticator = new Authenticator(token, deviceInfo.requireSession(), registrationInfoProvider.get());
        sender.start();
    }

    /** Sends what is queued now (the chat's stats dispatcher calls it once its stats are ready). */
    public void flush() {
        // Delegates straight to the sender. Unlike sendEvent, it stamps nothing and does not
        // consult or advance the retry policy.
        sender.flush();
    }

    //region App
    public void appCrashed(InnerStatEvent event) {
        // Sent silently: isUrgent is true and showStatus is false in its SendOptions. The caller
        // builds the crash event, and this method only names it.
        trackSilentEvent(event, "App Crashed");
    }

    public void appInstalled() {
        // One of the urgent events: isUrgent is true and showStatus stays true. It has no
        // properties of its own beyond what AppInstallEvent sets.
        trackUrgentEvent(new AppInstallEvent(), "App Installed");
    }

    public void appLeft(String source, String destination, @Nullable String details, @Nullable TriggerNum triggerNum, @Nullable String trigger) {
        // details, triggerNum and trigger may be null and are passed to AppLeftEvent unchanged.
        // appLeftBlocked below differs by taking an optional Ad instead of details.
        trackEvent(new AppLeftEvent(source, destination, details, triggerNum, trigger), "App Left");
    }

    public void appLeftBlocked(String source, String destination, TriggerNum triggerNum, @Nullable Ad ad) {
        trackEvent(new AppLeftBlockedEvent(source, destination, triggerNum, ad), "App Left Blocked");
    }

    public void appOpened(@NonNull String eventName,
                          @NonNull String appVersion,
                          @NonNull String buildNumber,
                          @NonNull String systemVersion,
                          @NonNull String model,
                          @NonNull String manufacturer,
                          @NonNull String locale,
                          @NonNull String timezone,
                          @NonNull String adInfo,
                          @NonNull String tokenizedString,
                          @NonNull String buildType,
                          @NonNull Long timestamp,
                          @NonNull String deeplinkFrom,
                          @NonNull String pushSource,
                          @NonNull String userAgent,
                          @Nullable Boolean internal,
                          @Nullable String fbAccessToken,
                          @Nullable Boolean corp,
                          @Nullable String segmentId,
                          @Nullable Integer appOpen,
                          @Nullable String registrationId,
                          @Nullable String pathSource,
                          @Nullable String pushLabel) {
        // Unlike most methods here, the name sent is supplied by the caller. The same property set
        // can therefore go out under whatever event name the caller passes.
        AppOpenedEvent event = new AppOpenedEvent();
        // All twenty-two values are copied in parameter order. The timestamp property is separate
        // from the send time that sendEvent later stamps through setEvent.
        event.setProperties(appVersion,
                buildNumber,
                systemVersion,
                model,
                manufacturer,
                locale,
                timezone,
                adInfo,
                tokenizedString,
                buildType,
                timestamp,
                deeplinkFrom,
                pushSource,
                userAgent,
                internal,
                fbAccessToken,
                corp,
                segmentId,
                appOpen,
                registrationId,
                pathSource,
                pushLabel);
        trackEvent(event, eventName);
    }
    //endregion

    private void sendRegistrationEvent(@NonNull String name, @NonNull String screen) {
        // Shared by the single-screen registration events. It attaches the stored referrer uid and
        // the given screen, then sends under the given name. For example,
        // registrationGoogleTapped("login") sends "Registration Google Tapped" with screen
        // "login". When no referrer is stored, the default passed here is used instead of null.
        trackEvent(RegistrationInvitingIdEvent.of(prefs.getString("mobi.garlavel.app.Prefs.REFERRER_UID", ""), screen), name);
    }

    // region Bell
    public void bellTapped() {
        // Name-only event: trackNamedEvent wraps a new bare InnerStatEvent. Only what setEvent and
        // the enricher add goes out with it.
        trackNamedEvent("Bell Tapped");
    }
    // endregion

    // region Chat
    public void chatCreated(@NonNull String chatId, @NonNull String peerUserId) {
        CommonMessengerEvent event = new CommonMessengerEvent();
        // MuteChatBody's first slot holds the peer user id and its third the chat id. The second
        // and fourth slots stay null, and setProperties gets no Message and no UserIdBody.
        event.setProperties(new MuteChatBody(peerUserId, null, chatId, null), null, null);
        trackEvent(event, "Chat Created");
    }

    public void chatMessageSent(@NonNull String chatId, @NonNull String messageId, @NonNull String viewId) {
        CommonMessengerEvent event = new CommonMessengerEvent();
        // The first slot carries the message id. The view id goes into a Message whose second
        // field is null; chatMessageSendTime fills that field with a duration.
        event.setProperties(new MuteChatBody(messageId, null, chatId, null), new Message(viewId, null), null);
        trackEvent(event, "Chat Message Sent");
    }

    public void chatOpened() {
        // Sent with no properties set, unlike the other chat events built on CommonMessengerEvent.
        trackEvent(new CommonMessengerEvent(), "Chat Opened");
    }

    public void chatLeft(@NonNull String chatId, @NonNull String userId) {
        CommonMessengerEvent event = new CommonMessengerEvent();
        // The leaving user takes the first slot and the chat id the third, the same layout as
        // chatCreated.
        event.setProperties(new MuteChatBody(userId, null, chatId, null), null, null);
        trackEvent(event, "Chat Left");
    }

    public void chatJoined(@NonNull String chatId, @NonNull String status) {
        CommonMessengerEvent event = new CommonMessengerEvent();
        // As in chatLeft: the status takes the first MuteChatBody slot, the chat the third.
        event.setProperties(new MuteChatBody(status, null, chatId, null), null, null);
        trackEvent(event, "Chat Joined");
    }

    public void chatMuted(@NonNull String chatId, @NonNull String myUserId, @NonNull String userId) {
        CommonMessengerEvent event = new CommonMessengerEvent();
        // Both user ids are filled: the acting user first and the other user second, with the chat
        // id third.
        event.setProperties(new MuteChatBody(myUserId, userId, chatId, null), null, null);
        trackEvent(event, "Chat Muted");
    }


    public void chatUserKicked(String chatId, String userId, String myUserId) {
        CommonMessengerEvent event = new CommonMessengerEvent();
        // The kicked user goes into the separate UserIdBody argument. The acting user fills
        // MuteChatBody's first slot, and its second slot stays null.
        event.setProperties(new MuteChatBody(myUserId, null, chatId, null), null, new UserIdBody(userId));
        trackEvent(event, "Chat User Kicked");
    }

    public void chatOpenError() {
        trackNamedEvent("Chat Open Error");
    }

    public void chatMessageSendError() {
        trackNamedEvent("Chat Message Send Error");
    }

    public void chatOpenTime(@NonNull String chatId, @NonNull String myUserId, @NonNull String userId, long time) {
        CommonMessengerEvent event = new CommonMessengerEvent();
        // The elapsed time goes into MuteChatBody's fourth slot, which every other chat event here
        // leaves null.
        event.setProperties(new MuteChatBody(myUserId, userId, chatId, time), null, null);
        trackEvent(event, "Chat Open Time");
    }

    public void chatMediaUploadError() {
        trackNamedEvent("Chat Media Upload Error");
    }

    public void chatMediaDownloadError(@NonNull String chatId) {
        // Only the chat id is reported, wrapped in ChatData and then in the event.
        ChatMediaDownloadError.ChatData chatMediaDownloadError = new ChatMediaDownloadError.ChatData(chatId);
        trackEvent(new ChatMediaDownloadError(chatMediaDownloadError), "Chat Media Download Error");
    }

    public void chatMessageSendTime(@NonNull String chatId, @NonNull String myUserId, @NonNull String viewId, long timeInMillis) {
        CommonMessengerEvent event = new CommonMessengerEvent();
        // Same layout as chatMessageSent, except that timeInMillis fills the Message's second
        // field.
        event.setProperties(new MuteChatBody(myUserId, null, chatId, null), new Message(viewId, timeInMillis), null);
        trackEvent(event, "Chat Message Send Time");
    }

    public void chatListOpenTime(long timeInMillis, int userCount) {
        ChatListOpenProperties chatListOpenProperties = new ChatListOpenProperties(timeInMillis, userCount);
        // Carries only the duration and the user count, with no chat or user ids.
        trackEvent(new ChatListOpenMessengerEvent(chatListOpenProperties), "Chat List Open Time");
    }

    public void chatListOpenError() {
        trackNamedEvent("Chat List Open Error");
    }

    public void experimentActivated(@NonNull String experimentName, @NonNull String optionName) {
        // Both experiment events are built by createExperimentEvent from the same two names. The
        // only difference is the event name sent.
        trackEvent(createExperimentEvent(experimentName, optionName), "Experiment Activated");
    }

    public void experimentCanaryActivated(@NonNull String experimentName, @NonNull String optionName) {
        trackEvent(createExperimentEvent(experimentName, optionName), "Experiment Canary Activated");
    }

    private ExperimentActivatedEvent createExperimentEvent(@NonNull String experimentName, @NonNull String optionName) {
        // A new event is built on every call because sendEvent stamps time and name into the
        // object it is given.
        ExperimentActivatedEvent event = new ExperimentActivatedEvent();
        event.initProperties(experimentName, optionName);
        return event;
    }
    //endregion

    public void menuChatTapped() {
        trackNamedEvent("Menu Chat Tapped");
    }

    public void menuFeaturedTapped() {
        trackNamedEvent("Menu Featured Tapped");
    }

    public void feedFeaturedActivity(FeedFeaturedModel model) {
        // Copies the model into three groups: response counts and minimums, request offset, size
        // and tracking id, and per-item user interaction counts. FeedFeaturedActivityProperties
        // combines them into one event. The model is only read, never changed.
        FeedFeaturedActivityResponse response = new FeedFeaturedActivityResponse(model.getResponseNumVideos(),
                model.getResponseNumItems(), model.getResponseNumImages(), model.getResponseMinSmiles(),
                model.getResponseMinSmileRate(), model.getResponseNumRisk1(), model.getResponseNumRisk2(),
                model.getResponseNumRisk3(), model.getResponseNumWithUserActions(), model.getResponseMinViews());
        FeedFeaturedActivityRequest request = new FeedFeaturedActivityRequest(model.getRequestOffset(),
                model.getRequestNumItems(), model.getRequestTrackingId());
        FeedFeaturedActivityStat stat = new FeedFeaturedActivityStat(model.getStatViewTime(), model.getStatViewed(),
                model.getStatSmiled(), model.getStatShared(), model.getStatSaved(), model.getStatRepublished(),
                model.getStatUnSmiled(), model.getStatSkippedVid(), model.getStatSkippedImg());
        FeedFeaturedActivityProperties properties = new FeedFeaturedActivityProperties(response, request, stat);
        trackEvent(new FeedFeaturedActivityEvent(properties), "Feed Featured Activity");
    }

    public void menuCollectiveTapped() {
        trackNamedEvent("Menu Collective Tapped");
    }

    public void menuExploreTapped() {
        trackNamedEvent("Menu Explore Tapped");
    }

    public void menuMapTapped() {
        trackNamedEvent("Menu Map Tapped");
    }

    public void menuProfileTapped() {
        trackNamedEvent("Menu Profile Tapped");
    }

    public void menuSubscriptionsTapped() {
        trackNamedEvent("Menu Subscriptions Tapped");
    }

    public void menuClosed() {
        trackNamedEvent("Menu Closed");
    }

    public void menuTapped() {
        trackNamedEvent("Menu Tapped");
    }

    public void menuBadgeViewed() {
        trackNamedEvent("Menu Badge Viewed");
    }

    public void myProfileGuestsViewed() {
        trackNamedEvent("My Profile Guests Viewed");
    }

    public void notificationShown(@NonNull String notificationId,
                                  @NonNull String channelId,
                                  @NonNull String channelName,
                                  @NonNull String title,
                                  @NonNull String text,
                                  @NonNull String url,
                                  @Nullable Integer imageLoadSuccess,
                                  boolean isSilent,
                                  @NonNull String pushType,
                                  @Nullable Long timeShown,
                                  @NonNull String source,
                                  @NonNull String deeplink,
                                  @NonNull String rawPayload,
                                  @Nullable String siam,
                                  @Nullable Boolean confirmed,
                                  @Nullable Boolean promoOp,
                                  @Nullable Integer group,
                                  @Nullable String tag,
                                  @Nullable String sound,
                                  @Nullable String vibration) {

        // Sent silently, meaning urgent with showStatus false. All twenty arguments go to
        // NotificationShownEvent.of in parameter order, and the trailing nullable ones may be
        // null.
        trackSilentEvent(NotificationShownEvent.of(notificationId, channelId, channelName, title, text,
                url, imageLoadSuccess, isSilent, pushType, timeShown, source, deeplink, rawPayload, siam, confirmed, promoOp, group,
                tag, sound, vibration), "Notification Shown");
    }

    public void onboardingViewed(@NonNull String source) {
        trackEvent(new OnboardingViewedEvent(source), "Onboarding Viewed");
    }

    public void pushSmiledOnLockScreen(PushAnalyticsData pushAnalyticsData) {
        // Each of the three lock-screen actions builds its event from the same PushAnalyticsData.
        // They differ only in event class and name.
        trackEvent(PushSmiledOnLockScreenEvent.of(pushAnalyticsData), "Push Smiled On Lock Screen");
    }

    public void pushRepublishedOnLockScreen(PushAnalyticsData pushAnalyticsData) {
        trackEvent(PushRepublishedOnLockScreenEvent.of(pushAnalyticsData), "Push Republished On Lock Screen");
    }

    public void pushUnsmiledOnLockScreen(PushAnalyticsData pushAnalyticsData) {
        trackEvent(PushUnsmiledOnLockScreenEvent.of(pushAnalyticsData), "Push Unsmiled On Lock Screen");
    }

    public void anr(InnerStatEvent event) {
        // The caller builds the event. It is sent silently, like appCrashed.
        trackSilentEvent(event, "ANR");
    }

    public void isNewViewed() {
        trackEvent(new IsNewViewedEvent(), "IsNew Viewed");
    }

    public void notificationsPushDisabled() {
        trackNamedEvent("Push Notifications Disabled");
    }

    public void notificationsPushEnabled() {
        trackNamedEvent("Push Notifications Enabled");
    }

    public void shuffleTapped(@NonNull String source) {
        trackEvent(ShuffleTappedEvent.of(source), "Shuffle Tapped");
    }

    public void isNewTapped(boolean toggleStatus) {
        // The toggle state is this event's only property.
        trackEvent(new IsNewTappedEvent(toggleStatus), "IsNew Tapped");
    }

    public void shortcutAdded() {
        trackNamedEvent("Shortcut Added");
    }

    public void appScoreViewed() {
        trackNamedEvent("App Score Viewed");
    }

    public void gpServicesUpdateViewed() {
        trackEvent(new GPServicesUpdateViewed(), "GP Services Viewed");
    }

    public void gpServicesUpdateDeclined() {
        trackEvent(new GPServicesUpdateDeclined(), "GP Services Declined");
    }

    public void gpServicesUpdateAccepted() {
        trackEvent(new GPServicesUpdateAccepted(), "GP Services Accepted");
    }

    public void googlePlayServicesStatus(boolean installed) {
        // Picks one of two event names from the flag and sends no properties. For example,
        // installed == false sends "Google Play Services Failed".
        trackNamedEvent(installed ? "Google Play Services Installed" : "Google Play Services Failed");
    }

    public void adapterInitializationStatus(AdapterStatus2 adapterStatus) {
        // Flattens the adapter status into AdapterField: name, status, description and latency, in
        // that order.
        AdapterField adapterField = new AdapterField(adapterStatus.getAdapterName(), adapterStatus.getAdapterStatus(), adapterStatus.getDescription(), adapterStatus.getLatency());
        AdmobAdapterStatusProperties properties = new AdmobAdapterStatusProperties(adapterField);
        trackEvent(new AdmobAdapterStatusEvent(properties), "Adapter Initialization Status");
    }

    public void sdkInitializationTime(SdkInitializationsTime sdkInitializationTimeEvent) {
        // Reports one SDK per event: its name and its init time.
        SdkInitializationTimeProperties sdkInitializationTimeProperties = new SdkInitializationTimeProperties(new SdkProperty(sdkInitializationTimeEvent.getSdkName(), sdkInitializationTimeEvent.getInitTime()));
        trackEvent(new SdkInitializationTimeEvent(sdkInitializationTimeProperties), "SDK Initialization Time");
    }

    // region Registration
    public void registrationOkTapped(@NonNull String singInMethod) {
        sendRegistrationEvent("Registration Ok Tapped", singInMethod);
    }

    public void registrationFacebookTapped(@NonNull String source) {
        sendRegistrationEvent("Registration Facebook Tapped", source);
    }

    public void registrationGoogleTapped(@NonNull String source) {
        sendRegistrationEvent("Registration Google Tapped", source);
    }

    public void registrationVkTapped(@NonNull String source) {
        sendRegistrationEvent("Registration Vk Tapped", source);
    }

    public void registrationTwitterTapped(@NonNull String source) {
        sendRegistrationEvent("Registration Twitter Tapped", source);
    }

    public void registrationEmailTapped(@NonNull String source) {
        sendRegistrationEvent("Registration Email Tapped", source);
    }

    public void registrationViewed(@NonNull String source) {
        sendRegistrationEvent("Registration Viewed", source);
    }

    public void registrationSignUpViewed(@NonNull String source) {
        sendRegistrationEvent("Registration Sign Up Viewed", source);
    }

    public void registrationForgotPassTapped(@NonNull String source) {
        sendRegistrationEvent("Registration Forgot Pass Tapped", source);
    }

    public void registrationErrorViewed(String registrationField, String registrationError, @NonNull String screenName) {
        // Unlike sendRegistrationEvent, this builds its own properties. It reads the same referrer
        // key, so field, referrer, error and screen travel together in one event.
        RegistrationField registrationField1 = new RegistrationField(registrationField);
        RegistrationError registrationError1 = new RegistrationError(registrationError);
        // Same key and default as sendRegistrationEvent, so all registration events report the
        // same referrer.
        String referrer = prefs.getString("mobi.garlavel.app.Prefs.REFERRER_UID", "");
        RegistrationInvitingIdEvent.Social social = new RegistrationInvitingIdEvent.Social(referrer);
        Screen screen = new Screen(screenName);
        RegistrationErrorViewedProperties properties = new RegistrationErrorViewedProperties(registrationField1, social, registrationError1, screen);
        trackEvent(new RegistrationErrorViewedEvent(properties), "Registration Error Viewed");
    }

    public void registrationLogInViewed(@NonNull String source) {
        sendRegistrationEvent("Registration Log In Viewed", source);
    }

    public void registrationClosed(@NonNull String source) {
        sendRegistrationEvent("Registration Closed", source);
    }

    public void registrationTypeInStarted(String registrationField, @NonNull String screenName) {
        RegistrationField registrationField1 = new RegistrationField(registrationField);
        // Repeats the referrer lookup of registrationErrorViewed, but has no error object.
        String referrer = prefs.getString("mobi.garlavel.app.Prefs.REFERRER_UID", "");
        RegistrationInvitingIdEvent.Social social = new RegistrationInvitingIdEvent.Social(referrer);
        Screen screen = new Screen(screenName);
        RegistrationTypeInStartedProperties registrationTypeInStartedProperties = new RegistrationTypeInStartedProperties(registrationField1, social, screen);
        trackEvent(new RegistrationTypeInStartedEvent(registrationTypeInStartedProperties), "Registration Typein Started");
    }

    public void registrationAppleTapped(@NonNull String source) {
        sendRegistrationEvent("Registration Apple Tapped", source);
    }
    //endregion

    //region Network
    public void error5xx(NetErrorEvent event) {
        // The caller builds the event objects for both network events. These methods only name and
        // send them.
        trackEvent(event, "Error 5xx");
    }

    public void httpResponseReceived(HttpResponseEvent event) {
        trackEvent(event, "HTTP Response Received");
    }
    //endregion

    //region Onboarding
    public void commentShared(String id, @NonNull String contentId, @Nullable String userId, @Nullable String contentType, @NonNull String socialNetwork, @NonNull String method, boolean success, @NonNull String errorText, @Nullable String errorCode, String pageName, @Nullable String dialogName) {
        // All eleven values go into CommentSharedEvent unchanged. The nullable user id, content
        // type, error code and dialog name may arrive as null.
        trackEvent(new CommentSharedEvent(id, contentId, userId, contentType, socialNetwork, method, success, errorText, errorCode, pageName, dialogName), "Comment Shared");
    }

    public void contentMarkedAsRead(@NonNull ContentMarkedAsReadEvent event) {
       trackEvent(event, "Content Marked As Read");
    }

    public void ieOpenChatsTapped() {
        trackNamedEvent("IE Open Chats Tapped");
    }

    public void ieOpenChatsViewed() {
        trackNamedEvent("IE Open Chats Viewed");
    }

    public void ieSmileViewed() {
        trackNamedEvent("IE Smile Viewed");
    }

    public void ieCyveRoTapped() {
        // The method name and the string sent differ. The string is the name stamped on the event
        // by setEvent.
        trackNamedEvent("IE Trending Comments Tapped");
    }

    public void ieCyveRoViewed() {
        trackNamedEvent("IE Trending Comments Viewed");
    }

    public void ieUploadContentTapped() {
        trackNamedEvent("IE Upload Content Tapped");
    }

    public void ieUploadContentViewed() {
        trackNamedEvent("IE Upload Content Viewed");
    }

    public void ieVerifyEmailTapped() {
        trackNamedEvent("IE Verify Email Tapped");
    }

    public void ieVerifyEmailViewed() {
        trackNamedEvent("IE Verify Email Viewed");
    }

    public void ieNotificationsTapped() {
        trackNamedEvent("IE Notifications Tapped");
    }

    public void ieNotificationsViewed() {
        trackNamedEvent("IE Notifications Viewed");
    }
    //endregion

    //region Privacy Policy
    public void pelriLixAccepted(@NonNull String url, String consent) {
        // Each of the three privacy events is built from the url and the consent string only. They
        // differ in event class and name.
        trackEvent(PelriLixAcceptedEvent.of(url, consent), "Law Privacy Accepted");
    }

    public void pelriLixNotAccepted(@NonNull String url, String consent) {
        trackEvent(PelriLixNotAcceptedEvent.of(url, consent), "Law Privacy Not Accepted");
    }

    public void pelriLixViewed(@NonNull String url, String consent) {
        trackEvent(PelriLixViewedEvent.of(url, consent), "Law Privacy Viewed");
    }
    //endregion

    //region Push Notification
    public void pushTokenCreatedClient(String tokenDate, String tokenSource, @Nullable String googleAid, @Nullable String appSetId) {
        // Creation events carry the token date and source, plus installation identifiers. Either
        // identifier may be null.
        PushToken pushToken = new PushToken(tokenDate, tokenSource);
        InstallationData installationData = new InstallationData(googleAid, appSetId);
        PushTokenCreateClientProperties pushTokenCreateClientProperties = new PushTokenCreateClientProperties(pushToken, installationData);
        trackEvent(new PushTokenCreateClientEvent(pushTokenCreateClientProperties), "Push Token Created Client");
    }

    public void pushTokenUpdatedClient(@Nullable String tokenData,
                                       @NonNull @PushToken.TokenUpdateSource String tokenSource,
                                       @NonNull @PushToken.TokenUpdateStage String tokenStage,
                                       @NonNull @PushToken.TokenUpdateResult String tokenResult) {
        // The update event uses the four-argument PushToken, whose source, stage and result
        // strings carry annotation constraints. The token data may be null.
        PushToken pushToken = new PushToken(tokenData, tokenSource, tokenStage, tokenResult);
        PushTokenUpdateClientProperties pushTokenUpdateClientProperties = new PushTokenUpdateClientProperties(pushToken);
        trackEvent(new PushTokenUpdateClientEvent(pushTokenUpdateClientProperties), "Push Token Updated Client");
    }

    public void pushFullscreenShown(@NonNull String notificationId,
                                    @NonNull String channelId,
                                    @NonNull String pushCategory,
                                    @NonNull String title,
                                    @Nullable String text,
                                    @NonNull String imageUrl,
                                    @Nullable Integer errorCodeAep,
                                    boolean isContentAvailable,
                                    @NonNull String labeldata,
                                    @Nullable Long recievedTime,
                                    @Nullable String consent,
                                    @Nullable String channel,
                                    @Nullable String picture,
                                    @Nullable String dialogTitle,
                                    @Nullable Boolean importanceAsEnabled) {
        // Uses the same factory as notificationShown. The fifteen arguments fill its first fifteen
        // positions by order, for example pushCategory in the channel-name slot and labeldata in
        // the push-type slot. The last five slots are null, and the event is sent silently under
        // its own name.
        trackSilentEvent(NotificationShownEvent.of(notificationId, channelId, pushCategory, title, text, imageUrl, errorCodeAep, isContentAvailable, labeldata,
                recievedTime, consent, channel, picture, dialogTitle, importanceAsEnabled, null, null, null, null,  null),
                "Push Fullscreen Shown");
    }

    public void pushFullscreenAppOpenTapped(@NonNull String notificationId,
                                            @NonNull String channelId,
                                            @NonNull String pushCategory,
                                            @NonNull String title,
                                            @Nullable String text,
                                            @NonNull String imageUrl,
                                            @Nullable Integer errorCodeAep,
                                            boolean isContentAvailable,
                                            @NonNull String labeldata,
                                            @Nullable Long recievedTime,
                                            @Nullable String consent,
                                            @Nullable String channel,
                                            @Nullable String picture,
                                            @Nullable String onclick,
                                            @Nullable Boolean importanceAsEnabled) {
        // Both fullscreen tap events pass the same fifteen values to their own create factory.
        // Unlike pushFullscreenShown, they go through trackEvent, so they are neither urgent nor
        // sent with showStatus false.
        trackEvent(PushFullscreenAppOpenTapped.create(notificationId, channelId, pushCategory, title, text, imageUrl, errorCodeAep,
                isContentAvailable, labeldata, recievedTime, consent, channel, picture, onclick, importanceAsEnabled), "Push Fullscreen App Open Tapped");
    }

    public void pushFullscreenDismissTapped(@NonNull String notificationId,
                                            @NonNull String channelId,
                                            @NonNull String pushCategory,
                                            @NonNull String title,
                                            @Nullable String text,
                                            @NonNull String imageUrl,
                                            @Nullable Integer errorCodeAep,
                                            boolean isContentAvailable,
                                            @NonNull String labeldata,
                                            @Nullable Long recievedTime,
                                            @Nullable String consent,
                                            @Nullable String channel,
                                            @Nullable String picture,
                                            @Nullable String onclick,
                                            @Nullable Boolean importanceAsEnabled) {
        trackEvent(PushFullscreenDismissTapped.create(notificationId, channelId, pushCategory, title, text, imageUrl, errorCodeAep,
                isContentAvailable, labeldata, recievedTime, consent, channel, picture, onclick, importanceAsEnabled), "Push Fullscreen Dismiss Tapped");
    }

    public void pushNotificationsClosed(PushNotificationClosedEvent pushNotificationClosedEvent) {
        // Urgent with status shown. The caller builds the closed event.
        trackUrgentEvent(pushNotificationClosedEvent, "Push Notifications Closed");
    }

    public void pushImageNotLoaded(int pushId, @Nullable Long moderationId, @Nullable String pushUrl, @Nullable String androidPush) {
        // pushId is a primitive int and cannot be null. The other three arguments may be null.
        trackEvent(PushImageNotLoadedEvent.from(pushId, moderationId, pushUrl, androidPush), "Push Image Not Loaded");
    }

    public void pushReceived(@NonNull String notificationId,
                             @NonNull String channelId,
                             @NonNull String channelName,
                             @NonNull String title,
                             @NonNull String text,
                             @NonNull String image,
                             @Nullable Integer imageLoadError,
                             boolean silentPush,
                             @NonNull String labelPush,
                             @Nullable Long consent,
                             @NonNull String picture,
                             @NonNull String onclick,
                             @NonNull String coppa,
                             @Nullable String gdpr,
                             @Nullable Boolean ccpa,
                             @Nullable Integer priority,
                             @Nullable String title1,
                             @Nullable String text1,
                             @Nullable String image1) {
        PushReceivedEvent pushReceivedEvent = new PushReceivedEvent();
        // All nineteen values are copied in parameter order before the event is sent silently.
        pushReceivedEvent.setProperties(notificationId, channelId, channelName, title, text, image, imageLoadError, silentPush, labelPush, consent, picture, onclick, coppa, gdpr, ccpa, priority, title1, text1, image1);

        trackSilentEvent(pushReceivedEvent, "Push Received");
    }
    //endregion

    //region Timezone

    public void timeZoneUpdated(String timeZone) {
        // Built from the time-zone string by the event's init factory and sent as a normal event.
        trackEvent(TimeZoneUpdatedEvent.init(timeZone), "Time Zone Updated Client");
    }
    //endregion

    // region UserProperties
    public void userPhoneCleared() {
        trackNamedEvent("User Phone Cleared");
    }

    // endregion

    // region UserUpdates Subscribed
    public void userUpdatesSubscribed(@NonNull String authorId) {
        mobi.garlavel.analytics.inner.ab.UserUpdatesEvent userUpdatesSubscribedEven = new mobi.garlavel.analytics.inner.ab.UserUpdatesEvent();
        // Subscribe and unsubscribe share one event class that holds only the author id. The name
        // sent is the only difference.
        userUpdatesSubscribedEven.setProperties(authorId);
        trackEvent(userUpdatesSubscribedEven, "User Updates Subscribed");
    }

    public void userUpdatesUnsubscribed(@NonNull String authorId) {
        mobi.garlavel.analytics.inner.ab.UserUpdatesEvent userUpdatesUnsubscribedEven = new mobi.garlavel.analytics.inner.ab.UserUpdatesEvent();
        userUpdatesUnsubscribedEven.setProperties(authorId);

        trackEvent(userUpdatesUnsubscribedEven, "User Updates Unsubscribed");
    }
    // endregion

    public void gameCenterTapped(@NonNull String source) {
        trackEvent(GameCenterTappedEvent.of(source), "Game Center Tapped");
    }

    public void socialRegistrationViewed(String source) {
        trackEvent(SocialRegistrationViewedEvent.of(source), "Social Registration Viewed");
    }

    //region Splash Screen
    public void splashScreenLeft(SplashScreenLeftEvent pusherResponseStat) {
        // The caller supplies the event, and it is sent urgent with status shown.
        trackUrgentEvent(pusherResponseStat, "Splash Screen Left");
    }
    //endregion

    //region Terms of Use
    public void termsOfUseViewed() {
        trackNamedEvent("Terms Of Use Viewed");
    }

    public void termsOfUseContinueTapped() {
        trackNamedEvent("Terms Of Use Continue Tapped");
    }
    //endregion

    public void trackEvent(InnerStatEvent event, String eventName) {
        // The default path: not urgent, and status shown.
        sendEvent(event, eventName, false, true);
    }

    public void trackNamedEvent(String eventName) {
        // A new empty InnerStatEvent is created per call, so the name and time stamped in
        // sendEvent never land on a shared object.
        sendEvent(new InnerStatEvent(), eventName, false, true);
    }

    public void trackUrgentEvent(InnerStatEvent event, String eventName) {
        // Urgent, with status shown. Used for app install, closed notifications and splash-screen
        // exit.
        sendEvent(event, eventName, true, true);
    }

    public void trackSilentEvent(InnerStatEvent event, String eventName) {
        // Urgent, but with showStatus false. Used for crash, ANR, notification-shown,
        // fullscreen-shown and push-received events.
        sendEvent(event, eventName, true, false);
    }

    private void sendEvent(InnerStatEvent event, String eventName, boolean isUrgent, boolean showStatus) {
        // Stamps the send time and name into the event itself. This must happen before
        // forwardEvent, because its filter reads event.getEvent() only after setEvent has filled
        // it.
        event.setEvent(System.currentTimeMillis(), eventName);
        // Debug forwarding runs before sending and does not affect it: an event dropped by the
        // debug filter is still sent.
        forwardEvent(event);

        // A delay is requested from the policy for every event, urgent or not. For example,
        // trackSilentEvent(e, "ANR") arrives here with isUrgent true and showStatus false. Its
        // options therefore carry the configured batch size, this delay, false, and showStatus
        // false.
        long delay = session.getNextIntervalMillis();
        // The batch size is read from AnalyticsConfig on every send, not cached.
        EventSender.SendOptions options = new EventSender.SendOptions(AnalyticsConfig.getAnalyticsBatchSize(), delay, false, showStatus);
        // onRetry is called only when send returns true. Only that result advances the policy
        // behind the next delay.
        if (sender.send(event, isUrgent, options)) {
            session.onRetry();
        }
    }

    private String getAuthToken() {
        // Reached through the enricher's function, never directly by the public methods. It reads
        // whatever Authenticator setAuthenticator last stored.
        return authenticator.getAuthenticator();
    }

    // Passes the event on to the debug sink unless the debug switch is off or the event is filtered out
    private void forwardEvent(InnerStatEvent event) {
        // The switch check comes first, so neither provider is resolved while debug forwarding is
        // off.
        if (!analyticsSwitch.getModules()) {
            return;
        }

        // An event is dropped here only when the filter is enabled and also marks this event's
        // name as filtered. A disabled filter lets everything through. For example, with the
        // filter on and "Bell Tapped" filtered, bellTapped stops here.
        if (settingsProvider.get().isEnabled() && settingsProvider.get().isFiltered(event.getEvent())) {
            return;
        }

        // The sink can refuse events by itself being disabled, even after the filter has let them
        // through.
        if (!eventSinkProvider.get().isEnabled()) {
            return;
        }

        eventSinkProvider.get().onEvent(event);
    }

    /**
     * Attaches shared context to each event through event.enrich, reading current values from its
     * collaborators each time it is called.
     */
    private static final class EventEnricher implements EventSender.Enricher<InnerStatEvent> {

        /**
         * One ContextField is made per enricher and passed to every event's enrich call.
         */
        private final ContextField contextFields = new ContextField(new ContextApp(), new ContextDevice(), new ContextSession(), new ContextBoost());
        /**
         * Invoked on every enrich. It is the tracker's getAuthToken.
         */
        private final Function0<String> userIdProvider;
        private final RegionManager regionProvider;
        private final AdTrackingState profileInfo;
        private final QualityLevel sessionInfo;
        private final NotificationsEnabledChecker authInfo;
        private final GeoCriterion networkInfo;
        private final RiskStore appInfo;
        private final HardcodeFeedState pushInfo;
        private final ForegroundSessionTracker countryInfo;

        EventEnricher(Function0<String> userIdProvider, RegionManager regionProvider, AdTrackingState profileInfo,
                      QualityLevel sessionInfo, NotificationsEnabledChecker authInfo, GeoCriterion networkInfo,
                      RiskStore appInfo, HardcodeFeedState pushInfo, ForegroundSessionTracker countryInfo) {
            this.userIdProvider = userIdProvider;
            this.regionProvider = regionProvider;
            this.profileInfo = profileInfo;
            this.sessionInfo = sessionInfo;
            this.authInfo = authInfo;
            this.networkInfo = networkInfo;
            this.appInfo = appInfo;
            this.pushInfo = pushInfo;
            this.countryInfo = countryInfo;
        }

        @Override
        public void enrich(InnerStatEvent event) {
            // Every value is read fresh for each event: region code, token, quality level,
            // limit-ad-tracking flag, location flag, notifications flag, risk, the
            // ForegroundSessionTracker object itself, and the hardcode-feed flag.
            event.enrich(contextFields, getRegionCode(), userIdProvider.invoke(), sessionInfo.getLevel(),
                    profileInfo.isLimitAdTrackingEnabled(), networkInfo.isLocationActive(),
                    authInfo.isEnabled(),
                    appInfo.getRisk(), countryInfo, pushInfo.isHardcodeFeedEnabled());
        }

        @Override
        public boolean isEnriched(InnerStatEvent event) {
            // The enrichment state lives on the event. This method only reads it.
            return event.isEnriched();
        }

        @Nullable
        private String getRegionCode() {
            // The current region is turned into a code on every call through the resolver obtained
            // from InteractorLocator. The result may be null.
            Region region = regionProvider.getRegion();
            return InteractorLocator.getInteractor().getRegionCodeResolver().resolveRegionCode(region);
        }
    }

    /**
     * Relays the sender's batch results to the JobRunnerProxy.
     */
    private static final class WorkStatusListener implements EventSender.StatusListener<AppStatusWork.Event> {
        private final JobRunnerProxy statusSink;

        private WorkStatusListener(JobRunnerProxy statusSink) {
            this.statusSink = statusSink;
        }

        @Override
        public void onEventsSent(@NonNull List<? extends AppStatusWork.Event> events, boolean sentSuccessfully, boolean lastInBatch) {
            // Passes the events, the success flag and the last-in-batch flag through unchanged.
            statusSink.onEventsSent(events, sentSuccessfully, lastInBatch);
        }
    }
}
