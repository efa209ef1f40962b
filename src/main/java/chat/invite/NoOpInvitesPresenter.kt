package chat.invite

import gallery.GalleryUxStateController

/**
 * Ignores every call, so no invites are shown and no suppression is recorded.
 */
class NoOpInvitesPresenter : InvitesPresenter {
    override fun addGalleryStateListener(galleryUXStateController: GalleryUxStateController) {
    }

    override fun removeGalleryStateListener(galleryUXStateController: GalleryUxStateController) {
    }

    override fun attach() {
    }

    override fun detach() {
    }

    override fun suppressChat(chatName: String) {
    }

    override fun unsuppressChat(chatName: String) {
    }
}
