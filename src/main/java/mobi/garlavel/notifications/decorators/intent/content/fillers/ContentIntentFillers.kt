package mobi.garlavel.notifications.decorators.intent.content.fillers

import javax.inject.Inject
import android.content.Intent
import app.notifications.push.NotificationParams
import mobi.garlavel.menu.MenuItem

// What a tapped push opens. Its intent goes to StartActivity, whose router hands the extras on to
// the menu: "intent.start_fragment" names the tab, the other extras are that tab's arguments as
// the menu navigator reads them.

/** Writes into a push's intent the screen that a tap on it opens. */
interface NotificationContentFiller {
    fun fill(intent: Intent, notificationId: Int, params: NotificationParams)
}

private const val START_FRAGMENT = "intent.start_fragment"
private const val INITIAL_CONTENT_ID = "mobi.garlavel.notifications.decorators.intent.content.fillers.INITIAL_CONTENT_ID"

/** A content push: the featured feed, starting at the pushed post. */
class GeneralContentIntentFiller @Inject constructor() : NotificationContentFiller {
    override fun fill(intent: Intent, notificationId: Int, params: NotificationParams) {
        intent.putExtra(START_FRAGMENT, MenuItem.FEATURED as java.io.Serializable)
        intent.putExtra(INITIAL_CONTENT_ID, params.contentId)
    }
}

/** A content push sent by a settings change: opened like any content push, at its post. */
class SettingsContentIntentFiller @Inject constructor() : NotificationContentFiller {
    override fun fill(intent: Intent, notificationId: Int, params: NotificationParams) {
        intent.putExtra(START_FRAGMENT, MenuItem.FEATURED as java.io.Serializable)
        intent.putExtra(INITIAL_CONTENT_ID, params.contentId)
    }
}

/** A boosted post's result: the own profile with its news, where the boost is reported. */
class BoostMemeIntentFiller @Inject constructor() : NotificationContentFiller {
    override fun fill(intent: Intent, notificationId: Int, params: NotificationParams) {
        intent.putExtra(START_FRAGMENT, MenuItem.PROFILE as java.io.Serializable)
        intent.putExtra("profile.OwnProfileFragment.isNeedToOpenNews", true)
    }
}

/** A report the user made was handled: the own profile's news, where the outcome is listed. */
class ReportProcessedIntentFiller @Inject constructor() : NotificationContentFiller {
    override fun fill(intent: Intent, notificationId: Int, params: NotificationParams) {
        intent.putExtra(START_FRAGMENT, MenuItem.PROFILE as java.io.Serializable)
        intent.putExtra("profile.OwnProfileFragment.isNeedToOpenNews", true)
    }
}

/** Someone asks for the user's location: the map with its requests shown. */
class LocationRequestsIntentFiller @Inject constructor() : NotificationContentFiller {
    override fun fill(intent: Intent, notificationId: Int, params: NotificationParams) {
        intent.putExtra(START_FRAGMENT, MenuItem.MAP as java.io.Serializable)
        intent.putExtra("PARAM_SHOW_REQUESTS_ON_START", true)
    }
}

/** News about the map: the map tab. */
class MapAnnounceIntentFiller @Inject constructor() : NotificationContentFiller {
    override fun fill(intent: Intent, notificationId: Int, params: NotificationParams) {
        intent.putExtra(START_FRAGMENT, MenuItem.MAP as java.io.Serializable)
    }
}

/** An invitation to a chat: the chats tab, which lists the invitations. */
class ChatInviteIntentFiller @Inject constructor() : NotificationContentFiller {
    override fun fill(intent: Intent, notificationId: Int, params: NotificationParams) {
        intent.putExtra(START_FRAGMENT, MenuItem.CHATS as java.io.Serializable)
    }
}

/** A chat message: the chats tab, opening the chat it came in. */
class ChatMessageIntentFiller @Inject constructor() : NotificationContentFiller {
    override fun fill(intent: Intent, notificationId: Int, params: NotificationParams) {
        intent.putExtra(START_FRAGMENT, MenuItem.CHATS as java.io.Serializable)
        intent.putExtra("PARAM_CHAT_NAME", params.chatName)
        intent.putExtra("PARAM_CHAT_TITLE", params.chatTitle)
    }
}
