/*
 * Turns app-level analytics calls into events on the injected InnerStatTracker. Most public
 * methods either pass their arguments straight to a named tracker method, or first build a typed
 * event (often a model inside a property holder) and hand it to tracker.trackEvent under a fixed
 * event name. Many content and feed methods use FeedTarget.create on a pair of strings to get the
 * channel and tag names they attach. AnalyticsLabels maps raw types, mute durations and share
 * values to labels. Map and generic payloads go through logEvent, and ExperimentFlags picks urgent
 * or normal delivery for five event kinds. The three final fields are set once by the constructor
 * and nothing else is stored, so calls need no order.
 */
package app.analytics4;

import javax.inject.Inject;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.bidding5.BidTracker;
import analytics.GenericAnalyticsEvent2;
import analytics.AnalyticsLogger;
import app.analytics.deeplink.DeeplinkAnalyticsProperties;
import app.analytics.deeplink.OpData;
import app.analytics.deeplink.OpEvent;
import app.analytics.experiments.ExperimentFlags;
import app.logging.SoftAssertions;
import app.memory.MemoryInfo;
import app.startup.timing.StartProperty;
import auth3.RegistrationType;
import adblocker.AdBlockedEvent;
import adblocker.AdBlockedProperties;
import push.PushTracker;
import feed.tags.FeedTarget;
import chat.mute.UserIdBody;
import poll.stats.PollIdRequest;
import poll.stats.PollResult;
import poll.stats.PollVoteEvent;
import experiments.ContentFilter;
import mobi.garlavel.menu.MenuItem;
import settings.raw.RawAppSetting;
import social.share.ShareUrlUtils;
import storage.info.StorageInfo;
import survey.DetailHolder;
import survey.NameHolder;
import survey.NamedPayload;
import analytics.events.PlainStatEvent;
import analytics.events.PopupStatEvent;
import analytics.events.SimpleStatEvent;

import java.util.Collection;
import java.util.List;

import mobi.garlavel.analytics.inner.PushAnalyticsData;
import mobi.garlavel.analytics.inner.json.AdFilteredEvent;
import mobi.garlavel.analytics.inner.json.AgeRestrictionErrorEvent;
import mobi.garlavel.analytics.inner.json.AppCrashedEvent;
import mobi.garlavel.analytics.inner.json.AppCrashedProperties;
import mobi.garlavel.analytics.inner.json.BatteryEvent;
import mobi.garlavel.analytics.inner.json.BatteryOverheatEvent;
import mobi.garlavel.analytics.inner.json.CommentViewedEvent;
import mobi.garlavel.analytics.inner.json.CommentShareEvent;
import mobi.garlavel.analytics.inner.json.ContentBoostViewedEvent;
import mobi.garlavel.analytics.inner.json.ContentMakeMemeTappedEvent;
import mobi.garlavel.analytics.inner.json.ContentMarkedAsReadEvent;
import mobi.garlavel.analytics.inner.json.ContentSharedEvent;
import mobi.garlavel.analytics.inner.json.ContentSharingPopupViewedEvent;
import mobi.garlavel.analytics.inner.json.ContentVideoScrolled;
import mobi.garlavel.analytics.inner.json.ContentViewCompleted;
import mobi.garlavel.analytics.inner.json.ContentViewedEvent;
import mobi.garlavel.analytics.inner.json.ContentZoomedEvent;
import mobi.garlavel.analytics.inner.json.DoubleNativeAdScreenViewedEvent;
import mobi.garlavel.analytics.inner.json.ErrorViewedEvent;
import mobi.garlavel.analytics.inner.json.ExperimentDeactivated;
import mobi.garlavel.analytics.inner.json.FrameRateEvent;
import mobi.garlavel.analytics.inner.json.HttpResponseEvent;
import mobi.garlavel.analytics.inner.json.InnerStatEvent;
import mobi.garlavel.analytics.inner.json.MapOnboardingViewed;
import mobi.garlavel.analytics.inner.json.MapUserTapped;
import mobi.garlavel.analytics.inner.json.NetErrorEvent;
import mobi.garlavel.analytics.inner.json.PasswordResetEvent;
import mobi.garlavel.analytics.inner.json.PlayerEvent;
import mobi.garlavel.analytics.inner.json.PushNotificationClosedEvent;
import mobi.garlavel.analytics.inner.json.SplashScreenLeftEvent;
import mobi.garlavel.analytics.inner.json.StorageLogEvent;
import mobi.garlavel.analytics.inner.json.TimeToStartEvent;
import mobi.garlavel.analytics.inner.json.TransactionStartedEvent;
import mobi.garlavel.analytics.inner.json.TriggerNum;
import mobi.garlavel.analytics.inner.json.TrimMemoryEvent;
import mobi.garlavel.analytics.inner.json.UnreadsZeroEvent;
import mobi.garlavel.analytics.inner.json.UserOpenCommentsEvent;
import mobi.garlavel.analytics.inner.json.models.Ad;
import mobi.garlavel.analytics.inner.json.models.Battery;
import mobi.garlavel.analytics.inner.json.models.Feed;
import mobi.garlavel.analytics.inner.json.models.Frame;
import mobi.garlavel.analytics.inner.json.models.Memory;
import mobi.garlavel.analytics.inner.json.models.Player;
import mobi.garlavel.analytics.inner.json.models.Storage;
import mobi.garlavel.analytics.inner.json.properties.AdScreenViewedProperties;
import mobi.garlavel.analytics.inner.json.properties.AppCrashedProperty;
import mobi.garlavel.analytics.inner.json.properties.AppsFlyerInviteErrorEvent;
import mobi.garlavel.analytics.inner.json.properties.BatteryProperties;
import mobi.garlavel.analytics.inner.json.properties.ChannelProperty;
import mobi.garlavel.analytics.inner.json.properties.ContentProperty;
import mobi.garlavel.analytics.inner.json.properties.ContextProperties;
import mobi.garlavel.analytics.inner.json.properties.CustomProperties;
import mobi.garlavel.analytics.inner.json.properties.ErrorProperty;
import mobi.garlavel.analytics.inner.json.properties.ZenvoRixCompilationEvent;
import mobi.garlavel.analytics.inner.json.properties.ZenvoRixCompilationShareEvent;
import mobi.garlavel.analytics.inner.json.properties.ZenvoRixScreenEvent;
import mobi.garlavel.analytics.inner.json.properties.FeedProperty;
import mobi.garlavel.analytics.inner.json.properties.FrameRateProperties;
import mobi.garlavel.analytics.inner.json.properties.MemoryProperties;
import mobi.garlavel.analytics.inner.json.properties.PlayerProperties;
import mobi.garlavel.analytics.inner.json.properties.SplashScreenLeftProperties;
import mobi.garlavel.analytics.inner.json.properties.StorageProperties;
import mobi.garlavel.analytics.inner.json.properties.TagProperty;
import mobi.garlavel.analytics.logs.events.custom.CrashData;
import mobi.garlavel.orm.model.FeedFeaturedModel;
import mobi.garlavel.rest.content.Comment;
import mobi.garlavel.rest.content.GarlaVel;

/**
 * Implements BidTracker, AnalyticsLogger and PushTracker, so code that holds only one of those
 * interfaces reaches the same tracker. The five overriding methods are logEvent, logGenericEvent,
 * trackBidEvent, trackPushReceived and trackPushDisplayed.
 */
public class AnalyticsEventSender implements BidTracker, AnalyticsLogger, PushTracker {

	/**
	 * The sink for every event this class emits; even helper paths such as logEvent and
	 * trackScreenOpened end in a call on it.
	 */
	private final InnerStatTracker tracker;
	/**
	 * Maps raw values to labels. A null label is handled by trackContentTypeEvent (soft assertion,
	 * no event) and trackCustomContent (no event); every other caller sends it on as it is.
	 */
	private final AnalyticsLabels contentMapper;
	/**
	 * Queried on each call rather than once, in trackCommentViewed, trackCommentsOpened,
	 * trackContentSharedDetailed, trackContentViewCompleted and trackContentViewed, to choose
	 * trackUrgentEvent or trackEvent.
	 */
	private final ExperimentFlags featureToggles;

	/**
	 * Injected constructor; it only stores the three collaborators, which every method assumes are
	 * non-null.
	 */
	@Inject
	public AnalyticsEventSender(InnerStatTracker tracker, AnalyticsLabels contentMapper, ExperimentFlags featureToggles) {
		this.tracker = tracker;
		this.contentMapper = contentMapper;
		this.featureToggles = featureToggles;
	}

