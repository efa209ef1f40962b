/*
 * Opens the chat's settings, uses onScreen to check that the notifications row fits on the screen,
 * mutes through the duration dialog's first item, then goes Back twice to find the mute icon on
 * the list's first row.
 */
package mobi.garlavel.messenger2

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment
import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.ReadyApp
import start.StartApp

/** The chat screen's title opens the chat's settings, whose rows show on the screen; a chat muted there shows as muted in the chat list once the chat server has it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatSettingsTest {

    @Test
    fun settingsMuteTheChat() {
        val (activity, list) = ChatScreens.openChatList()
        val chat = ChatScreens.openFirstChat(activity, list)

        chat.requireView().requireViewById<View>(R.id.tvChatName).performClick()
        val settings = ReadyApp.runUntil { ChatScreens.shown<ChatSettingsFragment>(activity) }
        val notifications = ReadyApp.runUntil { settings.view?.findViewById<View>(R.id.settingsItemNotifications) }
        assertTrue(onScreen(activity, notifications))
        notifications.performClick()
        val durations = ReadyApp.runUntil { ShadowDialog.getLatestDialog() as? AlertDialog }
        // With a null view, position 0 and id 0, this calls the list's item click listener as if
        // the first duration were tapped.
        durations.listView.performItemClick(null, 0, 0)
        // A missing dialog makes the comparison null == false, which is false, so the wait goes on
        // until the dialog exists and has closed.
        ReadyApp.runUntil { ChatScreens.shown<ChatSettingsFragment>(activity)?.takeIf { ShadowDialog.getLatestDialog()?.isShowing == false } }
        activity.onBackPressedDispatcher.onBackPressed()
        ReadyApp.runUntil { ChatScreens.shown<ChatScreenFragment>(activity) }
        activity.onBackPressedDispatcher.onBackPressed()
        val back = ReadyApp.runUntil { ChatScreens.shown<NewChatListFragment>(activity)?.view?.findViewById<RecyclerView>(R.id.rvChats) }
        ReadyApp.runUntil { back.getChildAt(0)?.findViewById<View>(R.id.ivChatMute)?.takeIf { it.visibility == View.VISIBLE } }
    }

    /** Whether [view] has a height and ends within the screen after a frame's layout pass (the run keeps the choreographer paused). */
    private fun onScreen(activity: Activity, view: View): Boolean {
        val root = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        // EXACTLY specs at the display's pixel size fix the decor at screen size; with these
        // qualifiers that is 411 by 891 dp at xxhdpi's 3x, 1233 by 2673 px.
        root.measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // A row at y 2600 with height 120 ends at 2720, past 2673, and fails; a row with no height
        // fails too.
        return view.height > 0 && at[1] + view.height <= metrics.heightPixels
    }
}
