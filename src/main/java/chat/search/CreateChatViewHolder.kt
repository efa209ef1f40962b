/*
 * Looks up the create-chat screen's views by id once, at construction, and hands them to the
 * presenter through getters. Every reference is nullable because findViewById results are stored
 * as they come, and unbind clears them all, after which the getters return null and setAdapter
 * throws.
 */
package chat.search

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import ui.view.base.ViewHolderBase

/**
 * Creates Holder for storing view references.
 *
 * @param view Root [View] of the create chat screen.
 */
class CreateChatViewHolder(view: View) : ViewHolderBase(view) {
    /**
     * Fields are var so unbind can null them out.
     */
    private var searchFieldLayout: ViewGroup? = view.findViewById(co.briroto.x.R.id.search_field_layout)
    private var listContainer: FrameLayout? = view.findViewById(co.briroto.x.R.id.viewListContainer)
    private var usersRecyclerView: RecyclerView? = view.findViewById(co.briroto.x.R.id.rvCreateChatUsers)
    private var toolbar: View? = view.findViewById(co.briroto.x.R.id.toolbar)
    private var searchEditText: EditText? = view.findViewById(co.briroto.x.R.id.etSearch)
    private var connectionStatusView: View? = view.findViewById(co.briroto.x.R.id.viewConnectionStatus)

    /**
     * Throws if the list view was not found or unbind already ran.
     */
    fun setAdapter(adapter: ChatUsersAdapter) {
        usersRecyclerView!!.adapter = adapter
    }

    fun getToolbar(): View? {
        return toolbar
    }

    fun getSearchEditText(): EditText? {
        return searchEditText
    }

    fun getListContainer(): FrameLayout? {
        return listContainer
    }

    fun getConnectionStatusView(): View? {
        return connectionStatusView
    }

    fun getSearchFieldLayout(): ViewGroup? {
        return searchFieldLayout
    }

    /**
     * Detaches the adapter from the RecyclerView before the reference is dropped, so the list no
     * longer holds the adapter.
     */
    override fun unbind() {
        if (usersRecyclerView != null) {
            usersRecyclerView!!.setAdapter(null)
        }
        searchFieldLayout = null
        listContainer = null
        usersRecyclerView = null
        toolbar = null
        searchEditText = null
        connectionStatusView = null
    }
}
