/*
 * Shows a flat list of section headers, suggested chats and suggested users in a RecyclerView,
 * with a check indicator on the chat and user rows. The adapter owns the item list, which setItems
 * replaces. getItemViewType maps each ChatSelectionItem subtype to a view type, and
 * onCreateViewHolder picks the holder for that type. onBindViewHolder asks
 * chatUsersActionsProvider whether the item is selected before binding. The chat and user holders
 * subscribe to throttled clicks on bind, dispose that subscription on rebind and in
 * onViewRecycled, and send clicks back to the provider through dispatchSelection.
 */
package app.chat.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemedResources
import app.view.ext.inflate
import app.rxutil.safeDispose
import co.briroto.x.R
import com.bumptech.glide.Glide
import views.ViewUtils
import app.chat.text.ChatTextUtils
import mobi.garlavel.messenger2.ui.sharing.ChatSelectionItem
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.disposables.Disposable
import app.ui.text.ColorStateLists
import app.ui.text.ColorUtils
import app.chat.backend.ChatType
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class ChatUsersAdapter(
    context: Context,
    private val chatUsersActionsProvider: ChatUsersActionsProvider
) : RecyclerView.Adapter<ChatUsersAdapter.BaseHolder>() {

    private val items = ArrayList<ChatSelectionItem>()
    /**
     * The two drawables are loaded once per adapter and shared by every holder's check indicator:
     * borderDrawable for unselected rows and checkDrawable for selected ones.
     */
    private val borderDrawable = ThemedResources.getDrawable(context, R.drawable.white_40_round_border)
    private val checkDrawable = ThemedResources.getDrawable(context, R.drawable.ic_check_blue)

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = items[position]
        // Selection state is not stored in the item but read from the provider on each bind, so a
        // row shows a change only after it is bound again, for example through updateItem.
        holder.bind(item, chatUsersActionsProvider.isSelected(item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // TYPE_USER and TYPE_SUGGESTED_CHAT_USER inflate the same row layout and differ only in
        // their holder; any other type, which here is TYPE_SECTION, gets the separator layout.
        return when (viewType) {
            TYPE_USER -> {
                val view = parent.inflate(R.layout.item_chat_selectable_user)
                SelectableUserHolder(view)
            }
            TYPE_SUGGESTED_CHAT_USER -> {
                val view = parent.inflate(R.layout.item_chat_selectable_user)
                ChatUserHolder(view)
            }
            else -> {
                val view = parent.inflate(R.layout.messenger_separator_item)
                SuggestionHolder(view)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: BaseHolder) {
        // Disposing the click subscription here stops a recycled view from reporting clicks for
        // the item it showed before.
        holder.unbind()
        super.onViewRecycled(holder)
    }

    /**
     * Replaces the whole list and redraws every row, with no diffing.
     */
    fun setItems(newData: List<ChatSelectionItem>) {
        items.clear()
        items.addAll(newData)
        this.notifyDataSetChanged()
    }

    fun updateItem(item: ChatSelectionItem) {
        // indexOf depends on ChatSelectionItem equality; an item that is not in the list is
        // ignored and no row is refreshed.
        val index = items.indexOf(item)
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    override fun getItemCount() = items.size
    /**
     * The when covers the three subtypes, so each position maps to one type: SuggestedChat gives
     * TYPE_USER and SuggestedUser gives TYPE_SUGGESTED_CHAT_USER.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is ChatSelectionItem.Section -> TYPE_SECTION
        is ChatSelectionItem.SuggestedChat -> TYPE_USER
        is ChatSelectionItem.SuggestedUser -> TYPE_SUGGESTED_CHAT_USER
    }


    /**
     * Inner, so the holders can reach the adapter's shared drawables and dispatchSelection.
     */
    inner abstract class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        abstract fun bind(item: ChatSelectionItem, isSelected: Boolean)

        abstract fun unbind()
    }

    inner class SelectableUserHolder(itemView: View) : BaseHolder(itemView) {
        private val nickView: TextView = itemView.findViewById(R.id.tvNick)

        private val avatarView: ImageView = itemView.findViewById(R.id.ivAvatar)
        private val checkView: ImageView = itemView.findViewById(R.id.ivCheckIndicator)
        private var clickDisposable: Disposable? = null

        override fun bind(item: ChatSelectionItem, isSelected: Boolean) {
            // asSuggestedChat is safe to call here because getItemViewType sends only
            // SuggestedChat items to this holder.
            val chatItem = item.asSuggestedChat().chat
            nickView.text = chatItem.title
            val cover = chatItem.cover
            // With a cover, Glide loads it and shows the chat-type placeholder while loading;
            // without a cover, the placeholder is set directly.
            cover?.let {
                Glide.with(itemView.context)
                    .load(it)
                    .placeholder(ChatTextUtils.chatPlaceholder(ChatType.fromValue(chatItem.type)))
                    .into(avatarView)
            } ?: kotlin.run {
                avatarView.setImageResource(ChatTextUtils.chatPlaceholder(ChatType.fromValue(chatItem.type)))
            }

            // notifyItemChanged can bind the same holder again without recycling it, so the old
            // subscription is disposed first; otherwise one tap would fire once for each earlier
            // bind. throttleFirst then lets the first click through and drops any others within
            // 300 ms.
            clickDisposable.safeDispose()
            clickDisposable = itemView.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { dispatchSelection(isSelected, this@ChatUsersAdapter, item, it) }
            // Sets the indicator from the isSelected value passed in at bind time.
            updateCheckIndicator(isSelected)
        }

        override fun unbind() {
            clickDisposable.safeDispose()
        }

        private fun updateCheckIndicator(checked: Boolean) {
            checkView.setImageDrawable(if (checked) checkDrawable else borderDrawable)
        }
    }

    /**
     * isSelected is the value captured when the row was bound, not read again at click time; true
     * calls onSelected and false calls onDeselected.
     */
    private fun dispatchSelection(
        isSelected: Boolean,
        adapter: ChatUsersAdapter,
        item: ChatSelectionItem,
        unit: Unit
    ) {
        if (isSelected){
            adapter.chatUsersActionsProvider.onSelected(item)

        } else {
            adapter.chatUsersActionsProvider.onDeselected(item)
        }
    }

    inner class SuggestionHolder(itemView: View) : BaseHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tvTitle)

        override fun bind(suggestionItem: ChatSelectionItem, isSelected: Boolean) {
            // Section rows have no click subscription, so unbind has nothing to release.
            titleView.text = suggestionItem.asSection().title
        }

        override fun unbind() {
        }
    }

    inner class ChatUserHolder(itemView: View) : BaseHolder(itemView) {

        private val nickView: TextView = itemView.findViewById(R.id.tvNick)
        private val verifiedView: ImageView = itemView.findViewById(R.id.ivVerifiedUser)
        private val avatarView: ImageView = itemView.findViewById(R.id.ivAvatar)
        private val checkView: ImageView = itemView.findViewById(R.id.ivCheckIndicator)
        private var clickDisposable: Disposable? = null

        override fun bind(item: ChatSelectionItem, isSelected: Boolean) {
            // Reached only for SuggestedUser items, as set by getItemViewType.
            val chatUser = item.asSuggestedUser().chatUser
            nickView.text = chatUser.nick
            // The nick colour falls back to white when garviVo is null or cannot be parsed.
            nickView.setTextColor(ColorStateLists.pressedStateColorStrong(ColorUtils.parseColorOrNull(chatUser.garviVo) ?: Color.WHITE))
            ViewUtils.setVerifiedVisible(verifiedView, chatUser.isVerified)
            // Unlike the chat holder, the avatar always goes through Glide, with the generic
            // profile drawable as its placeholder.
            Glide.with(itemView.context)
                .load(chatUser.avatarUrl)
                .placeholder(R.drawable.profile).into(avatarView)

            // The same click wiring as SelectableUserHolder, disposed first for the same rebind
            // reason.
            clickDisposable.safeDispose()
            clickDisposable = itemView.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { dispatchSelection(isSelected, this@ChatUsersAdapter, item, it) }
            updateCheckIndicator(isSelected)
        }

        override fun unbind() {
            clickDisposable.safeDispose()
        }

        private fun updateCheckIndicator(checked: Boolean) {
            checkView.setImageDrawable(if (checked) checkDrawable else borderDrawable)
        }
    }

    companion object {
        /**
         * TYPE_SECTION is public while the other two are private; RecyclerView only needs the
         * three values to be distinct.
         */
        const val TYPE_SECTION = 3
        private const val TYPE_USER = 1
        private const val TYPE_SUGGESTED_CHAT_USER = 2
    }
}
