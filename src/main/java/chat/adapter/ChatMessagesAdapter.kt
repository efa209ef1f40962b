/*
 * Backs a RecyclerView of chat rows with one mutable list of ChatAdapterMessage entries. It picks
 * a view holder from each entry's viewType and sets grouping flags (avatar, time, date header,
 * unread marker) at bind time from each row's neighbours. Callers change the list through the
 * prepend, append, add, replace, update and remove methods, which notify RecyclerView of inserted
 * or removed ranges and mostly rebind the indexes messageIndexTracker reports. Entries whose
 * sender id is in userIds are dropped on the way in. User actions leave through PublishSubject
 * relays: holders push ids and file actions, and the failed-message popup emits retry and delete
 * requests.
 */
package chat.adapter

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.chat.backend.ChatType
import app.chat.blocked.ContentLoader
import app.chat.blocked.MessageLinkFilter
import app.experiments2.FeatureSettings
import chat.message.holders.BaseChatViewHolder
import chat.message.holders.ChatFileMessageViewHolder
import chat.message.holders.ChatFileMessageViewHolder2
import chat.message.holders.ChatGarlaVelMessageViewHolder
import chat.message.holders.ChatGarlaVelMessageViewHolder2
import chat.message.holders.ChatServiceMessageViewHolder
import chat.message.holders.ChatTextMessageViewHolder
import chat.message.holders.ChatTextMessageViewHolder2
import co.briroto.x.R
import ui.adapter.ListDiffCallback
import app.chat.timeinfo.TimeInfoAnimationDirector
import logging.ErrorLogger
import mobi.garlavel.messenger2.ui.ChatMessagesLinksBinder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class ChatMessagesAdapter(
    private val chatType: ChatType,
    private val timeInfoAnimationDirector: TimeInfoAnimationDirector,
    private val chatGarlaVelContentBinder: ChatGarlaVelContentBinder,
    private val chatGarlaVelMediaLoader: ContentLoader,
    private val chatMessagesLinksBinder: ChatMessagesLinksBinder,
    private val chatMediaBinder: ChatMediaBinder,
    private val chatMessageItemContextMenuPresenterProvider: javax.inject.Provider<ChatMessageContextMenuPresenter>,
    private val antispamManager: MessageLinkFilter,
    private var showUnreadsSeparator: Boolean,
    private val isSendingMediaEnabled: Boolean,
    private val appFeaturesHelper: FeatureSettings
) : RecyclerView.Adapter<BaseChatViewHolder>() {

    /**
     * Single source of truth for the rows; addMessage and prependMessages insert at index 0,
     * appendMessages at the end, and every position passed to notify calls is an index into this
     * list.
     */
    private val messages: MutableList<ChatAdapterMessage> = mutableListOf()
    /**
     * Sender ids whose entries are filtered out by addMessage, prependMessages and appendMessages;
     * setUserIds only affects later insertions, rows already in the list stay.
     */
    private val userIds = mutableListOf<String>()
    private val messageIndexTracker = MessageIndexTracker()
    private val messageLinkTracker = MessageLinkTracker()

    /**
     * Handed to the holders for other users' rows, file rows and service rows; whatever they emit
     * reaches subscribers of messageIdClicks.
     */
    private val messageIdRelay = PublishSubject.create<String>()
    /**
     * Given only to the two file holders, and exposed below as retryClicks.
     */
    private val actionRelay = PublishSubject.create<ChatAdapterMessage>()
    private val deleteRelay = PublishSubject.create<ChatAdapterMessage>()
    /**
     * Fed only by the failed-message popup, via handleMenuItemClick.
     */
    private val retryRelay = PublishSubject.create<ChatAdapterMessage>()

    /**
     * Public streams are typed as Observable so callers can subscribe but not emit; being
     * PublishSubjects, a subscriber only sees events sent after it subscribes.
     */
    val messageIdClicks: Observable<String> = messageIdRelay
    val retryClicks: Observable<ChatAdapterMessage> = actionRelay
    val deleteMessages: Observable<ChatAdapterMessage> = deleteRelay
    val retryMessages: Observable<ChatAdapterMessage> = retryRelay

    /**
     * Row that gets the unread marker in onBindViewHolder; changing it does not rebind anything,
     * so callers follow up with notifyHighlightedChanged.
     */
    private var selectedMessageId: String? = null

    /**
     * Kept so a second error tap can dismiss the popup still showing before opening a new one.
     */
    private var actionsMenu: PopupMenu? = null

    /**
     * Returns null for an empty list, while getFirstTimestamp falls back to 0 instead.
     */
    fun getLastTimestamp(): Long? {
        if (messages.isEmpty()) return null
        return messages[messages.size - 1].timestamp
    }

    fun getMessageAt(position: Int): ChatAdapterMessage? {
        return messages.getOrNull(position)
    }

    fun getFirstTimestamp(): Long {
        return messages.getOrNull(0)?.timestamp ?: 0
    }

    fun isShowUnreadsSeparator(): Boolean {
        return showUnreadsSeparator
    }

    fun isEmpty(): Boolean {
        return messages.isEmpty()
    }

    /**
     * True when the list has rows and none of them is still in progress (status 3), so a
     * reconnect has nothing half-sent to refresh around the reading position.
     */
    fun isFullyLoaded(): Boolean {
        return messages.isNotEmpty() && messages.none { it.status == 3 }
    }

    /**
     * Scans from index 0, so only the first entry with showStatus set and status 0 moves to status
     * 1; later matching entries keep status 0.
     */
    fun setLastPendingStatus() {
        val message = messages.firstOrNull { message ->
            message.flags.showStatus && message.status == 0
        }
        if (message != null) {
            message.status = 1
            val updates = messageIndexTracker.changedIndexes(messages)
            updates.forEach { notifyItemChanged(it, Unit) }
        }
    }

    /**
     * Flags are written onto the message object right before binding, so they always reflect the
     * current neighbours rather than those at insertion time.
     */
    override fun onBindViewHolder(holder: BaseChatViewHolder, position: Int) {
        val message = messages[position]
        val nextMessage = messages.getOrNull(position + 1)

        val previousMessage = messages.getOrNull(position - 1)

        message.flags.apply {
            // Avatar appears only in non-direct chats on rows that show a nick and whose entry at
            // position + 1 is not in the same group per isSameGroup; the last row has a null
            // neighbour and gets it when showNick holds.
            avatarVisibility = if (message.flags.showNick && !message.isSameGroup(nextMessage) && chatType != ChatType.DIRECT) View.VISIBLE else View.GONE

            val senderNameVisibility = message.flags.showNick && !message.isSameGroup(previousMessage)
            // INVISIBLE instead of GONE keeps the time's space in the layout; direct chats always
            // hide it, and group chats show it only where the nick would start a new group against
            // position - 1.
            timeVisibility = if (chatType == ChatType.DIRECT || !senderNameVisibility) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

            // Date header decision is delegated to messageLinkTracker with the entry at position +
            // 1, null for the last row.
            showDateTop = messageLinkTracker.isLinked(message, nextMessage)

            // Example: separator enabled and selectedMessageId equal to this row's id gives
            // showUnread true; with the separator disabled no row shows it.
            showUnread = showUnreadsSeparator && message.id == selectedMessageId
        }
        holder.bind(message)
        // Called on every bind, not only when RecyclerView attaches the view.
        holder.onViewAttached()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseChatViewHolder {
        // viewType is the value of ChatAdapterMessage.viewType; unknown types get the plain text holder
        return when (viewType) {
            0 -> {
                // Types 0, 3 and 6 use the own-message layout and wire their error click to the
                // action popup; types 4, 7 and the fallback use the other-user layout and get
                // messageIdRelay instead.
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.chat_item_own_message, parent, false)
                // A presenter is requested from the provider for each created holder, not once per
                // adapter.
                val menuPresenter = chatMessageItemContextMenuPresenterProvider.get()
                ChatTextMessageViewHolder2(layout, timeInfoAnimationDirector, menuPresenter,
                    chatMessagesLinksBinder, chatType, antispamManager).apply {
                    setErrorClickListener { view, message ->
                        onActionClickListener(view, message)
                    }
                }
            }
            4 -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.chat_item_other_msg, parent, false)
                val menuPresenter = chatMessageItemContextMenuPresenterProvider.get()
                ChatGarlaVelMessageViewHolder(layout, timeInfoAnimationDirector, chatGarlaVelContentBinder, menuPresenter,
                    chatGarlaVelMediaLoader, messageIdRelay, chatType)
            }
            3 -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.chat_item_own_message, parent, false)
                val menuPresenter = chatMessageItemContextMenuPresenterProvider.get()
                ChatGarlaVelMessageViewHolder2(layout, timeInfoAnimationDirector, chatGarlaVelContentBinder, menuPresenter,
                    chatGarlaVelMediaLoader).apply {
                    setErrorClickListener { view, message ->
                        onActionClickListener(view, message)
                    }
                }
            }
            6 -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.chat_item_own_message, parent, false)
                val menuPresenter = chatMessageItemContextMenuPresenterProvider.get()
                ChatFileMessageViewHolder2(layout, timeInfoAnimationDirector, chatMediaBinder, menuPresenter, chatType,
                    actionRelay, appFeaturesHelper).apply {
                    setErrorClickListener { view, message ->
                        onActionClickListener(view, message)
                    }
                }
            }
            7 -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.chat_item_other_msg, parent, false)
                val menuPresenter = chatMessageItemContextMenuPresenterProvider.get()
                ChatFileMessageViewHolder(layout, timeInfoAnimationDirector, chatMediaBinder, messageIdRelay,
                    menuPresenter, actionRelay, chatType, appFeaturesHelper)
            }
            5 -> {
                // Service rows get no context menu presenter.
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.chat_item_service_message, parent, false)
                ChatServiceMessageViewHolder(layout, timeInfoAnimationDirector, messageIdRelay)
            }
            else -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.chat_item_other_msg, parent, false)
                val menuPresenter = chatMessageItemContextMenuPresenterProvider.get()
                ChatTextMessageViewHolder(layout, timeInfoAnimationDirector, menuPresenter, messageIdRelay,
                    chatMessagesLinksBinder, chatType, antispamManager)
            }
        }
    }

    override fun onViewRecycled(holder: BaseChatViewHolder) {
        super.onViewRecycled(holder)
        // Lets the holder release what bind set up before it is reused for another position.
        holder.unbind()
    }

    /**
     * @return id of removed message or null
     */
    fun removeMessageByRealId(realId: String): String? {
        // Matches only RealMessage entries by realId, which replaceLocalIdWithRealId may have set
        // after sending, and returns the adapter id, which can differ from realId; neighbours are
        // not rebound here.
        val position = messages.indexOfFirst { message -> message is RealMessage && message.realId == realId }
        if (position == -1) return null
        val removed = messages.removeAt(position)
        notifyItemRemoved(position)

        return removed.id
    }

    /** Drops the entry with [messageId] (a deleted or resent message); its neighbours are rebound. */
    fun removeMessage(messageId: String) {
        val position = messages.indexOfFirst { it.id == messageId }
        if (position == -1) return
        messages.removeAt(position)
        notifyItemRemoved(position)
        // Removing a row changes its neighbours' grouping, so the indexes reported by the tracker
        // are rebound with a Unit payload, letting RecyclerView update the existing holders in
        // place.
        messageIndexTracker.changedIndexes(messages).forEach { notifyItemChanged(it, Unit) }
    }

    /** Empties the list before the screen reloads it (a new blocked list) or goes away. */
    fun clear() {
        messages.clear()
        // Full reset of every row; selectedMessageId and userIds are left as they are.
        notifyDataSetChanged()
    }

    /**
     * Replaces the span from the first entry with fromId to the last with toId by newMessages.
     * Example: [a,b,c,d,e] with fromId b, toId d and new [x,y] becomes [a,x,y,e]. A missing fromId
     * drops everything before the span and a missing toId everything after it.
     */
    fun replaceMessages(fromId: String, toId: String, newMessages: List<ChatAdapterMessage>) {
        val oldFromIndex = messages.indexOfFirst { message -> message.id == fromId }
        val oldToIndex = messages.indexOfLast { message -> message.id == toId }

        val after: MutableList<ChatAdapterMessage> = mutableListOf()
        if (oldFromIndex != -1) {
            after.addAll(messages.subList(0, oldFromIndex))
        }

        after.addAll(newMessages)

        if (oldToIndex != -1) {
            after.addAll(messages.subList(oldToIndex + 1, messages.size))
        }

        // The diff must run before messages is cleared, because the callback reads from this same
        // list object as the old list.
        val diffResult = DiffUtil.calculateDiff(MessagesDiffCallback(messages, after))
        messages.clear()
        messages.addAll(after)

        // Dispatched only after messages holds the new content, so callbacks into getItemCount and
        // binding see the updated list.
        diffResult.dispatchUpdatesTo(this)
    }

    fun setMessageFailed(messageId: String) {
        messages.firstOrNull { message -> message.id == messageId }
            ?.apply {
                status = 2
                // No payload here, so the row is fully rebound; indexOf finds the first entry
                // equal to this one.
                notifyItemChanged(messages.indexOf(this))
            }
    }

    fun setLocalMessageFailed(messageId: String) {
        // Same as setMessageFailed but matches RealMessage entries by realId rather than by
        // adapter id.
        messages.firstOrNull { message -> message is RealMessage && message.realId == messageId }
            ?.apply {
                status = 2
                notifyItemChanged(messages.indexOf(this))
            }
    }

    fun setShowUnreadsSeparator(show: Boolean) {
        showUnreadsSeparator = show
    }

    fun setSelectedMessageId(messageId: String?) {
        selectedMessageId = messageId
    }

    override fun getItemCount(): Int = messages.size

    /**
     * This value is the viewType switched on in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = messages[position].viewType

    private fun containsMessage(messageId: String): Boolean {
        return messages.indexOfFirst { it.id == messageId } != -1
    }

    fun prependMessages(newMessages: List<ChatAdapterMessage>) {
        if (newMessages.isEmpty()) return

        val newMessagesFiltered = mutableListOf<ChatAdapterMessage>()
        newMessages.forEach { message ->
            val alreadyExists = message.user?.userId?.let { it in userIds } ?: false
            // A LocalMessage whose id is already listed is skipped, while a RealMessage with an
            // existing id is kept and moved as shown below.
            if (!alreadyExists && (message !is LocalMessage || !containsMessage(message.id))) {
                newMessagesFiltered.add(message)
            }
        }

        // An existing RealMessage with the same id is removed from its old position so the
        // incoming copy, placed at the front, is the only one.
        newMessagesFiltered.forEach { message ->
            if (message is RealMessage) {
                val messageIndex = messages.indexOfFirst { it.id == message.id }
                if (messageIndex != -1) {
                    messages.removeAt(messageIndex)
                    notifyItemRemoved(messageIndex)
                }
            }
        }
        messages.addAll(0, newMessagesFiltered)
        notifyItemRangeInserted(0, newMessagesFiltered.size)

        val updates = messageIndexTracker.changedIndexes(messages)
        // Row 1 reads row 0 as its previous neighbour for time visibility, so in non-direct chats
        // it is rebound after new rows land in front of it.
        if (chatType != ChatType.DIRECT && messages.getOrNull(1) != null) {
            updates.add(1)
        }
        updates.forEach {
            notifyItemChanged(it, Unit)
        }
    }

    fun appendMessages(newMessages: List<ChatAdapterMessage>) {
        if (newMessages.isEmpty()) return

        val newMessagesFiltered = mutableListOf<ChatAdapterMessage>()
        // Unlike prependMessages, only the userIds filter applies; ids already present are not
        // checked, so duplicates can be appended.
        newMessages.forEach { message ->
            val alreadyExists = message.user?.userId?.let { it in userIds } ?: false
            if (!alreadyExists) {
                newMessagesFiltered.add(message)
            }
        }
        val firstInserted = messages.size
        messages.addAll(firstInserted, newMessagesFiltered)

        notifyItemRangeInserted(firstInserted, newMessagesFiltered.size)

        val updates = messageIndexTracker.changedIndexes(messages)
        updates.forEach { notifyItemChanged(it, Unit) }
    }

    fun addMessage(message: ChatAdapterMessage) {
        // messages of users listed in userIds are not added
        if (userIds.any { it == message.user?.userId }) return
        // This is the only method that passes an entry to messageIndexTracker.track.
        messageIndexTracker.track(message)

        messages.add(0, message)
        notifyItemInserted(0)

        val updates = messageIndexTracker.changedIndexes(messages)
        if (chatType != ChatType.DIRECT && messages.getOrNull(1) != null) {
            updates.add(1)
        }
        updates.forEach { notifyItemChanged(it, Unit) }
    }

    /**
     * Finds the entry by its current adapter id and stores realId on it without rebinding, so
     * later realId lookups in removeMessageByRealId and setLocalMessageFailed can reach it.
     */
    fun replaceLocalIdWithRealId(localId: String, realId: String) {
        val messageIndex = messages.indexOfFirst { it.id == localId }
        if (messageIndex != -1) {
            val message = messages[messageIndex]
            if (message is RealMessage) {
                message.realId = realId
            }
        }
    }

    /**
     * Replaces the message with [messageId] by all messages of [updatedMessages]
     */
    fun updateMessage(messageId: String, updatedMessages: List<ChatAdapterMessage>) {
        // Example: [a,b,c] updated at b with [b1,b2] becomes [a,b1,b2,c]; an empty list just
        // removes b, and an unknown id changes nothing.
        val messageIndex = messages.indexOfFirst { it.id == messageId }
        if (messageIndex != -1) {
            messages.removeAt(messageIndex)
            notifyItemRemoved(messageIndex)
            messages.addAll(messageIndex, updatedMessages)
            notifyItemRangeInserted(messageIndex, updatedMessages.size)

            val updates = messageIndexTracker.changedIndexes(messages)
            updates.forEach { notifyItemChanged(it, Unit) }
        }
    }

    fun indexOfMessage(id: String) = messages.indexOfFirst { it.id == id }

    fun setMessageStatus(messageId: String, messageStatus: Int) {
        messages.firstOrNull { it.id == messageId }?.let { message ->
            message.status = messageStatus

            val updates = messageIndexTracker.changedIndexes(messages)
            updates.forEach { notifyItemChanged(it, Unit) }
        }
    }

    /**
     * Rebinds the row whose id is selectedMessageId, if any, so a new unread marker state is
     * drawn; the previously selected row is not touched.
     */
    fun notifyHighlightedChanged() {
        selectedMessageId
            ?.let { messages.indexOfFirst { message -> message.id == it } }
            ?.takeIf { it != -1 }
            ?.let { notifyItemChanged(it) }
    }

    fun setUserIds(updatedList: List<String>) {
        userIds.clear()
        userIds.addAll(updatedList)
    }

    private fun onActionClickListener(view: View, message: ChatAdapterMessage) {
        actionsMenu?.dismiss()
        actionsMenu = PopupMenu(view.context, view).apply {
            menuInflater.inflate(R.menu.chat_message_actions, menu)
            // Try again is hidden unless sending media is enabled, leaving only the delete action.
            menu.findItem(R.id.menuTryAgain).isVisible = isSendingMediaEnabled

            setOnMenuItemClickListener { item ->
                handleMenuItemClick(message, item)
            }

            show()
        }
    }

    /**
     * Returns true only for the two handled items, telling PopupMenu the click was consumed.
     */
    private fun handleMenuItemClick(message: ChatAdapterMessage, item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menuTryAgain -> {
                retryRelay.onNext(message)
                true
            }
            R.id.menuDelete -> {
                ErrorLogger.log("Delete ${message.id}")
                deleteRelay.onNext(message)
                true
            }
            else -> false
        }
    }

    private class MessagesDiffCallback(
        oldList: List<ChatAdapterMessage>,
        newList: List<ChatAdapterMessage>
    ) : ListDiffCallback<ChatAdapterMessage>(oldList, newList) {
        override fun compareItems(
            oldItem: ChatAdapterMessage,
            newItem: ChatAdapterMessage,
            isSameObject: Boolean
        ): Boolean {
            // When isSameObject is true only ids are compared, so an edited message keeps its row;
            // otherwise full equality decides whether the row's content changed and needs
            // rebinding.
            return if (isSameObject) oldItem.id == newItem.id else oldItem == newItem
        }
    }
}
