package chat.invite

import gallery.GalleryUxStateController

interface InvitesPresenter {
    fun attach()

    fun addGalleryStateListener(galleryUXStateController: GalleryUxStateController)

    fun detach()

    fun removeGalleryStateListener(galleryUXStateController: GalleryUxStateController)

    /**
     * Invites for this chat are skipped until unsuppressChat gets the same name.
     */
    fun suppressChat(chatName: String)

    fun unsuppressChat(chatName: String)
}
