/*
 * Goes from the first chat to its members screen, taps Invite members, picks zoe in the user
 * picker and confirms, which returns to the members screen. Then, on zoe's own phone, it checks
 * that her pending invites list the chat by title, and accepts the invite. A reopened members
 * screen fetches the list again and must now hold lena, mark and zoe.
 */
package mobi.garlavel.messenger2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import mobi.garlavel.messenger2.ChatScreens.memberRow
import mobi.garlavel.messenger2.ui.chatsettings.chatmembers.ChatMembersFragment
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
        val members = ChatScreens.openMembers(activity, chat)
        ReadyApp.runUntil { ReadyApp.find(members.requireView(), "Invite members") }.performClick()

        val picker = ReadyApp.runUntil { ChatScreens.shown<ChatUserManagementFragment>(activity) }
        val users = picker.requireView().requireViewById<RecyclerView>(R.id.rvChatMembers)
        // memberRow finds a row by nick. Waiting covers the time the picker's list takes to load.
        ReadyApp.runUntil { memberRow(users, "zoe") }.performClick()
        picker.requireView().requireViewById<View>(R.id.btnUsersDone).performClick()
        ReadyApp.runUntil { ChatScreens.shown<ChatMembersFragment>(activity) }

        val zoe = ChatScreens.phoneOf("zoe")
        // The timeout limits each call to the chat server to 15 seconds.
        assertEquals(listOf("Memes of the day"), zoe.listInviteChats().timeout(15, TimeUnit.SECONDS).blockingFirst().data!!.chatList.map { it.title })
        zoe.acceptChatInvite("ch1").timeout(15, TimeUnit.SECONDS).blockingFirst()

        // A fresh members screen is needed, because the one already shown loaded its list before
        // zoe accepted.
        val again = ChatScreens.reopenMembers(activity, members)
        val rows = again.requireView().requireViewById<RecyclerView>(R.id.rvChatMembers)
        ReadyApp.runUntil { rows.takeIf { memberRow(it, "lena") != null && memberRow(it, "mark") != null && memberRow(it, "zoe") != null } }
    }
}
