/*
 * Opens the messenger's chat list from the main screen, waits for the seeded chat's title, and
 * checks that the bar's Chats item is selected. It then takes the first laid-out row that has a
 * chat name. For the name, last message and time, it compares each text colour with the nearest
 * ColorDrawable background up the tree and needs a contrast of at least 3.0.
 */
package mobi.garlavel.messenger2

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import mobi.garlavel.menu.MenuItem
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The main screen's Chats opens the messenger's chat list with the chats the chat server holds for the user; a row's
 * name, last message and time read on what stands behind them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatListTest {

    @Test
    fun chatsShowTheUsersChats() {
        val (activity, list) = ChatScreens.openChatList()

        ReadyApp.runUntil { ReadyApp.texts(list.requireView()).takeIf { "Memes of the day" in it } }
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        assertTrue((0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.CHATS }.isSelected)
        val rows = list.requireView().requireViewById<RecyclerView>(R.id.rvChats)
        // Children without tvChatName are skipped, so only a row that carries a chat name is
        // checked.
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<View>(R.id.tvChatName) != null }
        for (id in listOf(R.id.tvChatName, R.id.tvLastMessage, R.id.tvLastMessageTime)) {
            val text = row.requireViewById<TextView>(id)
            // firstNotNullOf throws if no ancestor has a plain colour background.
            val behind = generateSequence(text as View) { it.parent as? View }.firstNotNullOf { it.background as? ColorDrawable }
            assertTrue(text.text.toString(), ColorUtils.calculateContrast(text.currentTextColor, behind.color) >= 3.0)
        }
    }
}