	/**
	 * Builds the single AppCrashedEvent shape shared by trackAppCrash and trackAppCrashReport, so
	 * both report the same fields and differ only in the tracker method that sends them.
	 */
	private AppCrashedEvent buildAppCrashEvent(CrashData crashData) {

		// For a crash only the content id and type are known, so the other seven ContentProperty
		// slots are null. The crash detail passes CrashData's getters in the constructor's
		// positional order. The foreground argument is the negation of getAtFront(): getAtFront()
		// true is sent as false.
		AppCrashedProperties properties = new AppCrashedProperties(
			new ContentProperty(crashData.getContentId(), crashData.getContentType(), null, null,
				null, null, null, null, null),
			new AppCrashedProperty(crashData.getType(), crashData.getReason(), crashData.getLastScreenActions(),
				crashData.getLastForegroundScreen(), crashData.getScreen(),
				crashData.getLastLoadingNative(), crashData.getLastSuccessNative(), crashData.getLastShownNative(),
				crashData.getLastLoading(), crashData.getLastSuccess(), crashData.getLastShown(),
				crashData.getLastLoadingNativeHB(), crashData.getLastSuccessNativeHB(),
				crashData.getLastLoadingBannerHB(), crashData.getLastSuccessBannerHB(),
				crashData.getTerminationApiEnabled(), crashData.getAttachedWebViewInvalidCount(),
				crashData.getDetachedWebViewInvalidCount(), crashData.getWebViewCause(),
				crashData.getWebViewClient(), !crashData.getAtFront(), crashData.getUiIsCreated(),
				crashData.getInternalStorageUsagePercentage(), crashData.getGarlaVelSpaceUsed()));

		return new AppCrashedEvent(properties);
	}

	// A zero timing is reported as absent.
	@Nullable
	private Long nonZeroOrNull(@Nullable Long value) {
		// Example: null gives null, 0L gives null, 1250L stays 1250L. Both timing methods apply it
		// to every timing except onCreate, which is passed even when zero.
		return value == null || value == 0 ? null : value;
	}

	/**
	 * Sends the tracker's chatMediaUploadError event with no arguments.
	 */
	public void trackSessionStarted() {
		tracker.chatMediaUploadError();
	}

	/**
	 * Both strings go unchanged to tracker.pelriLixNotAccepted.
	 */
	public void trackDetailedEvent(@NonNull String name, String deeplink) {
		tracker.pelriLixNotAccepted(name, deeplink);
	}

	/**
	 * StorageInfo is mapped through Storage.mapStorageInfo and wrapped in StorageProperties.
	 * trackStorageFreeSpaceLow and trackStorageTooFat build the same event and change only its
	 * name.
	 */
	public void trackStorageLog(StorageInfo storage) {
		Storage storageModel = Storage.mapStorageInfo(storage);
		StorageLogEvent storageLogEvent = new StorageLogEvent(new StorageProperties(storageModel));
		tracker.trackEvent(storageLogEvent, "Storage Log");
	}

	public void trackSessionEnded() {
		// Sends the tracker's chatMessageSendError event with no arguments.
		tracker.chatMessageSendError();
	}

	public void flush() {
		// Delegates to the tracker; this class holds no queue of its own.
		tracker.flush();
	}

	public void trackNamedEvent(@NonNull String name, String deeplink) {
		// Both strings go unchanged to tracker.pelriLixViewed.
		tracker.pelriLixViewed(name, deeplink);
	}

	public void trackScreenOpened(@NonNull String screenName) {
		// The screen name is reported through tracker.userUpdatesSubscribed; trackRoute takes this
		// same path.
		tracker.userUpdatesSubscribed(screenName);
	}

	/** The screen of a menu section was opened, named by the section's route (MenuRouter.toRoute). */
	public void trackRoute(@NonNull String route) {
		// Same event as trackScreenOpened, with the route string standing as the screen name.
		trackScreenOpened(route);
	}

	public void trackContentPlayed(String contentId, String contentType, String tag, long latencyInMilliseconds) {
		// The tag goes through toContentTypeLabel first; a null label is still sent to
		// tracker.chatMessageSendTime.
		String tagName = contentMapper.toContentTypeLabel(tag);
		tracker.chatMessageSendTime(contentId, contentType, tagName, latencyInMilliseconds);
	}

	public void trackLowMemory(MemoryInfo memoryInfo) {
		// Copies the three megabyte figures in the order total, available, used by process.
		Memory memory = new Memory(memoryInfo.getTotalMemoryInMb(),
			memoryInfo.getAvailableMemoryInMb(), memoryInfo.getUsedProcessMemoryInMb());
		TrimMemoryEvent memoryEvent = new TrimMemoryEvent(
			new MemoryProperties(memory));
		tracker.trackEvent(memoryEvent, "Low Memory");
	}

	/**
	 * Fills only the name slot of NamedPayload; the detail slot is null, unlike trackPayloadEvent.
	 * The result goes through logEvent, so it is sent as a GenericAnalyticsEvent under the given
	 * name.
	 */
	public void trackNamedPayload(@NonNull String name, @NonNull String payload) {
		NameHolder nameHolder = new NameHolder(payload);
		NamedPayload namedPayload = new NamedPayload(nameHolder, null);
		logEvent(name, namedPayload);
	}

	public void trackSessionPaused() {
		// Sends the tracker's chatOpenError event with no arguments.
		tracker.chatOpenError();
	}

	public void trackMenuItemTapped(@Nullable MenuItem menuItem) {
		// A null menu item sends no event.
		if (menuItem == null) {
			return;
		}

		// Each listed constant maps to one tracker call, and any constant without a case sends
		// nothing. GAMES and SHUFFLE also pass the source "menu": SHUFFLE calls
		// tracker.shuffleTapped("menu").
		switch (menuItem) {
			case GAMES:
				tracker.gameCenterTapped("menu");
				break;
			case FEATURED:
				tracker.menuFeaturedTapped();
				break;
			case COLLECTIVE:
				tracker.menuCollectiveTapped();
				break;
			case SUBSCRIPTIONS:
				tracker.menuSubscriptionsTapped();
				break;
			case EXPLORE:
				tracker.menuExploreTapped();
				break;
			case CHATS:
				tracker.menuChatTapped();
				break;
			case PROFILE:
				tracker.menuProfileTapped();
				break;
			case SHUFFLE:
				tracker.shuffleTapped("menu");
				break;
			case MAP:
				tracker.menuMapTapped();
				break;
		}
	}

	/**
	 * Like trackNamedPayload, but the NamedPayload also carries a DetailHolder built from
	 * detailsPayload.
	 */
	public void trackPayloadEvent(@NonNull String name, @NonNull String payload, @NonNull String detailsPayload) {
		DetailHolder detailHolder = new DetailHolder(detailsPayload);
		NameHolder nameHolder = new NameHolder(payload);
		NamedPayload namedPayload = new NamedPayload(nameHolder, detailHolder);
		logEvent(name, namedPayload);
	}

	public void trackFeedEvent(String contentId, String contentType, long mutedDuration, boolean isCustomMute, long latencyInMilliseconds) {

		// The label comes from mutedDuration together with isCustomMute. Unlike
		// trackCustomContent, a null label is still sent to tracker.chatOpenTime.
		String muteDurationLabel = contentMapper.toMuteDurationLabel(mutedDuration, isCustomMute);
		tracker.chatOpenTime(contentId, contentType, muteDurationLabel, latencyInMilliseconds);
	}

	public void trackMelneTroFailed() {
		// Name-only event through trackNamedEvent; trackMelneTroGranted and trackMelneTroViewed
		// differ only in the name.
		tracker.trackNamedEvent("Geo Permission Failed");
	}

	public void trackPermissionRequested() {
		// Sends the tracker's termsOfUseContinueTapped event.
		tracker.termsOfUseContinueTapped();
	}

	public void trackContentOpened(String leftTabName, @NonNull String feedName, @Nullable String source,
								   @NonNull String contentId, @NonNull String contentType, boolean ageRestriction,
								   @NonNull String contentStatSource, @Nullable String contentPauseBehavior,
								   String containerId, @Nullable String sessionId) {

		// Derives a channel name and a tag name from leftTabName and source. Either may be null,
		// as the null checks in trackContentMemeTapped allow for. All other arguments reach
		// tracker.commentShared positionally.
		FeedTarget feedTarget = FeedTarget.create(leftTabName, source);
		tracker.commentShared(leftTabName, feedName, feedTarget.getChannelName(), feedTarget.getTagName(),
			contentId, contentType, ageRestriction, contentStatSource, contentPauseBehavior, containerId, sessionId);
	}

	public void trackMelneTroGranted() {
		tracker.trackNamedEvent("Geo Permission Granted");
	}

	public void trackOnboardingDismissed() {
		// Sends the tracker's termsOfUseViewed event.
		tracker.termsOfUseViewed();
	}

