/*
 * Drives a screen listing open chats handed in through the arguments bundle. attach builds the
 * view holder and the adapter, fills the adapter from the bundle, subscribes to chat clicks and
 * restores saved view state. detach saves that state back into the shared
 * FragmentViewStatesHolder. A click opens the chat at once for a logged-in user; otherwise it
 * starts auth and opens the chat only after an OK result. Whether shorts are hidden decides both
 * the view holder's extras and whether header state is kept.
 */
package app.openchats2

import android.app.Activity
import android.os.Bundle
import android.view.View

import openchats.OpenChatsAdapter

import auth.AuthSessionManager

import app.experiments2.ExperimentSettings

import app.presenter.BasePresenter

import mobi.garlavel.messenger2.models.Chat

import qc0.FragmentViewStatesHolder

import app.shorts.ShortsVisibilityChecker

import app.chat.blocked.ChatNavigator
import app.chat.blocked.ChatNavigator2

import analytics2.AnalyticsChatTracker

import app.activityresult.ActivityResultDispatcher

class OpenChatsPresenter(
    private val viewStateHolder: FragmentViewStatesHolder,
    private val rxActivityResultManager: ActivityResultDispatcher,
    private val messengerNavigator: ChatNavigator2,
    private val chatScreenNavigator: ChatNavigator,
    private val authSessionManager: AuthSessionManager,
    private val chatAnalyticsManager: AnalyticsChatTracker,
    private val appExperimentsHelper: ExperimentSettings,
    private val verticalFeedCriterion: ShortsVisibilityChecker
) : BasePresenter() {

    private lateinit var viewHolder: OpenChatsViewHolder
    private lateinit var adapter: OpenChatsAdapter
    private lateinit var chats: ArrayList<Chat>

    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)
        viewHolder = OpenChatsViewHolder(
            view,
            appExperimentsHelper,
            chatScreenNavigator,
            verticalFeedCriterion.isShortsHidden()
        )
        // The bundle must hold a list under ARG_CHATS_LIST, or the !! throws a
        // NullPointerException. The list is copied into a new ArrayList.
        chats = ArrayList(args.getParcelableArrayList<Chat>(ARG_CHATS_LIST)!!)
        adapter = OpenChatsAdapter(view.context, appExperimentsHelper.newChats.maxMembers, false, verticalFeedCriterion.isShortsHidden()).apply {
            replaceChats(chats)
        }
        viewHolder.setAdapter(adapter)
        val d = adapter.clicks.j1 { chat: Chat -> openChatAfterAuth(chat) }
        autoDispose(d)
        // Runs after setAdapter, so the list view already has its adapter when its state is
        // restored.
        restoreViewState()
    }

    override fun detach() {
        super.detach()
        // Relies on attach having run first: viewHolder is lateinit and would throw
        // UninitializedPropertyAccessException otherwise.
        saveViewState()
    }

    private fun openChatAfterAuth(chat: Chat) {
        // A logged-in user skips the auth round trip.
        if (authSessionManager.isLoggedIn()) {
            openChat(chat)
        } else {
            // Opens the login screen and opens the chat once it returns successfully
            val d = rxActivityResultManager
                .observeActivityResults(1219)
                .t1(1L)
                .i0 { activityResultData ->
                    activityResultData.resultCode == Activity.RESULT_OK
                }
                .c0 {
                    // Uses the same request code 1219 as observeActivityResults above, so the
                    // awaited result belongs to this auth launch.
                    messengerNavigator.startAuth(
                        1219,
                        "open_chat"
                    )
                }
                .j1 { openChat(chat) }
            autoDispose(d)
        }
    }

    private fun openChat(chat: Chat) {
        // Both paths, direct and after auth, record the analytics event before navigating.
        chatAnalyticsManager.trackMessageSeen()
        chatScreenNavigator.openChat(chatName = chat.name, addToBackStack = true)
    }

    private fun saveViewState() {
        // isShortsHidden is asked again here rather than cached, so header state is saved only
        // when the answer matches the one used at restore.
        if (!verticalFeedCriterion.isShortsHidden()) viewStateHolder.saveState(HEADER_SAVE_STAGE_TAG, viewHolder.coordinatorLayout)
        viewStateHolder.saveState(LIST_SAVE_STATE_TAG, viewHolder.recyclerView)
    }

    private fun restoreViewState() {
        if (!verticalFeedCriterion.isShortsHidden()) viewStateHolder.restoreState(HEADER_SAVE_STAGE_TAG, viewHolder.coordinatorLayout)
        viewStateHolder.restoreState(LIST_SAVE_STATE_TAG, viewHolder.recyclerView)
    }

    companion object {
        /**
         * Separate keys keep header and list state apart in the shared holder.
         */
        private const val HEADER_SAVE_STAGE_TAG = "ElementOpenChatsV2Presenter.HEADER_SAVE_STAGE_TAG"
        private const val LIST_SAVE_STATE_TAG = "ElementOpenChatsV2Presenter.LIST_SAVE_STATE_TAG"
        /**
         * Public so callers can put the chats list into the arguments bundle under this key.
         */
        const val ARG_CHATS_LIST = "ElementOpenChatsV2Presenter.ARG_CHATS_LIST"
    }
}
