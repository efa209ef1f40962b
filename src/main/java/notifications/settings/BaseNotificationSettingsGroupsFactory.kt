/*
 * Builds the ordered list of setting groups the push settings screen renders: createGroups lists
 * six groups in a fixed order, each made by group, which resolves the header string through
 * ResourceProvider and keeps the settings in the order passed. Subclasses override createGroups to
 * change the set and reuse group for their own sections.
 */
package notifications.settings

import javax.inject.Inject
import co.briroto.x.R
import resources.ResourceProvider

/**
 * The push settings screen's sections: each switch of [NotificationSetting] under the heading of
 * what it is about (my posts, subscriptions, my comments, chat, mentions, reports). Open so that a
 * flavour can drop or add a section.
 */
open class BaseNotificationSettingsGroupsFactory @Inject constructor(private val resources: ResourceProvider) {

    /**
     * The order of groups here, and of settings within each group, is the order returned; the chat
     * header reuses a profile settings string.
     */
    open fun createGroups(): List<NotificationSettingsGroup> = listOf(
        group(
            R.string.notification_settings_group_posts,
            NotificationSetting.SETTING_CONTENT_SMILED,
            NotificationSetting.SETTING_CONTENT_REPPUBED,
            NotificationSetting.SETTING_CONTENT_COMMENTED,
            NotificationSetting.SETTING_CONTENT_FEATURED,
            NotificationSetting.SETTING_CONTENT_EXPLORE,
        ),
        group(
            R.string.notification_settings_group_subscriptions,
            NotificationSetting.SETTING_NEW_SUBSCRIBER,
            NotificationSetting.SETTING_SUBSCRIBE_RECOMMENDATIONS,
            NotificationSetting.SETTING_SUBSCRIPTION_NEWS,
        ),
        group(
            R.string.notification_settings_group_comments,
            NotificationSetting.SETTING_COMMENT_REPLIED,
            NotificationSetting.SETTING_COMMENT_SMILED,
        ),
        group(
            R.string.profile_settings_notifications_chat_header,
            NotificationSetting.SETTING_CHAT_MESSAGE,
            NotificationSetting.SETTING_CHAT_FRIEND_JOINED,
        ),
        group(
            R.string.notification_settings_group_mentions,
            NotificationSetting.SETTING_MENTION_CONTENT,
            NotificationSetting.SETTING_MENTION_USER,
        ),
        group(R.string.notification_settings_group_reports, NotificationSetting.SETTING_REPORTS),
    )

    /**
     * Protected so subclasses build groups the same way; toList keeps the vararg order, and an
     * empty vararg yields a group with a header and no settings.
     */
    protected fun group(headerRes: Int, vararg settings: NotificationSetting) =
        NotificationSettingsGroup(resources.getString3(headerRes), settings.toList())
}
