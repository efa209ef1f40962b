/*
 * Opens a chat's operators screen after a second signed-in user has named an operator over the
 * chat socket, then goes to a profile and back with the deprecated Back call. Each wait returns
 * the view that the next step taps.
 */
package mobi.garlavel.messenger2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.messenger2.ChatScreens.memberRow
import mobi.garlavel.messenger2.ui.chatsettings.operators.ChatOperatorsFragment
import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment
import mobi.garlavel.profile.OtherProfileFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import java.util.concurrent.TimeUnit

/** An open chat's settings list its operators; a tapped operator opens that user's profile, and the device's Back returns to the operators, then to the settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatOperatorsTest {

    @Test
    fun aTappedOperatorOpensTheirProfile() {
        ReadyApp.seed { getAsJsonArray("chats")[0].asJsonObject.addProperty("type", 3) }
        val (activity, list) = ChatScreens.openChatList()
        // Runs after the app has started and before the operators screen loads, so the list
        // fetches the change; blockingFirst waits for the call's first answer, and the timeout
        // turns a silent server into an error after 15 seconds.
        ChatScreens.phoneOf("lena").registerOperators("ch1", listOf("u2")).timeout(15, TimeUnit.SECONDS).blockingFirst()
        val operators = ChatScreens.openOperators(activity, ChatScreens.openFirstChat(activity, list))
        val rows = operators.requireView().requireViewById<RecyclerView>(R.id.rvChatMembers)
        ReadyApp.runUntil { memberRow(rows, "mark") }.performClick()

        val profile = ReadyApp.runUntil { ChatScreens.shown<OtherProfileFragment>(activity) }
        ReadyApp.runUntil { ReadyApp.texts(profile.requireView()).takeIf { "mark" in it && "GIF collector" in it } }
        back(activity)
        ReadyApp.runUntil { ChatScreens.shown<ChatOperatorsFragment>(activity)?.view }
        back(activity)
        ReadyApp.runUntil { ChatScreens.shown<ChatSettingsFragment>(activity)?.view }
    }

    /**
     * Activity.onBackPressed is deprecated, hence the suppression; the other tests go through
     * onBackPressedDispatcher instead.
     */
    @Suppress("DEPRECATION")
    private fun back(activity: MenuActivity) = activity.onBackPressed()
}
