package mobi.garlavel.messenger2.ui.ban

import mobi.garlavel.main.NewMenuFragment
import navigation.MessengerNavigatorWrapper

/**
 * The messenger's screen for a user whose chats are blocked, a menu screen like the chat list it
 * stands in for; ChatBlockedComponent injects it.
 */
class ChatBlockedFragment : NewMenuFragment() {

    lateinit var navigator: MessengerNavigatorWrapper
}