	public void trackCommentViewed(String contentId, Comment comment, String feedName, @Nullable String contentSource, @Nullable String hotkeySource) {
		// Channel and tag come from feedName and contentSource. The comment date is sent as text
		// through String.valueOf, while hotkeySource is passed separately.
		FeedTarget feedTarget = FeedTarget.create(feedName, contentSource);
		CommentViewedEvent commentEvent = new CommentViewedEvent(
			contentId,
			comment.id,
			comment.is_reply,
			comment.parent_comm_id ,
			String.valueOf(comment.date),
			comment.getState(),
			feedName,
			feedTarget.getChannelName(),
			feedTarget.getTagName(),
			hotkeySource
		);

		// Payload and name are the same in both branches; feature one only decides whether
		// delivery goes through trackUrgentEvent.
		if(featureToggles.isFeatureOneEnabled()) {
			tracker.trackUrgentEvent(commentEvent, "Comment Viewed");
		} else {
			tracker.trackEvent(commentEvent, "Comment Viewed");
		}
	}

	/**
	 * A comment shared from the share sheet (share type "cl": its link copied), with the feed it was shared
	 * from; the source names the feed's channel or tag as in trackCommentViewed.
	 */
	public void trackEvent(String feedName, String contentId, @Nullable String source, String shareType,
						   String commentId, boolean isReply, String date, @Nullable String parentCommentId,
						   @Nullable String state, @Nullable String contentSource) {
		// Channel and tag come from feedName and source. The event name is
		// AnalyticsConstants.COMMENT_SHARED rather than a literal, and contentSource is passed as
		// its own field.
		FeedTarget feedTarget = FeedTarget.create(feedName, source);
		tracker.trackEvent(new CommentShareEvent(feedName, contentId, feedTarget.getChannelName(), feedTarget.getTagName(),
			shareType, commentId, isReply, date, parentCommentId, state, contentSource), AnalyticsConstants.COMMENT_SHARED);
	}

	public void trackMelneTroViewed() {
		tracker.trackNamedEvent("Geo Permission Viewed");
	}

	public void trackThreadsTrimmed(InnerStatEvent event) {
		// The caller builds the payload; only the name "Trim Threads" is added here.
		tracker.trackEvent(event, "Trim Threads");
	}

	public void trackContentBoostViewed(String contentId) {
		// The event has no properties until setProperties stores the content id;
		// trackMapOnboardingViewed follows the same construct-then-set order.
		ContentBoostViewedEvent event = new ContentBoostViewedEvent();
		event.setProperties(contentId);
		tracker.trackEvent(event, "Content Boost Viewed");
	}

	public void trackMapOnboardingViewed(String userId) {
		MapOnboardingViewed event = new MapOnboardingViewed();
		event.setProperties(userId);
		tracker.trackEvent(event, "Onboarding Map Viewed");
	}

	public void trackTimeToStart(Long onCreate, Long onAttachToWindow, Long afterConfigLoaded, Long surfaceRendered,
	                             Long afterContentLoadError, Long afterContentLoaded, Long feedLoaded,
	                             Long firstPageRendered, @NonNull String openingMode, @Nullable Long afterSharedLinkLoaded,
	                             @Nullable Long deeplinkResolved, @Nullable Long firstDrawAfterSingePictureLoad) {
		// onCreate is passed raw, while every later timing goes through nonZeroOrNull, and the
		// ninth StartProperty slot is always null. Example: surfaceRendered 0L is sent as null,
		// 340L stays 340L.
		StartProperty startProperty = new StartProperty(onCreate, nonZeroOrNull(onAttachToWindow),
			nonZeroOrNull(afterConfigLoaded), nonZeroOrNull(surfaceRendered), nonZeroOrNull(afterContentLoadError),
			nonZeroOrNull(afterContentLoaded), nonZeroOrNull(feedLoaded),
			nonZeroOrNull(firstPageRendered), null, openingMode,
			nonZeroOrNull(afterSharedLinkLoaded), nonZeroOrNull(deeplinkResolved), nonZeroOrNull(firstDrawAfterSingePictureLoad));
		TimeToStartEvent event = new TimeToStartEvent(new TimeToStartEvent.TimeToStartProperties(startProperty));
		tracker.trackEvent(event, "Time To Start");
	}

	public void trackContentMemeTapped(String feedName, String contentType, String source, @Nullable String viewingMode) {
		// Channel and tag come from feedName and source, as in the other content events.
		FeedTarget feedTarget = FeedTarget.create(feedName, source);
		String channelName = feedTarget.getChannelName();
		String tagName = feedTarget.getTagName();

		FeedProperty feedProperty = new FeedProperty(feedName);
		// Only contentType and viewingMode fill the first two ContentProperty slots; the other
		// seven are null.
		ContentProperty contentProperty = new ContentProperty(contentType, viewingMode, null,
			null, null, null,
			null, null, null);
		// A holder is only built for a non-null name, so a missing channel or tag becomes a null
		// property rather than an empty one.
		ChannelProperty channelProperty = channelName != null ? new ChannelProperty(channelName) : null;
		TagProperty tagProperty = tagName != null ? new TagProperty(tagName) : null;
		ContentMakeMemeTappedEvent.ContentMakeMemeTappedProperties properties =
			new ContentMakeMemeTappedEvent.ContentMakeMemeTappedProperties(
				feedProperty, contentProperty, channelProperty, tagProperty
			);

		ContentMakeMemeTappedEvent event = new ContentMakeMemeTappedEvent(properties);
		tracker.trackEvent(event, "Content Make A Meme Tapped");
	}

	// The tags panel of a gallery item was expanded by a tap or a swipe; tags are the serialized list or null.
	public void trackTagsPanelOpened(GarlaVel content, @Nullable String tags, String method,
									 @Nullable Object overlayState, String category, String value) {
		// The feed category and its value give the channel and tag.
		FeedTarget feedTarget = FeedTarget.create(category, value);
		// A LinkedHashMap keeps the keys in insertion order: content, feed, channel, tag, tags,
		// method, overlay_state.
		java.util.Map<String, Object> properties = new java.util.LinkedHashMap<>();
		// The raw content type is mapped through toContentTypeLabel, while the id is sent
		// unchanged.
		properties.put("content", new ContentProperty(content.id, contentMapper.toContentTypeLabel(content.type),
			null, null, null, null, null, null, null));
		properties.put("feed", new FeedProperty(category));
		// The channel and tag keys are left out when there is no name, whereas tags and
		// overlay_state are always present, possibly with null values.
		if (feedTarget.getChannelName() != null) {
			properties.put("channel", new ChannelProperty(feedTarget.getChannelName()));
		}
		if (feedTarget.getTagName() != null) {
			properties.put("tag", new TagProperty(feedTarget.getTagName()));
		}
		properties.put("tags", tags);
		properties.put("method", method);
		// The overlay state goes out as its toString() text, or null.
		properties.put("overlay_state", overlayState != null ? overlayState.toString() : null);
		// Goes through logEvent, so the map becomes the payload of a GenericAnalyticsEvent.
		logEvent("Tags Panel Opened", properties);
	}

	public void trackMapOpened() {
		tracker.trackNamedEvent("Map Opened");
	}

	public void trackTimeZoneUpdated(String value) {
		// The value goes unchanged to tracker.timeZoneUpdated.
		tracker.timeZoneUpdated(value);
	}

	public void trackContentMarkedAsRead(@NonNull String contentId) {
		ContentMarkedAsReadEvent event = new ContentMarkedAsReadEvent();
		event.setProperties(contentId);
		// Sent through the dedicated tracker.contentMarkedAsRead rather than trackEvent.
		tracker.contentMarkedAsRead(event);
	}

	public void trackMapUserTapped(@Nullable String authorId) {
		// With an author id the event carries a UserIdBody. Without one, a name-only event with
		// the same name is sent, so both cases count under "Map User Tapped".
		if (authorId != null) {
			MapUserTapped event = new MapUserTapped();
			event.setProperties(new UserIdBody(authorId));
			tracker.trackEvent(event, "Map User Tapped");
		} else {
			tracker.trackNamedEvent("Map User Tapped");
		}
	}

	public void trackMediaEvent(String pushSource, String tokenType, @Nullable String token, @Nullable String installationId) {
		// Forwards to tracker.pushTokenCreatedClient; token and installationId may be null.
		tracker.pushTokenCreatedClient(pushSource, tokenType, token, installationId);
	}

	public void trackContentOptionPopupViewed(String leftTab, String contentType, String hiddenName,
											  @Nullable String containerId, @Nullable String sessionId) {
		// Uses the same event class as trackContentSharingPopupViewed but under another name. It
		// passes null in the fifth Properties slot, where that method puts viewingMode.
		FeedTarget target = FeedTarget.create(leftTab, hiddenName);
		ContentSharingPopupViewedEvent event = new ContentSharingPopupViewedEvent(
			new ContentSharingPopupViewedEvent.Properties(leftTab, contentType, target.getChannelName(), target.getTagName(),
				null, containerId, sessionId));
		tracker.trackEvent(event, "Content Option Popup Viewed");
	}

