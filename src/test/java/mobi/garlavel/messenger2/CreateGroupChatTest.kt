/*
 * Walks the create flow in order: the group row, a title form whose Done the test waits to be
 * enabled after typing, the member picker, then the new chat and its settings. Each wait hands
 * back the view that the following line taps, and two Backs return to the chat list for the last
 * check.
 */
package mobi.garlavel.messenger2

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment
import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment
import mobi.garlavel.messenger2.ui.createchat.CreateChatFragment
import mobi.garlavel.messenger2.ui.createchat.group.creategroup.CreateGroupChatFragment
import mobi.garlavel.messenger2.ui.createchat.group.usermanagement.ChatUserManagementFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The new chat screen's group row makes a titled group chat with the members picked: the chat server counts them in its settings and lists it back to the chat list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class CreateGroupChatTest {

    @Test
    fun aGroupChatIsMadeWithThePickedMembers() {
        val (activity, list) = ChatScreens.openChatList()
        ReadyApp.runUntil { ReadyApp.texts(list.requireView()).takeIf { "Memes of the day" in it } }
        list.requireView().requireViewById<View>(R.id.ivMenuCreateChat).performClick()
        val create = ReadyApp.runUntil { ChatScreens.shown<CreateChatFragment>(activity) }
        // The wait returns once find gives a view for the text Group chats, which covers the
        // create screen not being bound yet.
        ReadyApp.runUntil { ReadyApp.find(create.requireView(), "Group chats") }.performClick()

        val group = ReadyApp.runUntil { ChatScreens.shown<CreateGroupChatFragment>(activity) }
        group.requireView().requireViewById<EditText>(R.id.etGroupChatTitle).setText("Cat pictures")
        ReadyApp.runUntil { group.requireView().requireViewById<View>(R.id.tvGroupChatDone).takeIf { it.isEnabled } }.performClick()

        val picker = ReadyApp.runUntil { ChatScreens.shown<ChatUserManagementFragment>(activity) }
        val users = picker.requireView().requireViewById<RecyclerView>(R.id.rvChatMembers)
        // Each nick gets its own wait, so a row that is bound later is still found.
        for (nick in listOf("mark", "zoe")) {
            ReadyApp.runUntil { (0 until users.childCount).map { users.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tvMemberNick)?.text == nick } }.performClick()
        }
        // Done on the picker creates the chat; the next wait expects the chat screen in the frame.
        picker.requireView().requireViewById<View>(R.id.btnUsersDone).performClick()

        val chat = ReadyApp.runUntil { ChatScreens.shown<ChatScreenFragment>(activity) }
        chat.requireView().requireViewById<View>(R.id.tvChatName).performClick()
        val settings = ReadyApp.runUntil { ChatScreens.shown<ChatSettingsFragment>(activity) }
        // Two picked members yield 3/100, so the count includes the user who made the chat.
        ReadyApp.runUntil { settings.view?.findViewById<TextView>(R.id.tvMembersCount)?.takeIf { it.text == "3/100" } }
        activity.onBackPressedDispatcher.onBackPressed()
        ReadyApp.runUntil { ChatScreens.shown<ChatScreenFragment>(activity) }
        // The first Back takes the settings back to the chat, and only the second Back reaches the
        // list.
        activity.onBackPressedDispatcher.onBackPressed()
        val back = ReadyApp.runUntil { ChatScreens.shown<NewChatListFragment>(activity) }
        // The new title and the seeded one must both show.
        ReadyApp.runUntil { ReadyApp.texts(back.requireView()).takeIf { "Cat pictures" in it && "Memes of the day" in it } }
    }
}
