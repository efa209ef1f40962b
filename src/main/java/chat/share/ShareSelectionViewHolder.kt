/*
 * Looks up the share screen's views once, at construction, and hands them to a screen controller
 * through getters and setters. Every lookup is nullable, so the plain getters return null when the
 * layout lacks a view. The setters, the click stream and the comment text all use !! instead, so
 * they throw if their view is missing. The init block makes the selected-chats list a horizontal
 * strip and starts with the action button disabled. clearAdapters detaches both lists from their
 * adapters.
 */
package chat.share

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatUsersAdapter
import app.chat.ui.SelectedChatsAdapter
import com.jakewharton.rxbinding4.view.clicks
import co.briroto.x.R
import io.reactivex.rxjava3.core.Observable
import ui.view.base.ViewHolderBase

class ShareSelectionViewHolder(itemView: View): ViewHolderBase(itemView) {

    /**
     * findViewById returns null when the inflated layout has no view with that id; each field
     * keeps that null rather than failing here.
     */
    private val connectionStatusView: RelativeLayout? = view.findViewById(R.id.viewConnectionStatus)
    private val toolbarContainer: LinearLayout? = view.findViewById(R.id.containerToolbar)
    private val searchFieldLayout: LinearLayout? = view.findViewById(R.id.search_field_layout)
    private val searchField: EditText? = view.findViewById(R.id.etSearch)
    private val shareCommentField: EditText? = view.findViewById(R.id.etShareComment)
    private val contentPreview: ImageView? = view.findViewById(R.id.ivContentPreview)
    private val selectionListContainer: FrameLayout? = view.findViewById(R.id.viewSelectionListContainer)
    private val selectedChatsList: RecyclerView? = view.findViewById(R.id.rvSelectedChats)
    private val chatsList: RecyclerView? = view.findViewById(R.id.rvChats)
    private val actionButton: TextView? = view.findViewById(R.id.toolbarActionButton)

    init {
        // Selected chats scroll sideways in one row, unlike the chats list below, which keeps
        // whatever layout manager the XML gives it.
        selectedChatsList?.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        // The action button stays disabled until a caller enables it, typically once a selection
        // exists; this throws if the layout has no action button.
        setActionButtonEnabled(false)
    }

    /**
     * Each read builds a new click Observable, so every subscriber gets its own listener binding
     * on the button.
     */
    val actionClicks: Observable<kotlin.Unit>
        get() = actionButton!!.clicks()

    /**
     * Returns the field's current Editable, read at the moment of the call, so callers should read
     * it when sending.
     */
    val shareCommentText: Editable?
        get() = shareCommentField!!.text

    val toolbarContainerPublic: LinearLayout?
        get() = toolbarContainer

    fun getSearchField(): EditText? = searchField

    fun getContentPreview(): ImageView? = contentPreview

    fun getSearchFieldLayout(): LinearLayout? = searchFieldLayout

    fun getConnectionStatusView(): RelativeLayout? {
        return connectionStatusView
    }

    fun getSelectionListContainer(): FrameLayout? {
        return selectionListContainer
    }

    fun setActionButtonEnabled(enabled: Boolean) {
        actionButton!!.isEnabled = enabled
    }

    fun setChatsAdapter(selectionAdapter: ChatUsersAdapter?) {
        chatsList!!.adapter = selectionAdapter
    }

    fun setSelectedChatsAdapter(selectedUsersAdapter: SelectedChatsAdapter?) {
        selectedChatsList!!.adapter = selectedUsersAdapter
    }

    fun setSelectedChatsVisible(show: Boolean) {
        selectedChatsList!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Null adapters let both RecyclerViews drop their references to the adapters passed in
     * earlier.
     */
    fun clearAdapters() {
        setChatsAdapter(null)
        setSelectedChatsAdapter(null)
    }
}
