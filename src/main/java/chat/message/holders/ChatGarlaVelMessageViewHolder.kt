/*
 * Shows a message that refers to content by id. Bind shows a loading state, then asks mediaLoader
 * for the content and, on the main thread, binds either the content or a placeholder into the
 * content area. The type string is unknown until that load finishes, so messageType stays null
 * until then, and the context menu reads it lazily. Subscriptions are held in a
 * CompositeDisposable that unbind clears before it drops the view references.
 */
package chat.message.holders

import android.view.View
import co.briroto.x.R
import chat.adapter.ChatGarlaVelContentBinder
import chat.adapter.ChatMessageContextMenuPresenter
import chat.adapter.ChatAdapterMessage
import chat.adapter.GarlaVelMessage
import app.chat.timeinfo.TimeInfoAnimationDirector
import mobi.garlavel.rest.content.GarlaVel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.chat.blocked.ContentLoader
import app.chat.blocked.ContentRef
import app.chat.backend.ChatType
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.kotlin.addTo

class ChatGarlaVelMessageViewHolder(
    private val rootView: View,
    timeInfoAnimationDirector: TimeInfoAnimationDirector,
    private val contentBinder: ChatGarlaVelContentBinder,
    contextMenuPresenter: ChatMessageContextMenuPresenter,
    private val mediaLoader: ContentLoader,
    avatarClicksSubject: PublishSubject<String>,
    chatType: ChatType
) : ChatMessageContentViewHolder(
    rootView, contextMenuPresenter, timeInfoAnimationDirector, R.layout.item_chat_garlavel_message, avatarClicksSubject, chatType
) {

    override var messageType: String? = null
    private var contentRoot: View? = null

    private val disposables = CompositeDisposable()

    private var translationContainer: View? = null

    override fun bind(data: ChatAdapterMessage) {
        // Reset before binding, so a recycled holder does not report the previous message's type
        // while this one loads.
        messageType = null
        super.bind(data)

        contentRoot = rootView.findViewById(R.id.rootMessageContent)
        translationContainer = rootView.findViewById(R.id.viewOtherMsgTranslationContainer)

        val dataFileMsg = data as GarlaVelMessage

        // Without an id nothing is loaded and no loading state is shown.
        if (dataFileMsg.contentId == null) return

        contentBinder.showLoading(contentRoot!!)
        loadContent(dataFileMsg.contentId)
    }

    override fun unbind() {
        // Cleared first, so a pending load cannot reach onContentLoaded after contentRoot is set
        // to null; clear, unlike dispose, leaves the composite usable for the next bind.
        disposables.clear()
        contentRoot = null
        translationContainer = null
        super.unbind()
    }

    override fun getTranslationContainer(): View? = translationContainer

    private fun loadContent(contentId: String?) {
        // Only the first emission is used, and it is delivered on the main thread because the
        // callback touches views.
        val disposable = mediaLoader.observeContent(contentId ?: return)
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result: ContentRef -> onContentLoaded(result) }

        disposable.addTo(disposables)

    }

    private fun onContentLoaded(result: ContentRef) {
        messageType = typeOf(result.content)
        if (result.content != null) {
            contentBinder.bindContent(result.content!!, contentRoot!!)
        } else {
            contentBinder.showPlaceholder(contentRoot!!)
        }
    }

    private fun typeOf(content: GarlaVel?): String? {
        return when {
            content == null -> null
            // Video is checked before gif, so content flagged as both counts as video; any other
            // non-null content counts as an image.
            content.isVideoContent -> "video"
            content.isGifContent -> "gif"
            else -> "img"
        }
    }
}
