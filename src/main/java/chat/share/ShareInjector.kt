package chat.share

import mobi.garlavel.messenger2.ui.sharing.ShareToChatFragment
import mobi.garlavel.messenger2.ui.sharing.ShareToChatPresenter

/** Sets the share-to-chat screen's injected presenter for ShareToChatComponent, a new one each injection. */
object ShareInjector {

    @JvmStatic
    fun setController(instance: ShareToChatFragment, presenter: ShareToChatPresenter) {
        instance.presenter = presenter
    }
}