	public void trackMenuAddMemeTapped() {
		// Name-only event through trackNamedEvent.
		tracker.trackNamedEvent("Menu Add Meme Tapped");
	}

	public void trackSessionEvent(@Nullable String remoteId, @NonNull String source, @NonNull String feedSource, @NonNull String status) {
		// Forwards to tracker.pushTokenUpdatedClient; only remoteId may be null.
		tracker.pushTokenUpdatedClient(remoteId, source, feedSource, status);
	}

	public void trackContentShared(String feedName, String contentType, String source, String viewingMode,
								   @Nullable String containerId, @Nullable String sessionId) {
		// Delegates to trackContentSharedDetailed, filling its contentSource and containerViewType
		// parameters with null.
		trackContentSharedDetailed(feedName, contentType, source, viewingMode, null, null, containerId, sessionId);
	}

	public void trackPrimaryScreenOpened() {
		// Sends the tracker's menuBadgeViewed event.
		tracker.menuBadgeViewed();
	}

	public void trackSessionClosed() {
		// Sends the tracker's ieCyveRoTapped event.
		tracker.ieCyveRoTapped();
	}

	public void trackContentSharedDetailed(String leftTabName, String contentId, String contentType,
										   String viewingMode, String contentSource, String containerViewType,
										   @Nullable String containerId, @Nullable String sessionId) {

		FeedTarget feedTarget = FeedTarget.create(leftTabName, contentType);

		ContentSharedEvent contentSharedEvent = new ContentSharedEvent();
		// Channel and tag from FeedTarget are inserted after contentId; the other arguments follow
		// in parameter order.
		contentSharedEvent.setProperties(leftTabName, contentId, feedTarget.getChannelName(), feedTarget.getTagName(),
			viewingMode, contentSource, containerViewType, containerId, sessionId);

		// With feature three on, the same event goes through trackUrgentEvent instead of
		// trackEvent.
		if (featureToggles.isFeatureThreeEnabled()) {
			tracker.trackUrgentEvent(contentSharedEvent, "Content Shared");
		} else {
			tracker.trackEvent(contentSharedEvent, "Content Shared");
		}
	}

	public void trackMinorEvent() {
		// Sends the tracker's menuClosed event.
		tracker.menuClosed();
	}

	public void trackAppEvent() {
		// Sends the tracker's ieCyveRoViewed event.
		tracker.ieCyveRoViewed();
	}

	public void trackContentSharingPopupViewed(String feedName, String contentId, String contentType,
											   String viewingMode, @Nullable String containerId, @Nullable String sessionId) {

		FeedTarget feedTarget = FeedTarget.create(feedName, contentType);
		ContentSharingPopupViewedEvent event = new ContentSharingPopupViewedEvent(
			new ContentSharingPopupViewedEvent.Properties(feedName, contentId, feedTarget.getChannelName(), feedTarget.getTagName(),
				viewingMode, containerId, sessionId)
		);

		// Same event class as trackContentOptionPopupViewed, told apart only by this name and by
		// viewingMode filling the fifth slot.
		tracker.trackEvent(event, "Content Sharing Popup Viewed");
	}

	public void trackTabOpened() {
		// Sends the tracker's menuTapped event.
		tracker.menuTapped();
	}

	public void trackUnreadsZero(@NonNull String screenName, @Nullable String subscriptionId) {
		// The screen name and the subscription id give the channel and tag attached to the event.
		FeedTarget feedTarget = FeedTarget.create(screenName, subscriptionId);
		UnreadsZeroEvent unreadsZeroEvent = new UnreadsZeroEvent(
			new UnreadsZeroEvent.Properties(screenName, feedTarget.getChannelName(), feedTarget.getTagName())
		);
		tracker.trackEvent(unreadsZeroEvent, "Unreads Zero");
	}

	public void trackContentTagTapped(String name, String contentId, String contentType, boolean isFeatured,
									  @Nullable Boolean paused, @Nullable Integer muteDuration,
									  @Nullable String tag, @NonNull String sharedUrl,
									  @Nullable String shareUrl, @Nullable String containerViewType,
									  String containerId, boolean isGuest, int position) {

		FeedTarget feedTarget = FeedTarget.create(name, contentType);
		// Reuses ContentViewedEvent, the class sent by trackContentViewed, but under the name
		// "Content Tag Tapped".
		ContentViewedEvent contentViewedEvent = new ContentViewedEvent();
		contentViewedEvent.setProperties(name, contentId, feedTarget.getChannelName(), containerId, isFeatured, paused,
			sharedUrl, muteDuration, tag, shareUrl, containerViewType, isGuest, position);

		tracker.trackEvent(contentViewedEvent, "Content Tag Tapped");
	}

	public void trackContentTypeEvent(String contentId, String status, String type) {
		String typeName = contentMapper.toContentTypeLabel(type);
		// A null label sends no event. SoftAssertions.fail then records a message naming the raw
		// type instead.
		if( typeName != null ) {
			tracker.chatMessageSent(contentId, status, typeName);
		} else {
			SoftAssertions.fail("Undefined content type " + type + " for track message was sent analytics");
		}
	}

	public void trackPushUnsmiledOnLockScreen(PushAnalyticsData push) {
		// Forwards the push data unchanged to tracker.pushUnsmiledOnLockScreen.
		tracker.pushUnsmiledOnLockScreen(push);
	}

	public void trackContentVideoScrolled(String feedName, String contentId, String contentType,
										  boolean isMuted, @Nullable String tag, @NonNull String postId) {

		FeedTarget feedTarget = FeedTarget.create(feedName, contentType);
		// ContentVideoScrolled.create takes postId before tag, the reverse of this method's
		// parameter order.
		ContentVideoScrolled contentVideoScrolled = ContentVideoScrolled.create(
			feedName,
			contentId,
			feedTarget.getChannelName(),
			feedTarget.getTagName(),
			isMuted,
			postId,
			tag
		);

		tracker.trackEvent(contentVideoScrolled, "Content Video Scrolled");
	}

	public void trackFirstLaunch() {
		// Sends the tracker's chatOpened event.
		tracker.chatOpened();
	}

	public void trackSettingChanged(@NonNull String screenName) {
		// The screen name is reported through tracker.userUpdatesUnsubscribed.
		tracker.userUpdatesUnsubscribed(screenName);
	}

	public void trackContentViewCompleted(String leftTabName, String contentId, String contentType, long startOffset, long endOffset,
										  boolean isPaused, @Nullable Integer muteDuration, @Nullable String tag,
										  @NonNull String sharedUrl, @Nullable String contentPauseBehavior, boolean isSoundOn, int numberOfScrolls) {

		FeedTarget feedTarget = FeedTarget.create(leftTabName, contentType);
		// The factory takes isPaused before the two offsets, not in parameter order. startOffset
		// and endOffset are passed as they arrive, with no check that the end follows the start.
		ContentViewCompleted contentViewCompleted = ContentViewCompleted.create(
			leftTabName,
			contentId,
			feedTarget.getChannelName(),
			feedTarget.getTagName(),
			isPaused,
			startOffset,
			endOffset,
			sharedUrl,
			muteDuration,
			tag,
			contentPauseBehavior,
			isSoundOn,
			numberOfScrolls
		);

		// Feature four selects urgent delivery; the payload is the same either way.
		if(featureToggles.isFeatureFourEnabled()) {
			tracker.trackUrgentEvent(contentViewCompleted, "Content View Completed");
		} else {
			tracker.trackEvent(contentViewCompleted, "Content View Completed");
		}
	}

	public void trackMyProfileGuestsViewed() {
		// Sends the tracker's myProfileGuestsViewed event.
		tracker.myProfileGuestsViewed();
	}

	public void trackChatUserKicked(String pairId, String status, String type) {
		// Forwards the three strings unchanged to tracker.chatUserKicked.
		tracker.chatUserKicked(pairId, status, type);
	}

	public void trackContentViewed(String leftTabName, String contentId, String contentType,
								   boolean isPaused, @Nullable Boolean isFeatured, @Nullable Integer position,
								   @Nullable String tag, @NonNull String sharedUrl, @Nullable String shareUrl,
								   @Nullable String containerId, boolean isSoundOn, int numberOfScrolls) {

		FeedTarget feedTarget = FeedTarget.create(leftTabName, contentType);
		ContentViewedEvent contentViewedEvent = new ContentViewedEvent();
		// isFeatured, position, tag and shareUrl may be null and are passed as they are.
		contentViewedEvent.setProperties(leftTabName, contentId, feedTarget.getChannelName(), feedTarget.getTagName(),
			isPaused, isFeatured, sharedUrl, position, tag, shareUrl, containerId, isSoundOn, numberOfScrolls);

		// Feature five selects urgent delivery for "Content Viewed".
		if(featureToggles.isFeatureFiveEnabled()) {
			tracker.trackUrgentEvent(contentViewedEvent, "Content Viewed");
		} else {
			tracker.trackEvent(contentViewedEvent, "Content Viewed");
		}
	}

