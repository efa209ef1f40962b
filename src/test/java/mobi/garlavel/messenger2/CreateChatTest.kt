/*
 * Starts a chat from the create screen's user list and checks that the chat list then holds both
 * the new chat and the seeded one.
 */
package mobi.garlavel.messenger2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment
import mobi.garlavel.messenger2.ui.createchat.CreateChatFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The chat list's new chat action lists users; a tapped one gets a chat with the user, which the chat server makes and the list shows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class CreateChatTest {

    @Test
    fun aChosenUserGetsANewChat() {
        val (activity, list) = ChatScreens.openChatList()
        // Waiting for the seeded chat first gives the final check a loaded list to compare with.
        ReadyApp.runUntil { ReadyApp.texts(list.requireView()).takeIf { "Memes of the day" in it } }

        list.requireView().requireViewById<View>(R.id.ivMenuCreateChat).performClick()
        val create = ReadyApp.runUntil { ChatScreens.shown<CreateChatFragment>(activity) }
        val users = create.requireView().requireViewById<RecyclerView>(R.id.rvCreateChatUsers)
        // Every row of this list is cast to TextView, so a row of any other kind throws
        // ClassCastException instead of being skipped.
        ReadyApp.runUntil { (0 until users.childCount).map { users.getChildAt(it) as TextView }.firstOrNull { it.text == "zoe" } }.performClick()

        val chat = ReadyApp.runUntil { ChatScreens.shown<ChatScreenFragment>(activity) }
        // The tapped user's nick becomes the chat's title.
        ReadyApp.runUntil { chat.view?.findViewById<TextView>(R.id.tvChatName)?.takeIf { it.text == "zoe" } }
        activity.onBackPressedDispatcher.onBackPressed()
        val back = ReadyApp.runUntil { ChatScreens.shown<NewChatListFragment>(activity) }
        // Both names must show, so the new chat adds to the list and does not replace the seeded
        // one.
        ReadyApp.runUntil { ReadyApp.texts(back.requireView()).takeIf { "zoe" in it && "Memes of the day" in it } }
    }
}
