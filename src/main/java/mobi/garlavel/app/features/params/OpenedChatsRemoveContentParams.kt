package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether content is removed from opened chats. Off until the settings turn it on;
 * [contentLifetimeHours] is how long a message's content is shown before it counts as removed.
 */
class OpenedChatsRemoveContentParams : FeatureParams("opened_chats_remove_content") {
    val contentLifetimeHours: Long by parameter("lifetime_hours", 24L)
}
