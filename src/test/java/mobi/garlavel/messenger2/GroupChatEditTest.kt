/*
 * Renames the seeded group chat through the settings' popup menu and the group form, then checks
 * the new title in the chat list and, after reopening the chat, in its settings. listIn digs the
 * popup's ListView out of whatever views the popup wraps it in.
 */
package mobi.garlavel.messenger2

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import co.briroto.x.R
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment
import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment
import mobi.garlavel.messenger2.ui.createchat.group.creategroup.CreateGroupChatFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The group chat's settings menu edits the chat: a new title is saved by the chat server, and the settings and the chat list show it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class GroupChatEditTest {

    @Test
    fun theOwnerRenamesTheChat() {
        val (activity, list) = ChatScreens.openChatList()
        val chat = ChatScreens.openFirstChat(activity, list)
        chat.requireView().requireViewById<View>(R.id.tvChatName).performClick()
        val settings = ReadyApp.runUntil { ChatScreens.shown<ChatSettingsFragment>(activity) }

        ReadyApp.runUntil { settings.view?.findViewById<View>(R.id.menuSettings)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        // The wait keeps polling while no popup exists or its content holds no ListView yet.
        val menu = ReadyApp.runUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView?.let { listIn(it) } }
        menu.performItemClick(null, 0, 0)
        val edit = ReadyApp.runUntil { ChatScreens.shown<CreateGroupChatFragment>(activity) }
        val title = edit.requireView().requireViewById<EditText>(R.id.etGroupChatTitle)
        // Waiting until the form shows the current title keeps a later fill of the field from
        // replacing the new title typed here.
        ReadyApp.runUntil { title.takeIf { it.text.toString() == "Memes of the day" } }.setText("Memes of the week")
        ReadyApp.runUntil { edit.requireView().requireViewById<View>(R.id.tvGroupChatDone).takeIf { it.isEnabled } }.performClick()

        // Done may lead back to the settings or straight to the chat, so the test takes whichever
        // screen replaced the form and goes Back once more only from the settings.
        val shown = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame)?.takeIf { it !is CreateGroupChatFragment } }
        if (shown is ChatSettingsFragment) activity.onBackPressedDispatcher.onBackPressed()
        ReadyApp.runUntil { ChatScreens.shown<ChatScreenFragment>(activity) }
        activity.onBackPressedDispatcher.onBackPressed()
        val back = ReadyApp.runUntil { ChatScreens.shown<NewChatListFragment>(activity) }
        // The old title must be gone as well, so a renamed chat listed twice would fail.
        ReadyApp.runUntil { ReadyApp.texts(back.requireView()).takeIf { "Memes of the week" in it && "Memes of the day" !in it } }
        // Opens the list's first row, which must be the renamed chat for the settings to show the
        // new title.
        ChatScreens.openFirstChat(activity, back).requireView().requireViewById<TextView>(R.id.tvChatName).performClick()
        val again = ReadyApp.runUntil { ChatScreens.shown<ChatSettingsFragment>(activity)?.view }
        ReadyApp.runUntil { "Memes of the week".takeIf { it in ReadyApp.texts(again) } }
    }

    /**
     * A ListView is itself a ViewGroup, so its branch has to come first; otherwise the search
     * would pass over it into its children.
     */
    private fun listIn(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { listIn(view.getChildAt(it)) }
        else -> null
    }
}
