/*
 * Drives one featured post through the share-to-chat flow under Robolectric. The main menu is
 * opened and the featured fragment is awaited until its content storage holds items, and the share
 * controller is then called on the first post with the chat action. The activity that call starts
 * is handed to ChatScreens.shareToFirstChat together with the post's share URL. The lambda given
 * to that helper receives the chat list and checks the rows' nick contrast and their check
 * indicators.
 */
package mobi.garlavel.messenger2

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import app.feed3.TrackingValueProvider
import co.briroto.x.R
import feed.actions.FeedAction
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.social.share.ShareControllerImpl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.ReadyApp
import start.StartApp

/** A featured post sent to a chat by the share action's controller: the share screen's chat target lists the user's chats and other users (their nicks readable on the rows), marks the one picked, sends to it, and the chat shows the post's message. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareToChatTest {

    @Test
    fun aPostIsSharedToAChat() {
        val menu = ChatScreens.openMenu()
        // takeIf turns a shown but still empty feed into null, so runUntil keeps running the app
        // until posts have arrived; the fragment it returns is used without null checks.
        val feed = ReadyApp.runUntil { ChatScreens.shown<NewFeaturedFragment>(menu)?.takeIf { it.contentStorage.items.isNotEmpty() } }
        val post = feed.contentStorage.items.first()
        // The tracking provider gives the category and source "featured" and no value; the share
        // action does not take a target view here, which is the null argument.
        ShareControllerImpl().share(feed, post, FeedAction.CHAT, null, object : TrackingValueProvider {
            override val category = "featured"
            override val value: String? = null
            override val fromParam = "featured"
        })

        // The share starts an activity rather than showing a fragment; nextStartedActivity stays
        // null until it has, so runUntil waits for that intent.
        val intent = ReadyApp.runUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        // The post must carry a share URL, because the non-null assertion throws otherwise.
        ChatScreens.shareToFirstChat(menu, intent, post.share_url!!) { chats ->
            val rows = ReadyApp.runUntil { (0 until chats.childCount).map { chats.getChildAt(it) }.takeIf { !chats.hasPendingAdapterUpdates() && !chats.isLayoutRequested } }
            // Matches a row by the exact text of its nick view; first throws if no laid-out row
            // has that nick.
            fun row(nick: String) = rows.first { it.findViewById<TextView>(R.id.tvNick)?.text == nick }
            // Renders the indicator drawable to a fixed 24 by 24 bitmap so two rows' indicators
            // can be compared pixel by pixel with sameAs.
            fun indicator(row: View) = row.requireViewById<ImageView>(R.id.ivCheckIndicator).drawable.toBitmap(24, 24)
            val user = row("mark")
            // Walks up from the row through its parents and takes the colour of the first
            // ColorDrawable background found; firstNotNullOf throws if no ancestor has one.
            val background = generateSequence<View>(user) { it.parent as? View }.firstNotNullOf { (it.background as? ColorDrawable)?.color }
            // A ratio of 4.5 is the WCAG AA minimum for normal-size text.
            assertTrue(ColorUtils.calculateContrast(user.requireViewById<TextView>(R.id.tvNick).currentTextColor, background) >= 4.5)
            // The chat row and the user row must render different indicators, so the picked one is
            // told apart from the other.
            assertFalse(indicator(row("Memes of the day")).sameAs(indicator(user)))
        }
    }
}