	public void trackMyPurchasesViewed() {
		// An InnerStatEvent with no properties, so only the event name carries meaning.
		InnerStatEvent event = new InnerStatEvent();
		tracker.trackEvent(event, "My Purchases Viewed");
	}

	public void trackPairEvent(String pairId, String status) {
		// Forwards to tracker.chatLeft.
		tracker.chatLeft(pairId, status);
	}

	public void trackContentZoomed(String leftTabName, String contentId, String contentType,
								   boolean isPaused, @Nullable String shareUrl) {

		FeedTarget feedTarget = FeedTarget.create(leftTabName, contentType);
		// Unlike the other content events here, this one has no urgent variant; it always goes
		// through trackEvent.
		ContentZoomedEvent contentZoomedEvent = new ContentZoomedEvent();
		contentZoomedEvent.setProperties(leftTabName, contentId, feedTarget.getChannelName(), feedTarget.getTagName(),
			isPaused, shareUrl);

		tracker.trackEvent(contentZoomedEvent, "Content Zoomed");
	}

	public void trackStringEvent(String userId) {
		// The user id is reported through tracker.onboardingViewed.
		tracker.onboardingViewed(userId);
	}

	public void trackCommentsOpened(GarlaVel garlaVel, @Nullable String position, String postId,
									boolean isPaused, String contentId, String type) {

		// Channel and tag come from contentId and type. The feed source is read from the content
		// through getFeedSource(contentId).
		FeedTarget feedTarget = FeedTarget.create(contentId, type);
		UserOpenCommentsEvent userOpenCommentsEvent = UserOpenCommentsEvent.init(garlaVel, position, postId,
			isPaused, contentId, feedTarget.getChannelName(), feedTarget.getTagName(), garlaVel.getFeedSource(contentId));

		// Feature two selects urgent delivery for "Comments Opened".
		if(featureToggles.isFeatureTwoEnabled()) {
			tracker.trackUrgentEvent(userOpenCommentsEvent, "Comments Opened");
		} else {
			tracker.trackEvent(userOpenCommentsEvent, "Comments Opened");
		}
	}

	public void trackExperimentDeactivated(@NonNull String experiment, @NonNull String group) {
		ExperimentDeactivated experimentDeactivated = new ExperimentDeactivated();
		// Properties are set after construction; the event holds nothing until initProperties
		// runs.
		experimentDeactivated.initProperties(experiment, group);

		tracker.trackEvent(experimentDeactivated, "Experiment Deactivated");
	}

	public void trackPasswordResetTapped(String userId, String resetToken) {
		// The user id goes inside a UserIdBody and the second value inside CustomProperties, both
		// held by ContextProperties.
		PasswordResetEvent event = new PasswordResetEvent(
			new ContextProperties(new UserIdBody(userId), new CustomProperties(resetToken)));
		tracker.trackEvent(event, "Password Reset Tapped");
	}

	public void trackUserPhoneCleared() {
		// Sends the tracker's userPhoneCleared event.
		tracker.userPhoneCleared();
	}

	public void trackCustomNamedEvent(String name, String event) {
		// The name is nested as OpData in DeeplinkAnalyticsProperties. The second argument becomes
		// the event name, so the caller chooses it.
		OpEvent opEvent = new OpEvent(new DeeplinkAnalyticsProperties(new OpData(name)));
		tracker.trackEvent(opEvent, event);
	}

	public void trackPlayerEvent(List<Integer> times) {
		// The times list is handed to Player as given; this method does not check for an empty
		// list.
		Player player = new Player(times);
		PlayerEvent event = new PlayerEvent(new PlayerProperties(player));
		tracker.trackEvent(event, "Player");
	}

	public void trackAdScreenViewed(@Nullable String contentId) {
		// A Feed is only built for a non-null id, so a null id sends properties with a null feed.
		Feed feed = contentId != null ? new Feed(contentId) : null;
		AdScreenViewedProperties properties = new AdScreenViewedProperties(feed);
		DoubleNativeAdScreenViewedEvent event = new DoubleNativeAdScreenViewedEvent(properties);
		tracker.trackEvent(event, "Ad Screen Viewed");
	}

	public void trackPollViewed(boolean pollResult, @NonNull String pollId) {
		PollResult result = new PollResult(pollResult);
		PollIdRequest pollResultRequest = new PollIdRequest(pollId);
		// The vote result and the poll id are wrapped separately, then combined into one
		// PollVoteEvent.
		PollVoteEvent pollVoteEvent = new PollVoteEvent(result, pollResultRequest);
		tracker.trackEvent(pollVoteEvent, "Poll Viewed");
	}

	public void trackVerifyEmailTapped() {
		// Sends the tracker's ieVerifyEmailTapped event.
		tracker.ieVerifyEmailTapped();
	}

	public void trackPopupCollectiveTapped() {
		// Name-only events through trackNamedEvent; trackPopupCollectiveViewed differs only in the
		// name.
		tracker.trackNamedEvent("Popup Collective Tapped");
	}

	public void trackVerifyEmailViewed() {
		tracker.ieVerifyEmailViewed();
	}

	public void trackPopupCollectiveViewed() {
		tracker.trackNamedEvent("Popup Collective Viewed");
	}

	public void trackErrorViewed(ErrorProperty property, String viewingMode, String errorMessage,
                                 String feedPosition, String feed) {

		// Channel and tag are derived from viewingMode and feedPosition, then appended after
		// errorMessage. The feed string goes last.
		FeedTarget feedTarget = FeedTarget.create(viewingMode, feedPosition);
		ErrorViewedEvent event = new ErrorViewedEvent();
		event.setProperties(property, viewingMode, errorMessage,
			feedTarget.getChannelName(), feedTarget.getTagName(), feed);

		tracker.trackEvent(event, "Error Viewed");
	}

	public void trackPushNotificationClosed(String campaignId, String messageId,
	                                        String notificationTrackCode, String pushType,
	                                        String pushTitle, String pushText,
	                                        Integer numberOfUnreadPushes) {
		// A negative unread count is reported as absent.
		Integer pushNumber = numberOfUnreadPushes == null || numberOfUnreadPushes >= 0 ? numberOfUnreadPushes : null;
		// The fifth setProperties slot is always null here, and the event goes through
		// tracker.pushNotificationsClosed rather than trackEvent.
		PushNotificationClosedEvent event = new PushNotificationClosedEvent();
		event.setProperties(campaignId, messageId, notificationTrackCode, pushType, null, pushTitle,
			pushNumber, pushText);
		tracker.pushNotificationsClosed(event);
	}

	public void trackAdsVisibility(@NonNull Collection<RawAppSetting> values) {
		// An empty collection sends nothing.
		for (RawAppSetting value : values) {
			String settingValue = ContentFilter.resolveName(value);
			// Each setting is reported only if it resolves to a non-null name and
			// ContentFilter.isFiltered accepts it. It is sent first as experimentActivated, then
			// offered to forwardExperimentFlag.
			if (settingValue != null && ContentFilter.isFiltered(value)) {
				String name = value.getName();
				tracker.experimentActivated(name, settingValue);
				forwardExperimentFlag(name, settingValue);
			}
		}
	}

	public void trackEventWithParams(String campaignId, String messageId,
	                                 String notificationTrackCode, String pushType,
	                                 String pushTitle, String pushText,
	                                 Integer numberOfUnreadPushes, boolean pushSilent,
	                                 String notificationImageUrl, Long continueActionNum,
	                                 String buttonText, String buttonDeeplink,
	                                 String reviveText, @Nullable String reviveExpire, @Nullable Boolean denormalize) {

		// Same rule as trackPushNotificationClosed: -1 gives null, 0 stays 0, 3 stays 3. The
		// result goes to tracker.pushFullscreenAppOpenTapped.
		Integer unreadPushesNum = numberOfUnreadPushes == null || numberOfUnreadPushes >= 0 ? numberOfUnreadPushes : null;
		tracker.pushFullscreenAppOpenTapped(campaignId, messageId, notificationTrackCode, pushType, pushTitle, pushText,
			unreadPushesNum, pushSilent, notificationImageUrl, continueActionNum, buttonText, buttonDeeplink, reviveText, reviveExpire, denormalize);
	}

