/*
 * Lists the chats the user was invited to. attach connects a RecyclerView to a private adapter and
 * then starts two subscriptions, each handed to autoDispose. The first replaces the whole list
 * with each fetch. The second removes one chat for each name that comes from the chat event bus.
 * The adapter's list is the state both subscriptions share, and both change it only on the main
 * thread.
 */
package invites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.blocked.ChatEventBus
import app.chat.blocked.ChatNavigator
import app.chat.criteria.ChatEnabledCriterion
import app.navigation3.AppFlowCoordinator
import app.presenter.BasePresenter
import chat.invites.ChatInvitesManager
import co.briroto.x.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import mobi.garlavel.messenger2.models.Chat

/**
 * The invites screen: the chats the user was invited to, loaded again whenever the server's
 * invites topic changes. A tap opens the chat, whose screen offers accept and decline; a chat
 * answered there leaves this list, and the screen closes once none is left.
 */
class ChatInvitesPresenter(
    private val chatInvitesManager: ChatInvitesManager,
    private val chatUpdatesProvider: ChatEventBus,
    private val chatScreenNavigator: ChatNavigator,
    private val openChatEnabledCriterion: ChatEnabledCriterion,
    private val rootNavigationController: AppFlowCoordinator,
) : BasePresenter() {

    /**
     * Built once for each presenter, so the list stays between fetches. A tap passes the Chat
     * bound to that row to the navigator.
     */
    private val adapter = InvitesAdapter { chat -> chatScreenNavigator.openChat(chat = chat) }

    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)
        view.findViewById<RecyclerView>(R.id.chat_invites_list).let {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
        // switchMap drops a fetch still running when a new signal arrives. onErrorComplete turns a
        // failed fetch into no emission, so one error neither clears the list nor ends the outer
        // stream.
        autoDispose(
            chatInvitesManager.observeInvites()
                .switchMap { chatInvitesManager.fetchInvites(!openChatEnabledCriterion.isEnabled).onErrorComplete() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ adapter.setChats(it) }, { /* the list stays as it was */ })
        )
        // Exits only when removing this name emptied the list. A name that is not listed returns
        // false and keeps the screen open, even if the list is already empty.
        autoDispose(
            chatUpdatesProvider.chatNames
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { chatName ->
                    if (adapter.removeChat(chatName) && adapter.itemCount == 0) rootNavigationController.exit()
                }
        )
    }

    private class InvitesAdapter(private val onClick: (Chat) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val chats = ArrayList<Chat>()

        fun setChats(newChats: List<Chat>) {
            chats.clear()
            chats.addAll(newChats)
            notifyDataSetChanged()
        }

        /** True when the chat was listed. */
        fun removeChat(chatName: String): Boolean {
            // Only the first chat with that name is removed; a duplicate stays in the list.
            val index = chats.indexOfFirst { it.name == chatName }
            if (index < 0) return false
            chats.removeAt(index)
            notifyItemRemoved(index)
            return true
        }

        override fun getItemCount(): Int = chats.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val chat = chats[position]
            (holder.itemView as TextView).text = chat.title ?: chat.name
            holder.itemView.setOnClickListener { onClick(chat) }
        }
    }
}
