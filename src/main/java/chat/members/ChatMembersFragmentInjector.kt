package chat.members

import mobi.garlavel.messenger2.ui.chatsettings.chatmembers.ChatMembersFragment

/**
 * The chat members component hands ChatMembersFragment its controller through this setter (from
 * Java, so static), after the toolbar pieces.
 */
object ChatMembersFragmentInjector {

    @JvmStatic
    fun injectController(instance: ChatMembersFragment, controller: ChatMembersController) {
        instance.presenter = controller
    }
}
