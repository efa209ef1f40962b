package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.VariantFeature

/**
 * The new chats: any variant but A has them; the settings give the member limit and which chat
 * features (files, in-app invites, pushes) come with them.
 */
class NewChatExperiment : VariantFeature("2024_04_02_android_new_chats") {
    val maxMembers: Long by parameter("max_members", 100L)
    val fileMessages: Boolean by parameter("file_messages", false)
    val inAppInvites: Boolean by parameter("in_app_invites", false)
    val pushNotifications: Boolean by parameter("push_notifications", false)

    val isExpEnabled: Boolean
        get() = !isVariantA
}
