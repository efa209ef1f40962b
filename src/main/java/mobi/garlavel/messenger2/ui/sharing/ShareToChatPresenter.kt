package mobi.garlavel.messenger2.ui.sharing

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import analytics2.AnalyticsChatTracker
import app.chat.backend.ChatType
import app.chat.backend.ChatWampApi
import app.chat.backend.subscribeSafely
import app.chat.criteria.ChatEnabledCriterion
import app.chat.ui.ChatUsersActionsProvider
import app.chat.ui.ChatUsersAdapter
import app.chat.ui.SelectedChatsAdapter
import app.connectivity.ConnectivityMonitor
import app.experiments2.ExperimentSettings
import app.deviceid.KeyboardController
import app.errorreport.ErrorTracker
import app.messenger.socket.ChatConnectionManager
import app.presenter.BasePresenter
import app.presenter.ProgressDialogController
import chat.share.ShareSelectionViewHolder
import co.briroto.x.R
import connectivity.ConnectivityPresenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import logging.ErrorLogger
import mobi.garlavel.messenger2.socket.ChatConnectionException
import mobi.garlavel.social.share.ShareLinkContent
import searchview.SearchViewController

/**
 * The share-to-chat screen: the user's chats and contacts found for the search field's text, any
 * number of them picked, and the content's link (after the user's comment) sent to all of them in
 * one share_message request. Chats the server did not deliver to are named in a dialog that offers
 * to send to them again; once every target has the message the share screen closes with success.
 */
