package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.VariantFeature

/** Open (public) chats: any variant but A has them; files may be uploaded there if the settings say so. */
class OpenChatsExperiment : VariantFeature("2024_04_02_chat_open_chats") {
    val isShowUploadFileButton: Boolean by parameter("show_upload_file_button", false)

    val isExpEnabled: Boolean
        get() = !isVariantA
}