	@Override
	public <T>  void logEvent(@NonNull String name, @Nullable T payload) {
		// Any payload type, including null, is wrapped as the event's properties.
		// trackNamedPayload, trackPayloadEvent, trackTagsPanelOpened, trackChatOpened, trackError
		// and trackChatUserOpened all funnel through here.
		GenericAnalyticsEvent<Object> event = new GenericAnalyticsEvent<>(payload);
		tracker.trackEvent(event, name);
	}

	public void trackCompilationElementOpened(String compilationId) {
		// ZenvoRixCompilationEvent carries only the compilation id; trackCompilationOpened sends
		// the same event under another name.
		ZenvoRixCompilationEvent event = new ZenvoRixCompilationEvent(compilationId);
		tracker.trackEvent(event, "Compilation Element Opened");
	}

	public void trackPushFullscreenDismissTapped(String campaignId, String messageId,
	                         String notificationTrackCode, String pushType,
	                         String pushTitle, String pushText,
	                         Integer numberOfUnreadPushes, boolean pushSilent,
	                         String notificationImageUrl, Long continueActionNum,
	                         String buttonText, String buttonDeeplink,
	                         String reviveText, @Nullable String reviveExpire, @Nullable Boolean denormalize) {
		// Negative unread counts become null before tracker.pushFullscreenDismissTapped; null and
		// non-negative counts pass unchanged.
		Integer number = numberOfUnreadPushes == null || numberOfUnreadPushes >= 0 ? numberOfUnreadPushes : null;
		tracker.pushFullscreenDismissTapped(campaignId, messageId, notificationTrackCode, pushType, pushTitle, pushText,
			number, pushSilent, notificationImageUrl, continueActionNum, buttonText, buttonDeeplink, reviveText, reviveExpire, denormalize);
	}

	@Override
	public <T>  void logGenericEvent(@NonNull GenericAnalyticsEvent2<T> analyticsEvent) {
		// Takes the properties and name from GenericAnalyticsEvent2, then sends them just as
		// logEvent would.
		GenericAnalyticsEvent<Object> event = new GenericAnalyticsEvent<>(analyticsEvent.getProperties());
		tracker.trackEvent(event, analyticsEvent.getEventName());
	}

	public void trackCompilationOpened(String compilationId) {
		ZenvoRixCompilationEvent event = new ZenvoRixCompilationEvent(compilationId);
		tracker.trackEvent(event, "Compilation Opened");
	}

	public void trackPushFullscreenShown(String campaignId, String messageId,
	                         String notificationTrackCode, String pushType,
	                         String pushTitle, String pushText,
	                         Integer numberOfUnreadPushes, boolean pushSilent,
	                         String notificationImageUrl, Long continueActionNum,
	                         String buttonText, String buttonDeeplink,
	                         String reviveText, @Nullable String reviveExpire, @Nullable Boolean denormalize) {
		// Same negative-count rule, before tracker.pushFullscreenShown.
		Integer number = numberOfUnreadPushes == null || numberOfUnreadPushes >= 0 ? numberOfUnreadPushes : null;
		tracker.pushFullscreenShown(campaignId, messageId, notificationTrackCode, pushType, pushTitle, pushText,
			number, pushSilent, notificationImageUrl, continueActionNum, buttonText, buttonDeeplink, reviveText, reviveExpire, denormalize);
	}

	@Override
	public void trackBidEvent(@NonNull String bidType, @NonNull String eventName, @NonNull String deal) {
		// AdFilteredEvent.invoke builds the event from the three strings; it is always sent as "Ad
		// Filtered".
		AdFilteredEvent adFilteredEvent = AdFilteredEvent.invoke(bidType, eventName, deal);
		tracker.trackEvent(adFilteredEvent, "Ad Filtered");
	}

	public void trackCompilationShared(String compilationId, String shareChannel) {
		// The share channel travels with the compilation id in one event.
		ZenvoRixCompilationShareEvent event = new ZenvoRixCompilationShareEvent(compilationId, shareChannel);
		tracker.trackEvent(event, "Compilation Share");
	}

	public void trackPushImageNotLoaded(int elapsedSec, @Nullable Long campaignId, @Nullable String messageId, @Nullable String type) {
		// Forwards to tracker.pushImageNotLoaded; campaignId here is a nullable Long, unlike the
		// String ids of other push methods.
		tracker.pushImageNotLoaded(elapsedSec, campaignId, messageId, type);
	}

	@Override
	public void trackPushReceived(String campaignId, @Nullable String messageId,
	                              String notificationTrackCode, String pushType,
	                              String pushTitle, String pushText,
	                              Integer numberOfUnreadPushes, boolean isPushSilent,
	                              String notificationUrl, Long notificationManagerId,
	                              String notificationImageUrl, String buttonTitle,
	                              String buttonDeeplink, @Nullable String contentId,
	                              @Nullable Boolean isLocal, @Nullable Boolean isNotificationCarousel,
	                              @Nullable Integer position,
	                              @Nullable String wallpaper, @Nullable String mascot,
	                              @Nullable String appsFlyerLink) {

		// Same negative-count rule. The data goes to tracker.notificationShown, not to a tracker
		// method named after this one.
		Integer number = numberOfUnreadPushes == null || numberOfUnreadPushes >= 0 ? numberOfUnreadPushes : null;
		tracker.notificationShown(campaignId, messageId, notificationTrackCode, pushType, pushTitle, pushText,
			number, isPushSilent, notificationUrl, notificationManagerId, notificationImageUrl, buttonTitle,
			buttonDeeplink, contentId, isLocal, isNotificationCarousel, position, wallpaper, mascot, appsFlyerLink);
	}


	public void trackExploreOpened() {
		// Name-only event through trackNamedEvent.
		tracker.trackNamedEvent("Explore Opened");
	}

	public void trackToggleEvent(boolean val) {
		// true sends notificationsPushEnabled and false sends notificationsPushDisabled; no other
		// event is sent.
		if (val) {
			tracker.notificationsPushEnabled();
		} else {
			tracker.notificationsPushDisabled();
		}
	}

	@Override
	public void trackPushDisplayed(String source, @NonNull String id, String pushType,
	                              String pushId,String notificationTrackCode,String pushTitle,
	                              Integer numberOfUnreadPushes, boolean isPushSilent, String notificationUrl, Long notificationManagerId,
	                              String notificationImageUrl, String notificationId, String channelName,
	                              @Nullable String wallpaper, @Nullable Boolean isLockscreenShown,
	                              @Nullable Integer position, @Nullable String mascot, @Nullable String appsFlyerLink,
	                              @Nullable String contentId) {

		// Same negative-count rule, then everything goes to tracker.pushReceived in the tracker's
		// argument order.
		Integer number = numberOfUnreadPushes == null || numberOfUnreadPushes >= 0 ? numberOfUnreadPushes : null;
		tracker.pushReceived(source, id, pushType, pushId, notificationTrackCode, pushTitle, number, isPushSilent, notificationUrl,
			notificationManagerId, notificationImageUrl, notificationId, channelName, wallpaper, isLockscreenShown, position, mascot,
			appsFlyerLink, contentId);
	}

	public void trackExploreTabOpened(String compilationId) {
		// The compilation id is wrapped in a ZenvoRixScreenEvent.
		ZenvoRixScreenEvent event = new ZenvoRixScreenEvent(compilationId);
		tracker.trackEvent(event, "Explore Tab Opened");
	}

	public void trackRegistrationAppleTapped(@NonNull String email) {
		// Like the other registration methods, this forwards its single string unchanged to the
		// tracker method of the matching name.
		tracker.registrationAppleTapped(email);
	}

	public void trackFeaturedFeedEvent(FeedFeaturedModel value) {
		// The model goes unchanged to tracker.feedFeaturedActivity.
		tracker.feedFeaturedActivity(value);
	}

	public void trackRegistrationClosed(@NonNull String email) {
		tracker.registrationClosed(email);
	}

	// The auth screen's showing and closing, with the reason it was opened for (AuthActivity.AUTH_REASON).
	public void trackAuthScreenShown(@NonNull String reason) {
		// Shares tracker.registrationViewed with trackRegistrationViewed, so both count as the
		// same tracker event.
		tracker.registrationViewed(reason);
	}

	public void trackAuthScreenClosed(@NonNull String reason) {
		// Shares tracker.registrationClosed with trackRegistrationClosed.
		tracker.registrationClosed(reason);
	}

	public void trackUpdateGarlaVelTapped() {
		// Name-only events; trackUpdateGarlaVelViewed differs only in the name.
		tracker.trackNamedEvent("Update garlaVel Tapped");
	}

	public void trackRegistrationEmailTapped(@NonNull String email) {
		tracker.registrationEmailTapped(email);
	}

	public void trackAppCrash(CrashData crashData) {
		AppCrashedEvent event = buildAppCrashEvent(crashData);
		// Sent through tracker.anr; trackAppCrashReport sends an identical event through
		// tracker.appCrashed.
		tracker.anr(event);
	}

