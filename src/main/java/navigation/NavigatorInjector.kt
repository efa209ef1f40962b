package navigation

import mobi.garlavel.messenger2.ui.ban.ChatBlockedFragment

/** The chat-blocked component hands its screen the messenger navigator through this setter (from Java, so static). */
object NavigatorInjector {

    @JvmStatic
    fun setNavigator(instance: ChatBlockedFragment, navigator: MessengerNavigatorWrapper) {
        instance.navigator = navigator
    }
}
