/*
 * Inflates the chat settings layout and checks which views ChatSettingsViewHolder shows for a
 * guest and for a member. It also checks that a tap on the back view reaches the holder's
 * back-click stream, which is subscribed before any tap.
 */
package app.chat.settings

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The chat settings screen as a guest and as a member sees it, and its back tap. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatSettingsViewHolderTest {

    @Test
    fun aGuestSeesOnlyTheLinkAMemberOnlyTheMembersAndBackIsReported() {
        // The application context is wrapped in a Material Components theme because the layout is
        // inflated outside an activity and Material views need a theme of that family.
        val root = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)).inflate(R.layout.fragment_chat_settings, null)
        val holder = ChatSettingsViewHolder(root)
        val backs = holder.observeBackClicks().test()

        holder.showGuestLayout()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.viewChatLink).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.viewMembers).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.tvLeaveGroup).visibility)

        // Switching to the member layout after the guest one hides the link again, so each call
        // sets both views rather than only showing its own.
        holder.showMemberLayout()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.viewMembers).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.viewChatLink).visibility)

        root.findViewById<View>(R.id.ivBack).performClick()
        // One click gives exactly one value.
        backs.assertValueCount(1)
    }
}
