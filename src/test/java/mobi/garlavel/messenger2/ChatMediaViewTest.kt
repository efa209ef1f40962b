/*
 * Seeds two messages from member u2 into the first chat, one with a picture file and one with a
 * video file, both as local file URIs. It then opens the chat and waits for two media rows. Each
 * row is tapped in turn; its viewer must show that row's file, and back returns to the chat before
 * the next tap. Collecting each viewer's class shows that both the image and the video viewer
 * opened, whatever order the rows are in.
 */
package mobi.garlavel.messenger2

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import co.briroto.x.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import androidx.fragment.app.Fragment
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment
import mobi.garlavel.messenger2.media.viewimage.ChatViewImageFragment
import mobi.garlavel.messenger2.media.viewvideo.ChatViewVideoFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import java.io.File

/** A tapped picture or video message of the chat opens its viewer (ChatScreenPresenter, InnerEventsTracker.openMedia, ChatNavigator), which shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatMediaViewTest {

    @Test
    fun aTappedMediaMessageOpensItsViewer() {
        // A real 40 by 40 PNG, so the image viewer has something to decode into its preview.
        val picture = File.createTempFile("chat", ".png").apply { outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // The video file stays empty; only its URI is compared.
        val video = Uri.fromFile(File.createTempFile("chat", ".mp4")).toString()
        ReadyApp.seed {
            val messages = getAsJsonArray("chats")[0].asJsonObject.getAsJsonArray("messages")
            listOf("img" to Uri.fromFile(picture).toString(), "video" to video).forEach { (type, url) ->
                messages.add(JsonObject().apply {
                    addProperty("user", "u2")
                    add("files", JsonArray().apply { add(JsonObject().apply { addProperty("type", type); addProperty("url", url) }) })
                })
            }
        }
        val (activity, list) = ChatScreens.openChatList()
        val chat = ChatScreens.openFirstChat(activity, list)
        // mediaRows walks the whole view tree, so the count is of rows that are laid out.
        ReadyApp.runUntil { mediaRows(chat.requireView()).takeIf { it.size == 2 } }

        // Each row in turn: its viewer shows the message's file; back returns to the chat
        val opened = (0..1).map { i ->
            ReadyApp.runUntil { ChatScreens.shown<ChatScreenFragment>(activity)?.view?.let { mediaRows(it).getOrNull(i) } }.performClick()
            // Looked up as a plain Fragment and narrowed to the two viewer types with a view, so a
            // wait that starts while the chat is still shown keeps waiting.
            val viewer = ReadyApp.runUntil { ChatScreens.shown<Fragment>(activity)?.takeIf { (it is ChatViewImageFragment || it is ChatViewVideoFragment) && it.view != null } }
            if (viewer is ChatViewVideoFragment) {
                assertEquals(video, viewer.videoUri.toString())
                // The presenter is attached: a viewed video has no send button
                assertEquals(View.INVISIBLE, viewer.requireView().requireViewById<View>(R.id.btnSendMediaToChat).visibility)
            } else {
                assertEquals(Uri.fromFile(picture), (viewer as ChatViewImageFragment).imageUri)
                ReadyApp.runUntil { viewer.requireView().requireViewById<ImageView>(R.id.ivContentPreview).drawable }
            }
            activity.onBackPressedDispatcher.onBackPressed()
            // The class is collected, not the fragment, for the set comparison below.
            viewer.javaClass
        }
        assertEquals(setOf(ChatViewImageFragment::class.java, ChatViewVideoFragment::class.java), opened.toSet())
    }

    /** The media rows' bodies (item_chat_file_message) under [view]. */
    private fun mediaRows(view: View): List<View> = when {
        // Stops at a rootMessageContent and searches no deeper inside it.
        view.id == R.id.rootMessageContent -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { mediaRows(view.getChildAt(it)) }
        else -> emptyList()
    }
}
