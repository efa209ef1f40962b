package app.chat.operators

import mobi.garlavel.messenger2.ui.chatsettings.operators.ChatOperatorsFragment

/**
 * Sets the operators screen's presenter for ChatOperatorsComponent2, which builds a new one for
 * each injection.
 */
object ChatOperatorsFragmentBinder {

    @JvmStatic
    fun bindPresenter(instance: ChatOperatorsFragment, presenter: ChatOperatorsPresenter) {
        instance.presenter = presenter
    }
}
