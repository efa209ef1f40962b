package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.VariantFeature

/**
 * The chat antispam test: any variant but A checks messages, in each kind of chat the settings
 * switch on.
 */
class AntispamChatsExperiment : VariantFeature("2024_04_11_chat_antispam") {
    val isAntispamInOpenEnabled: Boolean by parameter("open_chats", true)
    val isAntispamInPrivateEnabled: Boolean by parameter("group_chats", true)
    val isAntispamInOneOnOneEnabled: Boolean by parameter("one_on_one_chats", true)

    val isExpEnabled: Boolean
        get() = !isVariantA
}
