package mobi.garlavel.messenger2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import mobi.garlavel.messenger2.ui.chatsettings.chatmembers.ChatMembersFragment
import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment
import mobi.garlavel.messenger2.ui.createchat.group.usermanagement.ChatUserManagementFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import java.util.concurrent.TimeUnit

/** The members screen's Invite members row invites a picked contact; the chat server keeps the invite, and once she accepts it on her phone the members list shows her. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatInviteTest {

    @Test
    fun anInvitedContactJoinsTheMembers() {
        val (activity, list) = ChatScreens.openChatList()
        val chat = ChatScreens.openFirstChat(activity, list)
        chat.requireView().requireViewById<View>(R.id.tvChatName).performClick()
        val settings = ReadyApp.runUntil { ChatScreens.shown<ChatSettingsFragment>(activity) }
        ReadyApp.runUntil { settings.view?.findViewById<View>(R.id.viewMembers) }.performClick()
        val members = ReadyApp.runUntil { ChatScreens.shown<ChatMembersFragment>(activity) }
        ReadyApp.runUntil { ReadyApp.find(members.requireView(), "Invite members") }.performClick()

        val picker = ReadyApp.runUntil { ChatScreens.shown<ChatUserManagementFragment>(activity) }
        val users = picker.requireView().requireViewById<RecyclerView>(R.id.rvChatMembers)
        ReadyApp.runUntil { row(users, "zoe") }.performClick()
        picker.requireView().requireViewById<View>(R.id.btnUsersDone).performClick()
        ReadyApp.runUntil { ChatScreens.shown<ChatMembersFragment>(activity) }

        val zoe = ChatScreens.phoneOf("zoe")
        assertEquals(listOf("Memes of the day"), zoe.listInviteChats().timeout(15, TimeUnit.SECONDS).blockingFirst().data!!.chatList.map { it.title })
        zoe.acceptChatInvite("ch1").timeout(15, TimeUnit.SECONDS).blockingFirst()

        activity.onBackPressedDispatcher.onBackPressed()
        ReadyApp.runUntil { ChatScreens.shown<ChatSettingsFragment>(activity)?.view }.requireViewById<View>(R.id.viewMembers).performClick()
        val again = ReadyApp.runUntil { ChatScreens.shown<ChatMembersFragment>(activity)?.takeIf { it !== members } }
        val rows = again.requireView().requireViewById<RecyclerView>(R.id.rvChatMembers)
        ReadyApp.runUntil { rows.takeIf { row(it, "lena") != null && row(it, "mark") != null && row(it, "zoe") != null } }
    }

    private fun row(rows: RecyclerView, nick: String): View? =
        (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tvMemberNick)?.text == nick }
}
