/*
 * Binds the open-chats layout. It sets the title, fills the description with the experiment's
 * member limit and, in the vertical-feed case, adds an item decoration and shows a link that opens
 * the chat menu. The presenter supplies the adapter and reads recyclerView and coordinatorLayout
 * to save and restore their state.
 */
package app.openchats2

import android.view.View
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import openchats.OpenChatsAdapter

import co.briroto.x.R

import ui.view.base.ViewHolderBase

import app.experiments2.ExperimentSettings

import mobi.garlavel.rv.SwipableRecyclerView

import app.util2.lazyNone

import decoration.VerticalFeedItemDecoration

import app.chat.blocked.ChatNavigator

/**
 * isVerticalFeed receives the presenter's isShortsHidden() result.
 */
class OpenChatsViewHolder(view: View, appExperimentsHelper: ExperimentSettings, chatScreenNavigator: ChatNavigator, isVerticalFeed: Boolean) : ViewHolderBase(view) {

    val recyclerView: SwipableRecyclerView by lazyNone { findRecyclerView(view) }
    val coordinatorLayout: CoordinatorLayout by lazyNone { findCoordinatorLayout(view) }
    val showMoreView: TextView by lazyNone { findShowMoreView(view) }

    init {
        val titleView = view.findViewById<TextView>(R.id.headeredListTitle)
        val descriptionView = view.findViewById<TextView>(R.id.headeredListDescription)
        titleView.setText(R.string.messenger_new_open_chat_multiple)
        // The description format string gets maxMembers inserted; for example, a limit of 50 fills
        // its placeholder with 50.
        descriptionView.text = String.format(view.context.getString(R.string.open_chats_description_var), appExperimentsHelper.newChats.maxMembers)
        // When isVerticalFeed is false, showMoreView keeps whatever visibility the layout gives it
        // and gets no listener.
        if (isVerticalFeed) {
            recyclerView.addItemDecoration(VerticalFeedItemDecoration())
            showMoreView.visibility = View.VISIBLE
            showMoreView.setOnClickListener { onShowMoreClicked(chatScreenNavigator, it) }
        }
    }

    fun setAdapter(adapter: OpenChatsAdapter) {
        recyclerView.adapter = adapter
    }

    /**
     * Clears the listener and the adapter so the view no longer holds the navigator or the
     * adapter.
     */
    override fun unbind() {
        showMoreView.setOnClickListener(null)
        recyclerView.adapter = null
    }

    private companion object {
        private fun onShowMoreClicked(chatNavigator: ChatNavigator, view: View) = chatNavigator.openMenu()

        private fun findShowMoreView(view: View) = view.findViewById<TextView>(R.id.elementListShowMore)

        private fun findCoordinatorLayout(view: View) = view.findViewById<CoordinatorLayout>(R.id.headeredCoordinator)

        private fun findRecyclerView(view: View) = view.findViewById<SwipableRecyclerView>(R.id.headeredList)
    }
}