class ShareToChatPresenter(
    private val searchViewController: SearchViewController,
    private val keyboardController: KeyboardController,
    private val chatConnectionManager: ChatConnectionManager,
    private val chatSearchProvider: ChatSearchProvider,
    private val chatBackendFacade: ChatWampApi,
    private val progressDialogController: ProgressDialogController,
    private val activity: AppCompatActivity,
    private val connectivityPresenter: ConnectivityPresenter,
    private val openChatEnabledCriterion: ChatEnabledCriterion,
    private val sharingResultProxy: SharingResultProxy,
    private val connectivityMonitor: ConnectivityMonitor,
    shareToChatViewModel: ShareToChatViewModel,
    private val chatAnalyticsManager: AnalyticsChatTracker,
    // The screen reads no experiment of its own; its component hands the helper over all the same.
    @Suppress("UNUSED_PARAMETER") experimentsHelper: ExperimentSettings,
) : BasePresenter(), ChatUsersActionsProvider {

    private var viewHolder: ShareSelectionViewHolder? = null
    private var chatsAdapter: ChatUsersAdapter? = null
    private var selectedAdapter: SelectedChatsAdapter? = null
    private var content: ShareLinkContent? = null

    /** Picked targets in the order they were picked; they stay with the view model. */
    private val selected = shareToChatViewModel.selected

    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)
        content = args.getSerializable("PARAM_CONTENT") as? ShareLinkContent
        chatConnectionManager.addConsumer()

        val holder = ShareSelectionViewHolder(view)
        viewHolder = holder
        val chats = ChatUsersAdapter(view.context, this)
        chatsAdapter = chats
        // A picked chip is a picked row tapped again (ChatUsersActionsProvider): onSelected unpicks it.
        val picked = SelectedChatsAdapter { item -> onSelected(item) }
        selectedAdapter = picked
        holder.setChatsAdapter(chats)
        holder.setSelectedChatsAdapter(picked)
        renderSelection()

        // The connection line shows while the device is offline.
        holder.getConnectionStatusView()?.let { connectivityPresenter.bind(it) }

        // Searching hides the toolbar row; the lists stay where they are.
        val searchLayout = holder.getSearchFieldLayout()
        val listContainer = holder.getSelectionListContainer()
        val toolbar = holder.toolbarContainerPublic
        if (searchLayout != null && listContainer != null && toolbar != null) {
            searchViewController.bind(view, searchLayout, listContainer, toolbar)
            autoDispose(
                searchViewController.observeQueries()
                    .map { it.text.toString().trim() }
                    .debounce(SEARCH_DELAY_MS, TimeUnit.MILLISECONDS)
                    .distinctUntilChanged()
                    .switchMap { query ->
                        chatSearchProvider.searchChats(query, openChatEnabledCriterion.isEnabled)
                            .onErrorReturn { error ->
                                ErrorLogger.log(error)
                                emptyList()
                            }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { items -> chatsAdapter?.setItems(items) }
            )
        }

        autoDispose(holder.actionClicks.subscribe { share(selected.toList()) })
    }

    /** Back first closes the search (its field emptied); with the search closed the screen handles it. */
    fun onBackPressed(): Boolean {
        if (viewHolder == null || searchViewController.isClosed) return false
        searchViewController.close()
        return true
    }

    override fun isSelected(item: ChatSelectionItem): Boolean = item in selected

    override fun onDeselected(item: ChatSelectionItem) {
        if (item is ChatSelectionItem.Section || !selected.add(item)) return
        chatsAdapter?.updateItem(item)
        renderSelection()
    }

    override fun onSelected(item: ChatSelectionItem) {
        if (!selected.remove(item)) return
        chatsAdapter?.updateItem(item)
        renderSelection()
    }

    private fun renderSelection() {
        val holder = viewHolder ?: return
        selectedAdapter?.setItems(selected.toList())
        holder.setSelectedChatsVisible(selected.isNotEmpty())
        holder.setActionButtonEnabled(selected.isNotEmpty())
    }

    /** The user's comment, then the content's link (or its text when it has none). */
    private fun buildMessage(): String {
        val comment = viewHolder?.shareCommentText?.toString()?.trim().orEmpty()
        val shared = content?.link ?: content?.text
        return listOfNotNull(comment.takeIf { it.isNotEmpty() }, shared?.takeIf { it.isNotBlank() }).joinToString("\n")
    }

    private fun share(targets: List<ChatSelectionItem>) {
        if (targets.isEmpty()) return
        val chats = targets.filterIsInstance<ChatSelectionItem.SuggestedChat>().map { it.chat }
        val users = targets.filterIsInstance<ChatSelectionItem.SuggestedUser>().map { it.chatUser }
        keyboardController.hideKeyboard(viewHolder?.getSearchField())
        viewHolder?.setActionButtonEnabled(false)
        progressDialogController.show()
        autoDispose(
            chatBackendFacade.shareMessage(buildMessage(), chats.map { it.name }, users.map { it.id })
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSafely(
                    { response ->
                        progressDialogController.hide()
                        chats.filter { it.name in response.chats }.forEach {
                            chatAnalyticsManager.trackContentShared(it.name, it.type, CONTENT_TYPE_LINK)
                        }
                        // A chat the server did not answer for did not get the message; a user
                        // gets a direct chat the server names itself, so only chats can be missed.
                        val failed = targets.filter { it is ChatSelectionItem.SuggestedChat && it.chat.name !in response.chats }
                        if (failed.isEmpty()) finishShared() else offerRetry(failed)
                    },
                    { error ->
                        progressDialogController.hide()
                        renderSelection()
                        showError(error)
                    }
                )
        )
    }

    private fun offerRetry(failed: List<ChatSelectionItem>) {
        renderSelection()
        val names = failed.map { it.asSuggestedChat().chat.title ?: it.asSuggestedChat().chat.name }
        val dialog = ChatsSharingFailedDialog.newInstance(names)
        autoDispose(dialog.confirmations.take(1).subscribe {
            dialog.dismissAllowingStateLoss()
            share(failed)
        })
        dialog.show(activity.supportFragmentManager, ChatsSharingFailedDialog::class.java.simpleName)
    }

    private fun finishShared() {
        sharingResultProxy.deliverShared(activity)
    }

    private fun showError(error: Throwable) {
        ErrorLogger.log(error)
        val view = viewHolder?.view ?: return
        val messageRes = if (error is ChatConnectionException || !connectivityMonitor.isConnected()) {
            R.string.messenger_error_network_is_not_active
        } else {
            R.string.error_webapps_general
        }
        ErrorTracker.getRestLogger().showMessage(view, view.resources.getString(messageRes), 0)
    }

    override fun detach() {
        super.detach()
        connectivityPresenter.unbind()
        searchViewController.onDetach()
        chatConnectionManager.removeConsumer()
        viewHolder?.clearAdapters()
        viewHolder = null
        chatsAdapter = null
        selectedAdapter = null
    }

    private companion object {
        const val SEARCH_DELAY_MS = 300L

        /** The kind of content the share screen sends: a post's link. */
        const val CONTENT_TYPE_LINK = "link"
    }
}