	public void trackUpdateGarlaVelViewed() {
		tracker.trackNamedEvent("Update garlaVel Viewed");
	}

	public void trackRegistrationErrorViewed(String email, String password, @NonNull String socialType) {
		// The three strings reach tracker.registrationErrorViewed unchanged.
		tracker.registrationErrorViewed(email, password, socialType);
	}

	public void trackAdBlocked(@NonNull List<String> adBlocks) {
		// The list of blocked entries is wrapped as given.
		AdBlockedEvent adsEvent = new AdBlockedEvent(new AdBlockedProperties(adBlocks));
		tracker.trackEvent(adsEvent, "Ad Blocked");
	}

	public void trackFrameDropped(List<Integer> droppedFrames) {
		// The dropped-frame counts go into a Frame model unchanged.
		Frame frame = new Frame(droppedFrames);
		FrameRateEvent event = new FrameRateEvent(new FrameRateProperties(frame));
		tracker.trackEvent(event, "Frame Dropped");
	}

	public void trackRegistrationFacebookTapped(@NonNull String password) {
		tracker.registrationFacebookTapped(password);
	}

	public void trackUnderEighteenRestrictionError(RegistrationType type) {
		// The registration type is sent as its enum constant name through name().
		AgeRestrictionErrorEvent ageRestrictionErrorEvent = new AgeRestrictionErrorEvent(type.name());
		tracker.trackEvent(ageRestrictionErrorEvent, "Under Eighteen Restriction Error");
	}

	// A Google Play services update was asked of the user.
	public void trackUpdateRequested() {
		// Sends the same tracker event as trackGpServicesUpdateViewed.
		tracker.gpServicesUpdateViewed();
	}

	// The update was cancelled or failed.
	public void trackUpdateNotCompleted() {
		// Sends the same tracker event as trackGpServicesUpdateDeclined.
		tracker.gpServicesUpdateDeclined();
	}

	public void trackUpdateFinished() {
		// Sends the same tracker event as trackGpServicesUpdateAccepted.
		tracker.gpServicesUpdateAccepted();
	}

	public void trackGpServicesUpdateAccepted() {
		tracker.gpServicesUpdateAccepted();
	}

	public void trackRegistrationForgotPassTapped(@NonNull String noReason) {
		tracker.registrationForgotPassTapped(noReason);
	}

	public void trackAppCrashReport(CrashData crashData) {
		AppCrashedEvent event = buildAppCrashEvent(crashData);
		// Builds the same crash event as trackAppCrash; only the tracker method differs.
		tracker.appCrashed(event);
	}

	public void trackGpServicesUpdateDeclined() {
		tracker.gpServicesUpdateDeclined();
	}

	public void trackRegistrationGoogleTapped(@NonNull String email) {
		tracker.registrationGoogleTapped(email);
	}
	public void trackAppInstalled() {
		// Sends the tracker's appInstalled event.
		tracker.appInstalled();
	}
	public void trackGpServicesUpdateViewed() {
		tracker.gpServicesUpdateViewed();
	}

	public void trackRegistrationSignUpViewed(@NonNull String from) {
		tracker.registrationSignUpViewed(from);
	}

	public void trackTriggerEvent(String ets, String storageAvailableSpace, @Nullable String memoryTrimming,
								  @Nullable TriggerNum triggerNum, @Nullable String queue) {

		// All five values go to tracker.appLeft; memoryTrimming, triggerNum and queue may be null.
		tracker.appLeft(ets, storageAvailableSpace, memoryTrimming, triggerNum, queue);
	}

	public void trackGeoEnabledState(boolean enabled) {
		// Two fixed names, "Geo Enabled" and "Geo Disabled", are chosen by the flag; no payload is
		// attached.
		if (enabled) {
			tracker.trackNamedEvent("Geo Enabled");
		} else {
			tracker.trackNamedEvent("Geo Disabled");
		}
	}

	public void trackRegistrationOkTapped(@NonNull String platforms) {
		tracker.registrationOkTapped(platforms);
	}

	public void trackAdEvent(String ets, String storageAvailableSpace, TriggerNum triggerNum,
							 @Nullable Ad adNum) {

		// Forwards to tracker.appLeftBlocked; only adNum may be null.
		tracker.appLeftBlocked(ets, storageAvailableSpace, triggerNum, adNum);
	}

	public void trackHttpResponse(HttpResponseEvent event) {
		// The caller builds the event, and it goes to tracker.httpResponseReceived unchanged.
		tracker.httpResponseReceived(event);
	}

	public void trackRegistrationLogInViewed(@NonNull String fbToken) {
		tracker.registrationLogInViewed(fbToken);
	}

	public void trackAppOpened(String parameters, String contentId, String from, String networkType,
							   String source, String mediaSource, String authorId, String authorSource,
							   String status, Long featuredName, String feeds, @Nullable String campaignId,
							   String reason, @Nullable Boolean softAsserts, @Nullable String contentType,
							   @Nullable Boolean newsfeedId, @Nullable String contentStatSource,
							   @Nullable Integer position, @Nullable String container,
							   @Nullable String sessionId, @Nullable String containerId) {

		// The share source is cut off the "_"-suffixed value before it is mapped to a label.
		String shareChannel = ShareUrlUtils.extractShareSource(networkType);
		// An empty or null source leaves networkType whole. For example, if networkType is
		// "copy_x" and the extracted source is "x", the label is looked up for "copy".
		String shareUrl = TextUtils.isEmpty(shareChannel) ? networkType : networkType.replace("_" + shareChannel, "");
		String appShareUrl = contentMapper.toShareChannelLabel(shareUrl);

		// The literal "App Opened" is the first argument. The mapped label takes networkType's
		// place, while the raw extracted source is sent separately after status.
		tracker.appOpened("App Opened", parameters, contentId, from, appShareUrl, source, mediaSource,
			authorId, authorSource, status, shareChannel, featuredName, feeds,
			campaignId, reason, softAsserts, contentType, newsfeedId, contentStatSource,
			position, container, sessionId, containerId);
	}

	public void trackNotificationsTapped() {
		// Sends the tracker's ieNotificationsTapped event.
		tracker.ieNotificationsTapped();
	}

	public void trackRegistrationTwitterTapped(@NonNull String oauthToken) {
		tracker.registrationTwitterTapped(oauthToken);
	}

	public void trackInAppReviewLaunch() {
		// Name-only event through trackNamedEvent.
		tracker.trackNamedEvent("In App Review Launched");
	}

	public void trackAppScoreViewed() {
		// Sends the tracker's appScoreViewed event.
		tracker.appScoreViewed();
	}

	public void trackBellTapped() {
		// Sends the tracker's bellTapped event.
		tracker.bellTapped();
	}

	public void trackRegistrationTypeInStarted(@NonNull String socialType, @NonNull String largeItems) {
		tracker.registrationTypeInStarted(socialType, largeItems);
	}

	public void trackAppsFlyerInviteError(@NonNull String errorMessage) {
		// The invite error event is built from the message by its own factory and always sent
		// under one name.
		AppsFlyerInviteErrorEvent appsFlyerInviteErrorEvent = AppsFlyerInviteErrorEvent.create(errorMessage);
		tracker.trackEvent(appsFlyerInviteErrorEvent, "Appsflyer Invite Error");
	}

	public void trackNotificationsViewed() {
		// Sends the tracker's ieNotificationsViewed event.
		tracker.ieNotificationsViewed();
	}

	public void trackRegistrationViewed(@NonNull String codeOrPassword) {
		tracker.registrationViewed(codeOrPassword);
	}

	public void trackBattery( List<Integer> batterySpent,  List<Integer> temperature, List<Integer> valuesMap) {
		// The three lists enter Battery in the order given. trackBatteryOverheat reuses the same
		// model and properties with a different event class and name.
		Battery battery = new Battery(batterySpent,temperature,valuesMap);
		BatteryEvent event =new BatteryEvent(new BatteryProperties(battery));
		tracker.trackEvent(event,"Battery");
	}

	public void trackUploadContentTapped() {
		// Sends the tracker's ieUploadContentTapped event.
		tracker.ieUploadContentTapped();
	}

	public void trackRegistrationVkTapped(@NonNull String socialToken) {
		tracker.registrationVkTapped(socialToken);
	}

	public void trackBatteryOverheat( List<Integer> batterySpent,  List<Integer> batteryTemp,  List<Integer> systemTemp) {
		// Here the third list is the system temperature, in the slot that trackBattery fills with
		// valuesMap.
		Battery battery = new Battery(batterySpent,batteryTemp,systemTemp);
		BatteryOverheatEvent event = new BatteryOverheatEvent(new BatteryProperties(battery));
		tracker.trackEvent(event,"Battery Overheat");
	}

	public void trackUploadContentViewed() {
		// Sends the tracker's ieUploadContentViewed event.
		tracker.ieUploadContentViewed();
	}

