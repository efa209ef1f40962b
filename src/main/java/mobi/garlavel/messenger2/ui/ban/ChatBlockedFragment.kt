package mobi.garlavel.messenger2.ui.ban

import androidx.fragment.app.Fragment

/**
 * The messenger's screen for a user whose chats are blocked; ChatBlockedComponent injects it.
 */
class ChatBlockedFragment : Fragment()
