package mobi.garlavel.messenger2

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment
import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        ReadyApp.start()
        ReadyApp.signIn()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.CHATS }.performClick()
        val list = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewChatListFragment }
        val rows = list.requireView().requireViewById<RecyclerView>(R.id.rvChats)
        ReadyApp.runUntil { rows.getChildAt(0) }.performClick()
        val chat = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? ChatScreenFragment }
        ReadyApp.runUntil { ReadyApp.texts(chat.requireView()).takeIf { "Hi all" in it } }

        chat.requireView().requireViewById<View>(R.id.tvChatName).performClick()
        val settings = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? ChatSettingsFragment }
        ReadyApp.runUntil { settings.view?.findViewById<View>(R.id.settingsItemNotifications) }.performClick()
        val durations = ReadyApp.runUntil { ShadowDialog.getLatestDialog() as? AlertDialog }
        durations.listView.performItemClick(null, 0, 0)
        ReadyApp.runUntil { ReadyApp.chatServer.mutedUntil("ch1", "u1") }
    }
}