	public void trackPushEvent(PushAnalyticsData value) {
		// Forwards the push data to tracker.pushRepublishedOnLockScreen.
		tracker.pushRepublishedOnLockScreen(value);
	}

	public void trackOpenChatsTapped() {
		// Sends the tracker's ieOpenChatsTapped event.
		tracker.ieOpenChatsTapped();
	}

	public void trackTransactionStarted(int price, String hints, String social, String sharedToken,
										String rating, String byImageId) {
		TransactionStartedEvent transactionStartedEvent = new TransactionStartedEvent();
		// hints must be non-null, since toLowerCase() is called on it. A value such as "Top" is
		// sent as "top", and the other values pass unchanged.
		transactionStartedEvent.setProperties(price, hints.toLowerCase(),
			social, sharedToken, rating, byImageId);

		tracker.trackEvent(transactionStartedEvent, "Transaction Started");
	}

	public void trackNetError(String errorName) {
		NetErrorEvent netErrorEvent = new NetErrorEvent(errorName);
		// Sent through tracker.error5xx rather than trackEvent.
		tracker.error5xx(netErrorEvent);
	}

	public void trackInAppUpdateSkipped() {
		// A shared singleton payload, so nothing is allocated per call and the name alone tells
		// events apart.
		PlainStatEvent inAppUpdateSkipped = PlainStatEvent.INSTANCE;
		tracker.trackEvent(inAppUpdateSkipped, "In App Update Skipped");
	}

	public void trackShortcutAdded() {
		// Sends the tracker's shortcutAdded event.
		tracker.shortcutAdded();
	}

	public void trackCustomContent(String userId, String title, long mutedDuration, boolean isCustomMute) {
		String durationLabel = contentMapper.toMuteDurationLabel(mutedDuration, isCustomMute);

		// A null duration label sends nothing, unlike trackFeedEvent, which sends it anyway.
		if (durationLabel != null) {
			tracker.chatMuted(userId, title, durationLabel);
		}
	}

	public void trackInAppUpdateTapped() {
		// Also a shared singleton, of a different class from the one used by
		// trackInAppUpdateSkipped.
		SimpleStatEvent inAppUpdateTapped = SimpleStatEvent.INSTANCE;
		tracker.trackEvent(inAppUpdateTapped, "In App Update Tapped");
	}

	public void trackPushDataEvent(PushAnalyticsData value) {
		// Forwards the push data to tracker.pushSmiledOnLockScreen.
		tracker.pushSmiledOnLockScreen(value);
	}

	public void trackChatJoined(String pairId, String status) {
		// Forwards to tracker.chatJoined.
		tracker.chatJoined(pairId, status);
	}

	public void trackInAppUpdateViewed(String updateStatus) {
		// Unlike the two other in-app update events, this one carries a per-call payload built
		// from the status.
		PopupStatEvent inAppUpdateViewed = PopupStatEvent.create(updateStatus);
		tracker.trackEvent(inAppUpdateViewed, "In App Update Viewed");
	}

	public void trackSocialRegistrationViewed(String type) {
		// Forwards the type to tracker.socialRegistrationViewed.
		tracker.socialRegistrationViewed(type);
	}

	public void trackChatListOpenError() {
		// Sends the tracker's chatListOpenError event.
		tracker.chatListOpenError();
	}

	public void trackIsNewTapped(boolean isNewUsers) {
		// Forwards the flag to tracker.isNewTapped.
		tracker.isNewTapped(isNewUsers);
	}

	public void trackSplashScreenLeft(Long onCreate, @Nullable Long onAttachToWindow, @Nullable Long afterConfigLoaded,
									  @Nullable Long surfaceRendered, @Nullable Long afterContentLoadError, @Nullable Long afterContentLoaded,
									  @Nullable Long feedLoaded, @Nullable Long firstPageRendered, @NonNull String openingMode,
									  @Nullable Long afterSharedLinkLoaded, @Nullable Long deeplinkResolved,
									  @Nullable Long firstDrawAfterSingePictureLoad) {
		// Uses the same timing rules as trackTimeToStart. openingMode goes both into StartProperty
		// and into SplashScreenLeftProperties, and the event is sent through
		// tracker.splashScreenLeft.
		SplashScreenLeftProperties properties = new SplashScreenLeftProperties(
			new StartProperty(onCreate, nonZeroOrNull(onAttachToWindow), nonZeroOrNull(afterConfigLoaded),
				nonZeroOrNull(surfaceRendered), nonZeroOrNull(afterContentLoadError), nonZeroOrNull(afterContentLoaded),
				nonZeroOrNull(feedLoaded), nonZeroOrNull(firstPageRendered), null, openingMode,
				nonZeroOrNull(afterSharedLinkLoaded), nonZeroOrNull(deeplinkResolved), nonZeroOrNull(firstDrawAfterSingePictureLoad)
			),
			openingMode
		);
		SplashScreenLeftEvent event = new SplashScreenLeftEvent(properties);
		tracker.splashScreenLeft(event);
	}

	public void trackChatOpened(String chatName, String chatType) {
		// Payload is the two-key map from chatPayload, sent through logEvent.
		logEvent("Chat Opened", chatPayload(chatName, chatType));
	}

	public void trackChatListClosed() {
		// Name-only event through trackNamedEvent.
		tracker.trackNamedEvent("Chat List Closed");
	}

	// The chat list's loading time, with the number of chats it showed.
	public void trackLoadingTime(long timeMs, int chatsCount) {
		// Calls the same tracker method as trackChatListOpenTime; only the parameter names differ.
		tracker.chatListOpenTime(timeMs, chatsCount);
	}

	public void trackError(@Nullable String error) {
		// The "error" key is present even when error is null.
		java.util.Map<String, Object> properties = new java.util.LinkedHashMap<>();
		properties.put("error", error);
		logEvent("Chat Error", properties);
	}

	public void trackMessageSeen() {
		// Name-only event through trackNamedEvent.
		tracker.trackNamedEvent("Chat Message Seen");
	}

	public void trackChatUserOpened(String chatName, String userId, String chatType) {
		java.util.Map<String, Object> properties = chatPayload(chatName, chatType);
		// Added after the two chat keys, so the payload order is chat_name, chat_type, user_id.
		properties.put("user_id", userId);
		logEvent("Chat User Opened", properties);
	}

	private java.util.Map<String, Object> chatPayload(String chatName, String chatType) {
		// A new mutable map on each call, so trackChatUserOpened can add to it without affecting
		// any other event.
		java.util.Map<String, Object> properties = new java.util.LinkedHashMap<>();
		properties.put("chat_name", chatName);
		properties.put("chat_type", chatType);
		return properties;
	}

	public void trackChatListOpenTime(long pairId, int status) {
		// The long and the int go to tracker.chatListOpenTime unchanged, whatever their names.
		tracker.chatListOpenTime(pairId, status);
	}

	public void trackIsNewViewed() {
		// Sends the tracker's isNewViewed event.
		tracker.isNewViewed();
	}

	public void trackStorageFreeSpaceLow(StorageInfo storageInfo) {
		// Same StorageLogEvent shape as trackStorageLog and trackStorageTooFat; only the name
		// differs.
		Storage storage = Storage.mapStorageInfo(storageInfo);
		StorageLogEvent storageLogEvent = new StorageLogEvent(new StorageProperties(storage));
		tracker.trackEvent(storageLogEvent, "Storage Free Space Low");
	}

	public void trackChatMediaDownloadError(String origin) {
		// Forwards the origin to tracker.chatMediaDownloadError.
		tracker.chatMediaDownloadError(origin);
	}

	public void trackPelriLixAccepted(@NonNull String link, String error) {
		// Forwards both strings to tracker.pelriLixAccepted.
		tracker.pelriLixAccepted(link, error);
	}

	public void trackStorageTooFat(StorageInfo storageInfo) {
		// Same StorageLogEvent shape as trackStorageLog, under its own name.
		Storage storage = Storage.mapStorageInfo(storageInfo);
		StorageLogEvent storageLogEvent = new StorageLogEvent(new StorageProperties(storage));
		tracker.trackEvent(storageLogEvent, "Storage Garlavel Too Fat");
	}

	/**
	 * Called only from trackAdsVisibility, after experimentActivated has been sent for the same
	 * pair; both arguments must be non-null.
	 */
	private void forwardExperimentFlag(@NonNull String experimentName, @NonNull String value) {
		// Sends an extra canary event only when the name equals this fixed canary experiment name
		// and the value is not "A". Value "B" sends it; value "A" or any other name sends nothing
		// more.
		if (experimentName.equals("2022_12_27_experiment_canary") && !value.equals("A")) {
			tracker.experimentCanaryActivated(experimentName, value);
		}
	}

}
