/*
 * Drives ChatMembersAdapter through its own onCreateViewHolder and onBindViewHolder into a
 * throwaway FrameLayout parent, then clicks rows and reads their views. It covers selection in
 * single mode, what a manager's adapter shows and emits, and how adding and removing members
 * changes the item count. The userClicks and inviteClicks streams are subscribed before any click.
 */
package chat.members

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import mobi.garlavel.messenger2.models.ChatUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatMembersAdapterTest {

    private val owner = ChatUser(id = "u1", nick = "owner", role = 0)
    private val member = ChatUser(id = "u2", nick = "member")
    private val other = ChatUser(id = "u3", nick = "other")

    private fun bindRow(adapter: ChatMembersAdapter, position: Int): RecyclerView.ViewHolder {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // Asks the adapter for the view type at the position so each row gets its own layout, such
        // as the add row that leads the managed list.
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        return holder
    }

    @Test
    fun singleSelectionPickerMarksOnlyTheLastClickedUser() {
        val adapter = ChatMembersAdapter(ChatMembersAdapter.AdapterConfig(isMulti = false))
        adapter.setMembers(listOf(member, other))
        val clicks = adapter.userClicks().test()

        bindRow(adapter, 0).itemView.performClick()
        bindRow(adapter, 1).itemView.performClick()

        // Both clicks are emitted, but selectedUserIds keeps only u3, so a second pick in single
        // mode replaces the first.
        clicks.assertValues(member, other)
        assertEquals(setOf("u3"), adapter.selectedUserIds)
    }

    @Test
    fun managerActsOnPlainMembersOnlyAndTheAddRowLeads() {
        // With canManage the adapter puts an add row at position 0, so the members start at
        // position 1. Clicking that row emits one invite.
        val adapter = ChatMembersAdapter(ChatMembersAdapter.AdapterConfig(true, R.string.messenger_title_invite_members), canManage = true)
        adapter.setMembers(listOf(owner, member))
        val invites = adapter.inviteClicks().test()

        bindRow(adapter, 0).itemView.performClick()
        val ownerAction = bindRow(adapter, 1).itemView.findViewById<ImageView>(R.id.ivMemberAction)
        val memberAction = bindRow(adapter, 2).itemView.findViewById<ImageView>(R.id.ivMemberAction)

        invites.assertValueCount(1)
        // The owner, the only user with role 0, gets no action button, while the plain member
        // does.
        assertEquals(View.GONE, ownerAction.visibility)
        assertEquals(View.VISIBLE, memberAction.visibility)
        // Once u2 becomes an operator, its row bound again shows no action.
        adapter.onOperatorAdded("u2")
        assertEquals(View.GONE, bindRow(adapter, 2).itemView.findViewById<ImageView>(R.id.ivMemberAction).visibility)
    }

    @Test
    fun nextPageSkipsUsersAlreadyListed() {
        val adapter = ChatMembersAdapter(ChatMembersAdapter.AdapterConfig())
        adapter.setMembers(listOf(member))

        // The repeated u2 is skipped, leaving u2 and u3. Removing u2 then leaves one row.
        adapter.addMembers(listOf(member, other))
        adapter.removeMember("u2")

        assertEquals(1, adapter.itemCount)
    }
}
