package navigation

import app.chat.blocked.ChatNavigator2

/** The messenger navigator as the chat-blocked screen holds it; its component makes a new one for each screen. */
class MessengerNavigatorWrapper(val navigator: ChatNavigator2)
