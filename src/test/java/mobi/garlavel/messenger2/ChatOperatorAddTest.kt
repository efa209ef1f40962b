/*
 * Drives the app under Robolectric from the chat list to a chat's operators screen, then through
 * the member picker and back to the settings, asserting on the views at each stop. Each
 * ReadyApp.runUntil hands back a non-null value that the next line uses directly, so the steps
 * must run in this order, each on the screen the previous one opened.
 */
package mobi.garlavel.messenger2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import mobi.garlavel.messenger2.ChatScreens.memberRow
import mobi.garlavel.messenger2.ui.chatsettings.operators.ChatOperatorsFragment
import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment
import mobi.garlavel.messenger2.ui.createchat.group.usermanagement.ChatUserManagementFragment
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The operators screen's Add an operator opens the picker over the list, covering it; the picked member's row stands out in its own colour, and is listed as an operator once the picker closes, and Back to the settings counts it among the operators. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatOperatorAddTest {

    @Test
    fun anAddedOperatorShowsWhenThePickerCloses() {
        // Edits the seeded data before the app starts: the first chat's type is set to 3 and the
        // id u3 is appended to its members, and the rest of the test depends on the seed looking
        // this way.
        ReadyApp.seed { getAsJsonArray("chats")[0].asJsonObject.apply { addProperty("type", 3); getAsJsonArray("members").add("u3") } }
        val (activity, list) = ChatScreens.openChatList()
        val operators = ChatScreens.openOperators(activity, ChatScreens.openFirstChat(activity, list))
        val rows = operators.requireView().requireViewById<RecyclerView>(R.id.rvChatMembers)
        // Waiting for lena's row means the list is bound before its first child is clicked; that
        // child must be the add action for the picker to open.
        ReadyApp.runUntil { rows.takeIf { memberRow(it, "lena") != null } }.getChildAt(0).performClick()

        val picker = ReadyApp.runUntil { ChatScreens.shown<ChatUserManagementFragment>(activity) }
        assertNotNull("the picker covers the list under it", picker.requireView().background)
        val users = picker.requireView().requireViewById<RecyclerView>(R.id.rvChatMembers)
        ReadyApp.runUntil { memberRow(users, "zoe") }.performClick()
        val picked = ReadyApp.runUntil { memberRow(users, "zoe")?.takeIf { it.isActivated } }
        // Reads the colour a row draws now: current picks the drawable for the row's present
        // state, and a missing background or one that is not a ColorDrawable counts as
        // Color.TRANSPARENT.
        val colour = { row: View -> (row.background?.current as? ColorDrawable)?.color ?: Color.TRANSPARENT }
        assertNotEquals("the picked row stands out", colour(memberRow(users, "mark")!!), colour(picked))
        // calculateContrast throws on a translucent background, so the picked row needs an opaque
        // ColorDrawable; the ratio runs from 1 for equal colours to 21 for black on white.
        assertTrue(ColorUtils.calculateContrast(picked.findViewById<TextView>(R.id.tvMemberNick).currentTextColor, colour(picked)) >= 3.0)
        picker.requireView().requireViewById<View>(R.id.btnUsersDone).performClick()
        ReadyApp.runUntil { ChatScreens.shown<ChatOperatorsFragment>(activity) }
        // rows was taken before the picker opened, so this wait passes only when that same list
        // view shows again and lists zoe.
        ReadyApp.runUntil { memberRow(rows, "zoe") }

        activity.onBackPressedDispatcher.onBackPressed()
        val settings = ReadyApp.runUntil { ChatScreens.shown<ChatSettingsFragment>(activity)?.view }
        ReadyApp.runUntil { settings.requireViewById<TextView>(R.id.tvOperatorsCount).takeIf { it.text == "2" } }
    }
}
