/*
 * Gives each inner stats event one shared spelling as a public static final String. The values are
 * the event names themselves, Title Case words separated by spaces, so a sender and the debug
 * filter agree only when the text matches exactly. These are compile-time constants, so Java
 * copies their values into each class that uses them, and changing one needs those classes
 * rebuilt. A changed value is a different event name.
 */
package app.analytics4;

/**
 * The names of the inner stats events InnerStatTracker sends, one constant each. The debug panel reads
 * them (debug.ConstantsReader) to offer them in its event filter, which matches on these exact names.
 */
public final class AnalyticsConstants {

	/**
	 * App-wide events: crash, install and leaving the app, with a separate name for a blocked
	 * leave.
	 */
	public static final String APP_CRASHED = "App Crashed";
	public static final String APP_INSTALLED = "App Installed";
	public static final String APP_LEFT = "App Left";
	public static final String APP_LEFT_BLOCKED = "App Left Blocked";
	public static final String BELL_TAPPED = "Bell Tapped";
	/**
	 * Chat events. Timing names and error names are separate entries for opening a chat, opening
	 * the list, sending a message and media transfer.
	 */
	public static final String CHAT_CREATED = "Chat Created";
	public static final String CHAT_MESSAGE_SENT = "Chat Message Sent";
	public static final String CHAT_OPENED = "Chat Opened";
	public static final String CHAT_LEFT = "Chat Left";
	public static final String CHAT_MUTED = "Chat Muted";
	public static final String CHAT_USER_KICKED = "Chat User Kicked";
	public static final String CHAT_OPEN_ERROR = "Chat Open Error";
	public static final String CHAT_MESSAGE_SEND_ERROR = "Chat Message Send Error";
	public static final String CHAT_OPEN_TIME = "Chat Open Time";
	public static final String CHAT_MEDIA_UPLOAD_ERROR = "Chat Media Upload Error";
	public static final String CHAT_MEDIA_DOWNLOAD_ERROR = "Chat Media Download Error";
	public static final String CHAT_MESSAGE_SEND_TIME = "Chat Message Send Time";
	public static final String CHAT_LIST_OPEN_TIME = "Chat List Open Time";
	public static final String CHAT_LIST_OPEN_ERROR = "Chat List Open Error";
	/**
	 * Two distinct names, so canary activations can be filtered apart from ordinary ones.
	 */
	public static final String EXPERIMENT_ACTIVATED = "Experiment Activated";
	public static final String EXPERIMENT_CANARY_ACTIVATED = "Experiment Canary Activated";
	/**
	 * One name per menu entry, plus closing and tapping the menu itself.
	 */
	public static final String MENU_CHAT_TAPPED = "Menu Chat Tapped";
	public static final String MENU_FEATURED_TAPPED = "Menu Featured Tapped";
	/**
	 * Its value starts with Feed, not Menu, so a search for names beginning with Menu misses it.
	 */
	public static final String FEED_FEATURED_ACTIVITY = "Feed Featured Activity";
	public static final String MENU_COLLECTIVE_TAPPED = "Menu Collective Tapped";
	public static final String MENU_EXPLORE_TAPPED = "Menu Explore Tapped";
	public static final String MENU_MAP_TAPPED = "Menu Map Tapped";
	public static final String MENU_PROFILE_TAPPED = "Menu Profile Tapped";
	public static final String MENU_SUBSCRIPTIONS_TAPPED = "Menu Subscriptions Tapped";
	public static final String MENU_CLOSED = "Menu Closed";
	public static final String MENU_TAPPED = "Menu Tapped";
	public static final String MENU_BADGE_VIEWED = "Menu Badge Viewed";
	public static final String MY_PROFILE_GUESTS_VIEWED = "My Profile Guests Viewed";
	public static final String NOTIFICATION_SHOWN = "Notification Shown";
	public static final String ONBOARDING_VIEWED = "Onboarding Viewed";
	/**
	 * Actions on a push while the lock screen shows, one name per action.
	 */
	public static final String PUSH_SMILED_ON_LOCK_SCREEN = "Push Smiled On Lock Screen";
	public static final String PUSH_REPUBLISHED_ON_LOCK_SCREEN = "Push Republished On Lock Screen";
	public static final String PUSH_UNSMILED_ON_LOCK_SCREEN = "Push Unsmiled On Lock Screen";
	/**
	 * The only value written wholly in capitals; an exact-name filter must use this spelling.
	 */
	public static final String ANR = "ANR";
	/**
	 * The constant name has no capital N, but the value is written IsNew; filters match the value.
	 */
	public static final String ISNEW_VIEWED = "IsNew Viewed";
	public static final String PUSH_NOTIFICATIONS_DISABLED = "Push Notifications Disabled";
	public static final String PUSH_NOTIFICATIONS_ENABLED = "Push Notifications Enabled";
	public static final String SHUFFLE_TAPPED = "Shuffle Tapped";
	public static final String ISNEW_TAPPED = "IsNew Tapped";
	public static final String SHORTCUT_ADDED = "Shortcut Added";
	public static final String APP_SCORE_VIEWED = "App Score Viewed";
	/**
	 * Viewed, declined and accepted for the same prompt are three separate names.
	 */
	public static final String GP_SERVICES_VIEWED = "GP Services Viewed";
	public static final String GP_SERVICES_DECLINED = "GP Services Declined";
	public static final String GP_SERVICES_ACCEPTED = "GP Services Accepted";
	/**
	 * SDK and adapter startup events.
	 */
	public static final String ADAPTER_INITIALIZATION_STATUS = "Adapter Initialization Status";
	public static final String SDK_INITIALIZATION_TIME = "SDK Initialization Time";
	public static final String REGISTRATION_ERROR_VIEWED = "Registration Error Viewed";
	public static final String REGISTRATION_TYPEIN_STARTED = "Registration Typein Started";
	/**
	 * Network events; the value writes 5xx in lower case.
	 */
	public static final String ERROR_5XX = "Error 5xx";
	public static final String HTTP_RESPONSE_RECEIVED = "HTTP Response Received";
	public static final String COMMENT_SHARED = "Comment Shared";
	public static final String CONTENT_MARKED_AS_READ = "Content Marked As Read";
	/**
	 * Most IE prompts have a Viewed and a Tapped name; IE Smile has only Viewed.
	 */
	public static final String IE_OPEN_CHATS_TAPPED = "IE Open Chats Tapped";
	public static final String IE_OPEN_CHATS_VIEWED = "IE Open Chats Viewed";
	public static final String IE_SMILE_VIEWED = "IE Smile Viewed";
	public static final String IE_TRENDING_COMMENTS_TAPPED = "IE Trending Comments Tapped";
	public static final String IE_TRENDING_COMMENTS_VIEWED = "IE Trending Comments Viewed";
	public static final String IE_UPLOAD_CONTENT_TAPPED = "IE Upload Content Tapped";
	public static final String IE_UPLOAD_CONTENT_VIEWED = "IE Upload Content Viewed";
	public static final String IE_VERIFY_EMAIL_TAPPED = "IE Verify Email Tapped";
	public static final String IE_VERIFY_EMAIL_VIEWED = "IE Verify Email Viewed";
	/**
	 * Accepted and Not Accepted are separate names, not one event with a flag.
	 */
	public static final String LAW_PRIVACY_ACCEPTED = "Law Privacy Accepted";
	public static final String LAW_PRIVACY_NOT_ACCEPTED = "Law Privacy Not Accepted";
	public static final String LAW_PRIVACY_VIEWED = "Law Privacy Viewed";
	/**
	 * Client is part of these values, so filters must include it.
	 */
	public static final String PUSH_TOKEN_CREATED_CLIENT = "Push Token Created Client";
	public static final String PUSH_TOKEN_UPDATED_CLIENT = "Push Token Updated Client";
	/**
	 * Fullscreen push: shown, then one of two taps, each with its own name.
	 */
	public static final String PUSH_FULLSCREEN_SHOWN = "Push Fullscreen Shown";
	public static final String PUSH_FULLSCREEN_APP_OPEN_TAPPED = "Push Fullscreen App Open Tapped";
	public static final String PUSH_FULLSCREEN_DISMISS_TAPPED = "Push Fullscreen Dismiss Tapped";
	public static final String PUSH_NOTIFICATIONS_CLOSED = "Push Notifications Closed";
	public static final String PUSH_IMAGE_NOT_LOADED = "Push Image Not Loaded";
	public static final String PUSH_RECEIVED = "Push Received";
	public static final String TIME_ZONE_UPDATED_CLIENT = "Time Zone Updated Client";
	public static final String USER_PHONE_CLEARED = "User Phone Cleared";
	public static final String USER_UPDATES_SUBSCRIBED = "User Updates Subscribed";
	public static final String USER_UPDATES_UNSUBSCRIBED = "User Updates Unsubscribed";
	public static final String GAME_CENTER_TAPPED = "Game Center Tapped";
	public static final String SOCIAL_REGISTRATION_VIEWED = "Social Registration Viewed";
	public static final String SPLASH_SCREEN_LEFT = "Splash Screen Left";
	public static final String TERMS_OF_USE_VIEWED = "Terms Of Use Viewed";
	public static final String TERMS_OF_USE_CONTINUE_TAPPED = "Terms Of Use Continue Tapped";

	/**
	 * The private constructor leaves only the constants; no instance can be created from outside
	 * the class.
	 */
	private AnalyticsConstants() {
	}
}
