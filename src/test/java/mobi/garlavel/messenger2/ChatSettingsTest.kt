package mobi.garlavel.messenger2

import android.app.AlertDialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment
import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.ReadyApp
import start.StartApp

/** The chat screen's title opens the chat's settings; a chat muted there shows as muted in the chat list once the chat server has it. */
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
        ReadyApp.runUntil { ChatScreens.shown<ChatSettingsFragment>(activity)?.takeIf { ShadowDialog.getLatestDialog()?.isShowing == false } }
        activity.onBackPressedDispatcher.onBackPressed()
        ReadyApp.runUntil { ChatScreens.shown<ChatScreenFragment>(activity) }
        activity.onBackPressedDispatcher.onBackPressed()
        val back = ReadyApp.runUntil { ChatScreens.shown<NewChatListFragment>(activity)?.view?.findViewById<RecyclerView>(R.id.rvChats) }
        ReadyApp.runUntil { back.getChildAt(0)?.findViewById<View>(R.id.ivChatMute)?.takeIf { it.visibility == View.VISIBLE } }
    }
}
