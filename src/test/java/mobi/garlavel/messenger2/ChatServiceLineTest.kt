/*
 * Removes a member through the members screen's action icon and its confirm dialog, goes Back
 * twice to the chat, and counts the service rows in the message adapter.
 */
package mobi.garlavel.messenger2

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chat.adapter.ChatMessagesAdapter
import chat.adapter.ServiceMessage
import co.briroto.x.R
import mobi.garlavel.messenger2.ChatScreens.memberRow
import mobi.garlavel.messenger2.ChatScreens.shown
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.ReadyApp
import start.StartApp

/** The owner removes a member in the chat's Members; back on the chat, its service line tells that the member left, once, as the newest row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatServiceLineTest {

    @Test
    fun aRemovedMemberShowsAsLeft() {
        val (activity, list) = ChatScreens.openChatList()
        val members = ChatScreens.openMembers(activity, ChatScreens.openFirstChat(activity, list))
        val rows = members.requireView().requireViewById<RecyclerView>(R.id.rvChatMembers)
        ReadyApp.runUntil { memberRow(rows, "mark") }.requireViewById<View>(R.id.ivMemberAction).performClick()
        ReadyApp.runUntil { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until mark's row is gone, so the removal shows on the members screen before the
        // test leaves it.
        ReadyApp.runUntil { rows.takeIf { memberRow(it, "mark") == null } }

        // Two Backs: members to settings, then settings to the chat.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        val chat = ReadyApp.runUntil { shown<ChatScreenFragment>(activity)?.view?.takeIf { "mark left the chat" in ReadyApp.texts(it) } }
        // Keeps the app running (3000) after the line first shows, so a second copy that arrives
        // late would still be counted.
        ReadyApp.runFor(3000)
        val adapter = chat.requireViewById<RecyclerView>(R.id.rvMessages).adapter as ChatMessagesAdapter
        // Only adapter position 0 may hold a ServiceMessage; a duplicate at positions 0 and 1
        // would give [0, 1] and fail.
        assertEquals(listOf(0), (0 until adapter.itemCount).filter { adapter.getMessageAt(it) is ServiceMessage })
    }
}
