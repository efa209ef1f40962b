/*
 * Base for message holders that show an author nick and avatar. Bind inflates the subclass's
 * content layout into a stub, fills in the date header, time, unread separator, nick and avatar
 * according to the message flags, and attaches the context menu. Subclasses call super.bind first
 * and then look up their own views inside the inflated content. setTimeInfoProgress slides the
 * time view, and outside direct chats also the avatar, then passes a scaled offset to the parent.
 * unbind detaches the menu and drops every view reference.
 */
package chat.message.holders

import android.graphics.Color
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import co.briroto.x.R
import com.bumptech.glide.Glide
import chat.adapter.ChatAdapterMessage
import chat.adapter.ChatMessageContextMenuPresenter
import chatmessages.ChatTextMessage
import mobi.garlavel.messenger2.ui.chatscreen.adapter.Payload
import app.chat.backend.ChatType
import io.reactivex.rxjava3.subjects.PublishSubject
import app.chat.timeinfo.TimeInfoAnimationDirector
import app.ui.text.ColorStateLists
import app.ui.text.ColorUtils
import app.gif.DateFormats
import views.ViewUtils

abstract class ChatMessageContentViewHolder(
    private val rootView: View,
    private val contextMenuPresenter: ChatMessageContextMenuPresenter,
    timeInfoAnimationDirector: TimeInfoAnimationDirector,
    private val contentLayoutId: Int,
    private val avatarClicksSubject: PublishSubject<String>,
    private val chatType: ChatType
) : ChatTimeInfoViewHolder(rootView, timeInfoAnimationDirector) {

    private val timeViewWidth = rootView.context.resources.getDimension(R.dimen.time_view_width)
    private val translationOffset =
        rootView.context.resources.getDimension(R.dimen.channel_message_translation)

    private var contentStub: ViewStub? = null
    private var dateTopView: TextView? = null
    private var timeView: TextView? = null
    private var nickView: TextView? = null
    private var avatarView: ImageView? = null
    private var unreadSeparator: View? = null
    private var translationContainer: View? = null

    override fun bind(data: ChatAdapterMessage) {
        // A ViewStub is replaced by its layout once it is inflated, so on a later bind this lookup
        // may find nothing, and the safe calls then skip inflation.
        contentStub = rootView.findViewById(R.id.viewStubMessageContent)
        contentStub?.layoutResource = contentLayoutId
        contentStub?.inflate()

        dateTopView = rootView.findViewById(R.id.tvChatMessageDateTop)
        timeView = rootView.findViewById(R.id.tvMessageTime)
        nickView = rootView.findViewById(R.id.tvAuthorNick)
        avatarView = rootView.findViewById(R.id.ivChatUserAvatar)
        unreadSeparator = rootView.findViewById(R.id.viewChatUnreadSeparator)
        translationContainer = rootView.findViewById(R.id.viewOtherMsgTranslationContainer)

        if (data.flags.showDateTop) {
            dateTopView?.isVisible = true
            dateTopView?.text = DateFormats.formatRelative(rootView.resources, data.timestamp)
        } else {
            dateTopView?.isVisible = false
        }

        timeView?.text = DateFormats.formatTime(data.timestamp)
        ViewUtils.setVisible(unreadSeparator, data.flags.showUnread)

        if (data.flags.showNick) {
            bindNick(data)
        } else {
            nickView?.isVisible = false
        }

        // avatarVisibility is a View visibility constant; the avatar is loaded and made clickable
        // only when it is VISIBLE.
        avatarView?.visibility = data.flags.avatarVisibility
        if (data.flags.avatarVisibility == View.VISIBLE) {
            bindAvatar(data)
        }

        (data as? ChatTextMessage)?.text.let {
            // The let runs for every message, not only text ones; for other types it is null, so
            // the payload gets an empty string. messageType is passed as a property reference, so
            // the menu reads the subclass's value at the moment it needs a title, not the value at
            // bind time.
            contextMenuPresenter.titleProvider = this::messageType
            contextMenuPresenter.attach(
                rootView,
                Payload.create(data.id, chatType, it ?: "").putIntoBundle()
            )
        }
    }

    override fun unbind() {
        contextMenuPresenter.detach()
        contentStub = null
        dateTopView = null
        timeView = null
        nickView = null
        avatarView = null
        unreadSeparator = null
        translationContainer = null
    }

    override fun getTranslationContainer(): View? = translationContainer

    override fun setTimeInfoProgress(progress: Float) {
        when (chatType) {
            ChatType.DIRECT -> timeView?.translationX = progress
            else -> {
                avatarView?.translationX = progress
                timeView?.translationX = progress

                // The parent gets the progress rescaled from the time-view width to
                // translationOffset: with progress 30 and width 60 it receives half of
                // translationOffset.
                val offset = translationOffset * (progress / timeViewWidth)
                super.setTimeInfoProgress(offset)
            }
        }
    }

    private fun bindNick(data: ChatAdapterMessage) {
        nickView!!.let { nick ->
            nick.isVisible = true
            nick.text = data.user?.nick.orEmpty()
            // A user color that is missing or fails to parse falls back to white before the
            // pressed-state color list is built.
            val color = ColorUtils.parseColorOrNull(data.user?.garviVo) ?: Color.WHITE
            val pressedColor = ColorStateLists.pressedStateColorLight(color)
            nick.setTextColor(pressedColor)
        }
    }

    private fun bindAvatar(data: ChatAdapterMessage) {
        avatarView?.setOnClickListener {
            avatarClicksSubject.onNext(data.user!!.userId)
        }

        Glide.with(itemView.context)
            .load(data.user?.avatarUrl)
            .placeholder(R.drawable.profile)
            .into(avatarView!!)
    }

    /**
     * Read through the title provider set in bind, so a subclass may change it after bind.
     */
    protected abstract val messageType: String?
}
