/*
 * Binds a file or media chat message into its row and forwards taps on the content to a shared
 * click subject. Each bind looks up the progress bar, content view and translation container from
 * rootView and resets the click flag. It then works out whether the message is expired and binds
 * either its text or its first media file. The tap listener reads the expiry and the click flag
 * before emitting. unbind drops the view references before handing off to the parent.
 */
package chat.message.holders

import android.view.View
import chat.adapter.ChatAdapterMessage
import chat.adapter.ChatMediaBinder
import chat.adapter.ChatMessageContextMenuPresenter
import chat.adapter.RealMessage
import app.chat.backend.ChatType
import app.experiments2.FeatureSettings
import co.briroto.x.R
import views.ViewUtils
import app.chat.timeinfo.TimeInfoAnimationDirector
import app.chat.text.ChatTextUtils
import mobi.garlavel.messenger2.models.ChatMediaFile
import mobi.garlavel.view.progress.DelayedProgressBar
import io.reactivex.rxjava3.subjects.PublishSubject

internal class ChatFileMessageViewHolder2(
    itemView: View,
    chatTimeInfoAnimationDirector: TimeInfoAnimationDirector,
    chatMediaBinder: ChatMediaBinder,
    chatMessageItemContextMenuPresenter: ChatMessageContextMenuPresenter,
    chatType: ChatType,
    contentClickSubject: PublishSubject<ChatAdapterMessage>,
    appFeaturesHelper: FeatureSettings
) :
    ChatStatusMessageViewHolder(
        itemView,
        chatMessageItemContextMenuPresenter,
        chatTimeInfoAnimationDirector,
        R.layout.item_chat_file_message
    ) {
    private val contentClickSubject: PublishSubject<ChatAdapterMessage>
    private val chatType: ChatType
    private val mediaBinder: ChatMediaBinder
    private val appFeaturesHelper: FeatureSettings
    /**
     * These view references are filled on each bind and nulled in unbind, so they are null outside
     * a bind.
     */
    private var progressBar: DelayedProgressBar? = null
    private var contentView: View? = null
    private var translationContainerView: View? = null
    /**
     * Only bindTextMessage changes this, from bindText's result, so a media-only message stays
     * clickable unless it is expired.
     */
    private var clickEnabled = true

    init {
        this.mediaBinder = chatMediaBinder
        this.chatType = chatType
        this.contentClickSubject = contentClickSubject
        this.appFeaturesHelper = appFeaturesHelper
    }

    override fun bind(data: ChatAdapterMessage) {
        super.bind(data)
        progressBar = rootView.findViewById(R.id.pbUploadProgress)
        contentView = rootView.findViewById(R.id.rootMessageContent)
        translationContainerView = rootView.findViewById(R.id.viewOwnMsgTranslationContainer)
        // The holder is reused, so without this reset a false value left by an earlier text
        // message would block clicks on this one.
        clickEnabled = true
        val message = data as RealMessage
        // The upload progress bar is visible only for type 3 and hidden for every other type.
        ViewUtils.setVisible(message.type == 3, progressBar)
        var isExpired = false
        // Only types 0 and 1 are checked against the support time limit; every other type is
        // treated as not expired.
        if (message.type == 0 || message.type == 1) {
            isExpired = ChatTextUtils.isMessageOutSupportTimeLimit(
                chatType.value,
                message.timestamp,
                appFeaturesHelper
            )
        }
        val messageText = message.text
        // Null or empty text falls through to the media branch; with no media files either,
        // nothing is bound but the tap listener is still set.
        val hasText = messageText != null && messageText.isNotEmpty()
        if (hasText) {
            bindTextMessage(rootView, message, isExpired)
        } else if (!message.mediaFiles.isEmpty()) {
            // Only the first media file is bound; any further files are ignored.
            bindMediaFile(rootView, message.mediaFiles.first(), isExpired)
        }
        // The lambda captures this bind's isExpired and message, and setting it again on each bind
        // replaces the previous message's listener.
        contentView!!.setOnClickListener { v: View? ->
            onContentClick(
                isExpired,
                message,
                v
            )
        }
    }

    override fun unbind() {
        progressBar = null
        contentView = null
        translationContainerView = null
        super.unbind()
    }

    override fun getTranslationContainer(): View? {
        return translationContainerView
    }

    private fun onContentClick(isExpired: Boolean, message: RealMessage, view: View?) {
        if (isExpired) return
        if (clickEnabled) {
            contentClickSubject.onNext(message)
        }
    }

    private fun bindMediaFile(view: View, chatFile: ChatMediaFile, isExpired: Boolean) {
        // Binds into contentView rather than the view argument, so this relies on bind having
        // looked up contentView first.
        mediaBinder.bindMedia(contentView!!, chatFile, isExpired)
    }

    /**
     * Binds the message text and stores whether content clicks are enabled.
     */
    private fun bindTextMessage(view: View?, message: RealMessage, isExpired: Boolean) {
        clickEnabled = mediaBinder.bindText(view, message.text, message.links, message.mentions, isExpired)
    }
}
