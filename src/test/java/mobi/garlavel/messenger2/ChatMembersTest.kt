package mobi.garlavel.messenger2

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import mobi.garlavel.messenger2.ui.chatsettings.chatmembers.ChatMembersFragment
import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.ReadyApp
import start.StartApp

/** The chat settings' members row lists the chat's members; the owner removes one, and the chat server lists the chat without them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatMembersTest {

    @Test
    fun theOwnerRemovesAMember() {
        val (activity, list) = ChatScreens.openChatList()
        val chat = ChatScreens.openFirstChat(activity, list)
        chat.requireView().requireViewById<View>(R.id.tvChatName).performClick()
        val settings = ReadyApp.runUntil { ChatScreens.shown<ChatSettingsFragment>(activity) }

        ReadyApp.runUntil { settings.view?.findViewById<View>(R.id.viewMembers) }.performClick()
        val members = ReadyApp.runUntil { ChatScreens.shown<ChatMembersFragment>(activity) }
        val rows = members.requireView().requireViewById<RecyclerView>(R.id.rvChatMembers)
        ReadyApp.runUntil { row(rows, "mark") }.requireViewById<View>(R.id.ivMemberAction).performClick()
        ReadyApp.runUntil { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ReadyApp.runUntil { rows.takeIf { row(it, "mark") == null } }

        activity.onBackPressedDispatcher.onBackPressed()
        ReadyApp.runUntil { ChatScreens.shown<ChatSettingsFragment>(activity)?.view }.requireViewById<View>(R.id.viewMembers).performClick()
        val again = ReadyApp.runUntil { ChatScreens.shown<ChatMembersFragment>(activity)?.takeIf { it !== members } }
        val rowsAgain = again.requireView().requireViewById<RecyclerView>(R.id.rvChatMembers)
        ReadyApp.runUntil { rowsAgain.takeIf { row(it, "lena") != null && row(it, "mark") == null } }
    }

    private fun row(rows: RecyclerView, nick: String): View? =
        (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tvMemberNick)?.text == nick }
}
