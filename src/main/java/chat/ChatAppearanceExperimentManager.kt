package chat

import app.notifications.push.NotificationParams
import javax.inject.Inject

/**
 * Whether a push is shown in the chat look (sender's avatar and message, no picture): the push
 * carries the chat appearance data only for users in that experiment.
 */
class ChatAppearanceExperimentManager @Inject constructor() {

    fun isChatAppearanceEnabled(params: NotificationParams): Boolean = params.chatAppearanceData != null
}
