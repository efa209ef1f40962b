package mobi.garlavel.messenger2

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed3.TrackingValueProvider
import co.briroto.x.R
import com.common.main.MenuActivity
import com.common.social.share.ShareActivity
import feed.actions.FeedAction
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.messenger2.ui.sharing.ShareToChatFragment
import mobi.garlavel.social.share.ShareControllerImpl
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A featured post sent to a chat by the share action's controller: the share screen's chat target lists the user's chats, sends to the one picked, and the chat shows the post's message. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ShareToChatTest {

    @Test
    fun aPostIsSharedToAChat() {
        ReadyApp.start()
        ReadyApp.signIn()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val feed = ReadyApp.runUntil { ChatScreens.shown<NewFeaturedFragment>(menu)?.takeIf { it.contentStorage.items.isNotEmpty() } }
        val post = feed.contentStorage.items.first()
        ShareControllerImpl().share(feed, post, FeedAction.CHAT, null, object : TrackingValueProvider {
            override val category = "featured"
            override val value: String? = null
            override val fromParam = "featured"
        })

        val intent = ReadyApp.runUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        val share = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        val screen = ReadyApp.runUntil { share.supportFragmentManager.findFragmentByTag("TAG_SHARE") as? ShareToChatFragment }
        val chats = screen.requireView().requireViewById<RecyclerView>(R.id.rvChats)
        ReadyApp.runUntil { (0 until chats.childCount).map { chats.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tvNick)?.text == "Memes of the day" } }.performClick()
        ReadyApp.runUntil { screen.requireView().requireViewById<View>(R.id.toolbarActionButton).takeIf { it.isEnabled } }.performClick()
        ReadyApp.runUntil { share.takeIf { it.isFinishing } }

        val chat = ChatScreens.openFirstChat(menu, ChatScreens.openChatList(menu))
        ReadyApp.runUntil { ReadyApp.texts(chat.requireView()).takeIf { post.share_url!! in it } }
    }
}
