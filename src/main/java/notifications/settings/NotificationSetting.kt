/*
 * Enumerates notification setting kinds, each carrying a type string, a title string resource and
 * an event name. The type and the event name are separate values and differ for many entries, for
 * example SETTING_SUBSCRIPTION_NEWS has type "subscriptions_news" but event name
 * "top_posts_subscriptions", so one cannot stand in for the other.
 */
package notifications.settings

import co.briroto.x.R

enum class NotificationSetting(val type: String, val titleRes: Int, val eventName: String) {
	SETTING_CONTENT_SMILED("content_smiled", R.string.profile_settings_notifications_smiles, "smiles"),

	/**
	 * The type string here is "content_repubbed", which differs from the spelling in the
	 * constant's name; lookups go by the string.
	 */
	SETTING_CONTENT_REPPUBED("content_repubbed", R.string.profile_settings_acvitity_filter_repubs, "repubs"),

	/**
	 * Uses the general comments title rather than a profile settings string.
	 */
	SETTING_CONTENT_COMMENTED("content_commented", R.string.comments_title, "comments"),

	SETTING_CONTENT_FEATURED("content_featured", R.string.profile_settings_notifications_featured, "featured"),

	SETTING_CONTENT_EXPLORE("content_explore", R.string.profile_settings_notifications_featured_in_explore, "explore"),

	SETTING_NEW_SUBSCRIBER("new_subscriber", R.string.profile_settings_notifications_new_subscriber, "new_subscriber"),

	SETTING_SUBSCRIBE_RECOMMENDATIONS(
		"subscribe_recommendations",
		R.string.profile_settings_notifications_subscribe_recommendations,
		"subscribe_recommendations"
	),

	SETTING_SUBSCRIPTION_NEWS(
		"subscriptions_news",
		R.string.profile_settings_notifications_subscribes_news,
		"top_posts_subscriptions"
	),

	SETTING_COMMENT_REPLIED("comment_replied", R.string.profile_settings_notifications_comments_replies, "replies"),

	SETTING_COMMENT_SMILED("comment_smiled", R.string.profile_settings_notifications_comments_smiles, "comment_smiles"),

	/**
	 * Title comes from the messenger settings header string.
	 */
	SETTING_CHAT_MESSAGE("chat_message", R.string.messenger_settings_messages_header, "messages"),

	SETTING_CHAT_FRIEND_JOINED("chat_friend_joined", R.string.profile_settings_notifications_chat_friends, "join_chat"),

	/**
	 * Event name "content_shared_comments" has no word in common with the type "mention_content".
	 */
	SETTING_MENTION_CONTENT("mention_content", R.string.profile_settings_activity_filter_mention_content, "content_shared_comments"),

	SETTING_MENTION_USER("mention_user", R.string.profile_settings_activity_filter_mention_user, "mentions_comments"),

	SETTING_REPORTS("report_processed", R.string.profile_settings_notifications_reports, "reports")
}
