/*
 * Opens the first chat's members screen, taps the action icon on mark's row and confirms with the
 * latest alert dialog's positive button, then waits for his row to go. A reopened members screen
 * loads the list afresh. lena present and mark absent there shows that the removal held at the
 * chat server, not just on screen.
 */
package mobi.garlavel.messenger2

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import mobi.garlavel.messenger2.ChatScreens.memberRow
import mobi.garlavel.messenger2.ui.chatsettings.chatmembers.ChatMembersFragment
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
        val members = ChatScreens.openMembers(activity, chat)
        val rows = members.requireView().requireViewById<RecyclerView>(R.id.rvChatMembers)
        ReadyApp.runUntil { memberRow(rows, "mark") }.requireViewById<View>(R.id.ivMemberAction).performClick()
        // getLatestDialog gives the dialog shown most recently; the wait ends once that is an
        // AlertDialog.
        ReadyApp.runUntil { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // First waits for the row to vanish from the list already shown.
        ReadyApp.runUntil { rows.takeIf { memberRow(it, "mark") == null } }

        val again = ChatScreens.reopenMembers(activity, members)
        val rowsAgain = again.requireView().requireViewById<RecyclerView>(R.id.rvChatMembers)
        ReadyApp.runUntil { rowsAgain.takeIf { memberRow(it, "lena") != null && memberRow(it, "mark") == null } }
    }
}
