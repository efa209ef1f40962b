/*
 * Shows a chat message that carries media files by binding only the first file into the inflated
 * content area, on top of the header, time and context-menu binding done by the parent's bind.
 * ChatTextUtils.isMessageOutSupportTimeLimit, called with the chat type and timestamp, gives a
 * flag that is passed to chatMediaBinder. A tap on the content publishes the message to
 * contentClickSubject only when that flag is false. The media type string set here becomes the
 * context menu title through the parent's messageType property.
 */
package chat.message.holders

import android.view.View
import co.briroto.x.R
import chatmessages.ChatFileMessage
import chat.adapter.ChatMediaBinder
import chat.adapter.ChatMessageContextMenuPresenter
import chat.adapter.ChatAdapterMessage
import app.chat.timeinfo.TimeInfoAnimationDirector
import app.experiments2.FeatureSettings
import io.reactivex.rxjava3.subjects.PublishSubject
import app.chat.backend.ChatType
import app.chat.text.ChatTextUtils

class ChatFileMessageViewHolder(
    private val rootView: View,
    timeInfoAnimationDirector: TimeInfoAnimationDirector,
    private val chatMediaBinder: ChatMediaBinder,
    avatarClicksSubject: PublishSubject<String>,
    contextMenuPresenter: ChatMessageContextMenuPresenter,
    private val contentClickSubject: PublishSubject<ChatAdapterMessage>,
    private val chatType: ChatType,
    private val appFeaturesHelper: FeatureSettings
) : ChatMessageContentViewHolder(
    rootView,
    contextMenuPresenter,
    timeInfoAnimationDirector,
    R.layout.item_chat_file_message,
    avatarClicksSubject,
    chatType
) {

    override var messageType: String? = null

    private var contentRoot: View? = null
    private var translationContainer: View? = null

    override fun bind(data: ChatAdapterMessage) {
        // The parent must bind first because it inflates the content layout, so the
        // rootMessageContent lookup below depends on it.
        super.bind(data)

        contentRoot = rootView.findViewById(R.id.rootMessageContent)
        translationContainer = rootView.findViewById(R.id.viewOtherMsgTranslationContainer)

        val dataFileMsg = data as ChatFileMessage

        if (dataFileMsg.mediaFiles.isEmpty()) return

        val isNotInLimit = ChatTextUtils.isMessageOutSupportTimeLimit(
            chatType.value,
            dataFileMsg.timestamp,
            appFeaturesHelper
        )


        val media = dataFileMsg.mediaFiles.first()
        chatMediaBinder.bindMedia(contentRoot!!, media, isNotInLimit)
        contentRoot!!.setOnClickListener { onContentClicked(isNotInLimit, dataFileMsg, it) }
        // Only img, gif and video pass through; any other media type leaves the menu title null.
        messageType = when (media.type) {
            "img" -> "img"
            "gif" -> "gif"
            "video" -> "video"
            else -> null
        }
    }

    override fun unbind() {
        super.unbind()
        contentRoot = null
        translationContainer = null
    }

    override fun getTranslationContainer(): View? = translationContainer

    private fun onContentClicked(
        isNotInLimit: Boolean,
        dataFileMsg: ChatFileMessage,
        v: View
    ) {
        if (!isNotInLimit) {
            contentClickSubject.onNext(dataFileMsg)
        }
    }
}
