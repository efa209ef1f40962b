package mobi.garlavel.messenger2

import android.app.AlertDialog
import android.view.View
import co.briroto.x.R
import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.ReadyApp
import start.StartApp

/** The chat screen's title opens the chat's settings; muting the chat there is stored by the chat server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatSettingsTest {

    @Test
    fun settingsMuteTheChat() {
        val (activity, list) = ChatScreens.openChatList()
        val chat = ChatScreens.openFirstChat(activity, list)

        chat.requireView().requireViewById<View>(R.id.tvChatName).performClick()
        val settings = ReadyApp.runUntil { ChatScreens.shown<ChatSettingsFragment>(activity) }
        ReadyApp.runUntil { settings.view?.findViewById<View>(R.id.settingsItemNotifications) }.performClick()
        val durations = ReadyApp.runUntil { ShadowDialog.getLatestDialog() as? AlertDialog }
        durations.listView.performItemClick(null, 0, 0)
        ReadyApp.runUntil { ReadyApp.chatServer.mutedUntil("ch1", "u1") }
    }
}
