/*
 * Wraps the chat-list screen so callers work through methods instead of raw views. showEmptyView
 * inflates the empty-state stub with one of two layouts, then looks up and caches the list and
 * empty-state controls. The other methods read those cached views to attach the adapter, switch
 * between list and empty state, expose click streams and read the scroll position. unbind drops
 * every cached reference.
 */
package chat.list

import android.view.View
import android.view.View.VISIBLE
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.adapter.ChatsAdapter
import com.jakewharton.rxbinding4.view.clicks
import co.briroto.x.R
import emoji.randomEmoji
import io.reactivex.rxjava3.core.Observable
import ui.view.base.ViewHolderBase
import views.ViewUtils

/**
 * Every view field stays null until showEmptyView runs and again after unbind, so the !! calls
 * throw outside that window.
 */
class ChatListViewHolder(view: View): ViewHolderBase(view) {
    /**
     * Looked up in showEmptyView after the stub is inflated, not in the constructor.
     */
    private var recyclerView: RecyclerView? = null
    //Empty view
    private var emptyStub: ViewStub? = null
    private var invitesCountView: TextView? = null
    private var createChatButton: ImageView? = null
    private var settingsButton: ImageView? = null
    private var emptyListButton: TextView? = null
    private var findChatsButton: TextView? = null
    private var emptyListLayout: ConstraintLayout? = null
    private var emptyListEmoji: TextView? = null

    /**
     * Jumps straight to the first item with no smooth-scroll animation.
     */
    fun scrollToTop() {
        recyclerView!!.scrollToPosition(0)
    }

    fun setChatListAdapter(chatListAdapter: ChatsAdapter) {
        recyclerView!!.adapter = chatListAdapter
    }

    /**
     * Returns null, instead of throwing, before showEmptyView, after unbind, or when the inflated
     * layout has no view with that id; the same holds for the other click getters.
     */
    fun getSettingsClicks(): Observable<Unit>? {
        return settingsButton?.let { it.clicks() }
    }

    fun getInvitesCountClicks(): Observable<Unit>? {
        return invitesCountView?.let { it.clicks() }
    }

    fun getEmptyListButtonClicks(): Observable<Unit>? {
        return emptyListButton?.let { it.clicks() }
    }

    fun getFindChatsClicks(): Observable<Unit>? {
        return findChatsButton?.let { it.clicks() }
    }

    fun getCreateChatClicks(): Observable<Unit>? {
        return createChatButton?.let { it.clicks() }
    }

    /**
     * Keeps the empty layout and the list mutually exclusive: true shows the empty state and hides
     * the list, false does the reverse.
     */
    fun setEmptyStateVisible(show: Boolean) {
        ViewUtils.setVisible(emptyListLayout, show)
        ViewUtils.setVisible(recyclerView, !show)
    }

    fun updateInvitesCount(count: Int, show: Boolean) {
        // Does nothing while the empty layout is not visible, so a request to hide the counter is
        // also ignored then.
        if (emptyListLayout!!.visibility == VISIBLE) {
            ViewUtils.setVisible(invitesCountView, show)
            if (show) {
                val resources = invitesCountView!!.context.resources
                // count is passed twice: first to choose the plural form, then as the format
                // argument, so a count of 3 picks the plural form and shows 3.
                invitesCountView!!.text = resources.getQuantityString(
                    R.plurals.messenger_invite_toast_title,
                    count,
                    count
                )
            }
        }
    }

    fun setSettingsButtonVisible(visibility: Boolean) {
        // Wraps the single button in an array to reuse the bulk visibility helper.
        ViewUtils.setVisibleAll(arrayOf<View?>(settingsButton), visibility)
    }

    fun isListAtTop(): Boolean {
        // Requires a LinearLayoutManager, or the cast fails. It returns true only when item 0 is
        // fully shown; a partly scrolled first item or an empty list gives -1 or a higher index,
        // so it returns false.
        return (recyclerView!!.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0
    }

    fun getFirstVisiblePosition(): Int {
        // Counts partly visible items, so this can be 0 while isListAtTop is false; it is -1 when
        // nothing is shown.
        return (recyclerView!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    /**
     * After this runs, every method that uses !! throws until showEmptyView runs again.
     */
    override fun unbind() {
        recyclerView = null
        emptyStub = null
        invitesCountView = null
        createChatButton = null
        settingsButton = null
        emptyListButton = null
        findChatsButton = null
        emptyListLayout = null
        emptyListEmoji = null
    }

    /**
     * The stub can be inflated only once, because inflating removes it from the hierarchy. A
     * second call on the same view finds no stub, and the !! after it throws.
     */
    fun showEmptyView(isOpenChatAnnouncementEnabled: Boolean) {
        val layout = if (isOpenChatAnnouncementEnabled) {
            R.layout.open_channel_suggest_empty_chatlist_view
        } else {
            R.layout.empty_chatlist_view
        }
        with(view) {
            emptyStub = findViewById(R.id.stubEmptyChats)
            // The layout resource must be set before inflate, because inflate uses whatever
            // resource is set at that moment.
            emptyStub!!.layoutResource = layout
            emptyStub!!.inflate()
            // These lookups run after inflation, so views from the chosen empty layout can be
            // found. An id missing from that layout leaves its field null.
            recyclerView = findViewById(R.id.rvChats)
            invitesCountView = findViewById(R.id.tvInvitesCount)
            createChatButton = findViewById(R.id.ivMenuCreateChat)
            settingsButton = findViewById(R.id.ivSettingsButton)
            emptyListLayout = findViewById(R.id.layoutEmptyList)
            emptyListButton = findViewById(R.id.btnEmptyList)
            findChatsButton = findViewById(R.id.btnFindChats)
            emptyListEmoji = findViewById(R.id.tvEmptyListEmoji)
            // A new emoji is chosen on every call.
            emptyListEmoji!!.text = randomEmoji()
        }
    }
}
