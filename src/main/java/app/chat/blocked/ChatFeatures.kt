/*
 * Answers chat feature questions from experiment settings. Every check except
 * isAppExperimentEnabled first requires the base new-chats experiment flag through isBaseEnabled.
 */
package app.chat.blocked

import app.chat.backend.ChatType
import app.experiments2.ExperimentSettings

class ChatFeatures(private val appExperimentsHelper: ExperimentSettings) {

    fun canSendFiles(chatType: ChatType): Boolean {
        // Example: with file messages on, an OPEN chat also needs the upload-button setting, so if
        // that setting is off the result is false; any other chat type skips that check.
        return isBaseEnabled() && appExperimentsHelper.newChats.fileMessages && (chatType != ChatType.OPEN || appExperimentsHelper.openChats.isShowUploadFileButton)
    }

    fun isInAppInvitesEnabled(): Boolean {
        return isBaseEnabled() && appExperimentsHelper.newChats.inAppInvites
    }

    fun isAppExperimentEnabled(): Boolean {
        return appExperimentsHelper.newChats.isExpEnabled
    }

    fun isPushNotificationsEnabled(): Boolean {
        return isBaseEnabled() && appExperimentsHelper.newChats.pushNotifications
    }

    /** Sharing content into a chat needs only the chats themselves. */
    fun isChatShareEnabled(): Boolean {
        return isBaseEnabled()
    }

    fun isBaseEnabled(): Boolean {
        return isAppExperimentEnabled()
    }
}
