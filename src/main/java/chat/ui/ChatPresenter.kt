/*
 * Drives the chat toolbar: the title, the avatar and a subtitle showing presence or member count.
 * attach builds the private toolbar holder and subscribes to its avatar, title and back clicks, so
 * it must run before any bind call. bindChat must also run before the first avatar or title click,
 * since both read the lateinit current chat. Opening the chat profile also emits on a
 * PublishSubject, which outside listeners observe through getNavigationEvents.
 */
package chat.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.chat.backend.ChatType
import app.gif.DateFormatter
import app.navigation3.AppFlowCoordinator
import app.presenter.BasePresenter
import app.chat.text.ChatTextUtils
import com.jakewharton.rxbinding4.view.clicks
import chat.extensions.isNeverSeen
import co.briroto.x.R
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.messenger2.models.Chat
import io.reactivex.rxjava3.subjects.PublishSubject
import ui.view.base.ViewHolderBase

class ChatPresenter(
    private val fragment: Fragment,
    private val rootNavigationController: AppFlowCoordinator
) : BasePresenter() {

    private lateinit var viewHolder : ChatToolbarHolder
    /**
     * Set by bindChat and by updateMembersCount when the latter gets past its duplicate check;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var currentChat : Chat

    private val navigationSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * -1 means no count has been shown yet, so the first call with any real count always updates
     * the subtitle.
     */
    private var lastMembersCount = -1

    /**
     * A PublishSubject does not replay, so only subscribers present at the time of a click receive
     * the event.
     */
    fun getNavigationEvents(): Observable<Unit> = navigationSubject

    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)
        viewHolder = ChatToolbarHolder(view)

        // Here the profile opens before the navigation event is emitted; the title handler below
        // does it in the reverse order.
        autoDispose(viewHolder.getAvatarClicks().subscribe {
            rootNavigationController.openChatProfile(currentChat)
            navigationSubject.onNext(Unit)
        })

        autoDispose(viewHolder.getTitleClicks().subscribe {
            navigationSubject.onNext(Unit)
            rootNavigationController.openChatProfile(currentChat)
        })

        autoDispose(viewHolder.getBackClicks().subscribe {
            // activity is null once the fragment is detached, and in that case the click does
            // nothing.
            val activity = fragment.activity
            activity?.onBackPressed()
        })
    }

    fun bindChat(chat: Chat, showSubtitle: Boolean) {
        currentChat = chat

        viewHolder.showTitle(currentChat.title)
        viewHolder.loadAvatar(currentChat.cover, currentChat.type)

        if (showSubtitle) {
            updateSubtitle()
        } else {
            viewHolder.hideSubtitle()
        }
    }

    /**
     * Leaves currentChat and lastMembersCount unchanged, so a later bindChat or updateMembersCount
     * still works from the stored state.
     */
    fun showOfflineTitle(chatTitle: String) {
        viewHolder.showTitle(chatTitle)
        viewHolder.showSubtitle(viewHolder.context2.resources.getString(R.string.messenger_connection_toast_offline))
        viewHolder.showGroupAvatar()
    }

    fun updateMembersCount(chat: Chat, count: Int, force: Boolean) {
        // For example, if 5 is on screen, another call with 5 and force false returns early, while
        // force true redraws the text.
        if (count == lastMembersCount && !force) {
            //prevent duplicate UI operations
            return
        }
        currentChat = chat
        lastMembersCount = count

        val text = viewHolder.view.context.getString(R.string.messenger_chat_members_count)
        viewHolder.showSubtitle(String.format(text, count))
    }

    /**
     * Direct chats show either the online-status text or the formatted last-seen time, with 0 used
     * when user or lastSeen is null. Group and open chats show the member count. For any other
     * type the subtitle is left as it was.
     */
    private fun updateSubtitle() {
        currentChat.run {
            when (this.type) {
                ChatType.DIRECT.value -> {
                    if (this.user.isNeverSeen) {
                        viewHolder.showSubtitle(viewHolder.context2.resources.getString(R.string.messenger_user_online_status))
                    } else {
                        viewHolder.showSubtitle(
                            DateFormatter.formatDate(
                                this.user?.lastSeen ?: 0, viewHolder.context2
                            )
                        )
                    }
                }
                ChatType.GROUP.value, ChatType.OPEN.value -> {
                    // force is true because the subtitle may have been hidden or replaced by the
                    // offline text while the count stayed the same.
                    updateMembersCount(this, this.totalMembersCount.toInt(), true)
                }
            }
        }
    }

    /**
     * Holds the toolbar views, found once in init; the !! accessors throw after unbind, while the
     * ?. setters silently do nothing.
     */
    private class ChatToolbarHolder(view: View) : ViewHolderBase(view) {

        private var backButton : ImageView? = null
        private var titleView : TextView? = null
        private var subtitleView : TextView? = null
        private var avatarView : ImageView? = null

        init {
            avatarView = view.findViewById(R.id.ivChatAvatar)
            backButton = view.findViewById(R.id.ivBack)
            titleView = view.findViewById(R.id.tvChatName)
            subtitleView = view.findViewById(R.id.tvChatStatus)
        }

        fun getAvatarClicks(): Observable<Unit> = avatarView!!.clicks()
        fun getTitleClicks(): Observable<Unit> = titleView!!.clicks()
        fun getBackClicks(): Observable<Unit> = backButton!!.clicks()

        /**
         * The placeholder is chosen from the chat type, so a missing or loading cover still shows
         * a type-specific image.
         */
        fun loadAvatar(url : String?, chatType : Int) {
            Glide
                .with(avatarView!!.context)
                .load(url)
                .placeholder(ChatTextUtils.chatPlaceholder(ChatType.fromValue(chatType)))
                .into(avatarView!!)
        }

        fun showGroupAvatar() {
            avatarView?.setImageResource(R.drawable.group_avatar)
        }

        fun showSubtitle(subtitle : String) {
            subtitleView?.visibility = View.VISIBLE
            subtitleView?.text = subtitle
        }

        fun showTitle(title : String?) {
            titleView?.text = title
        }

        fun hideSubtitle() {
            // INVISIBLE rather than GONE keeps the subtitle's space, so the title does not shift
            // when the subtitle is hidden.
            subtitleView?.visibility = View.INVISIBLE
        }

        override fun unbind() {
            avatarView = null
            backButton = null
            titleView = null
            subtitleView = null
        }
    }
}
