package navigator

import app.navigation3.AppFlowCoordinator
import app.navigation3.FragmentScreens

/** Shows a user without the right to chat the messenger's screen that says their chats are blocked. */
fun AppFlowCoordinator.showChatAccessDenied() {
    navigateTo(FragmentScreens.blockedChatScreen())
}
