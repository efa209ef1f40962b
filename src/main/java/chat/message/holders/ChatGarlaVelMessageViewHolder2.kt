/*
 * Shows content that is loaded asynchronously for a message carrying a content id. On bind it
 * shows a loading state, then subscribes to the content loader. The first ContentRef received is
 * delivered on the main thread and bound into the message content view, or a placeholder is shown
 * when that ref has no content. Subscriptions live in a CompositeDisposable that unbind clears, so
 * a pending load cannot write into a holder that has been reused for another message.
 */
package chat.message.holders

import android.view.View
import chat.adapter.ChatAdapterMessage
import chat.adapter.ChatGarlaVelContentBinder
import chat.adapter.ChatMessageContextMenuPresenter
import chat.adapter.GarlaVelMessage
import app.chat.blocked.ContentLoader
import app.chat.blocked.ContentRef
import co.briroto.x.R
import rx.RxUtils
import app.chat.timeinfo.TimeInfoAnimationDirector

internal class ChatGarlaVelMessageViewHolder2 (itemView: View,
                                            chatTimeInfoAnimationDirector: TimeInfoAnimationDirector,
                                            private val chatGarlaVelContentBinder: ChatGarlaVelContentBinder,
                                            chatMessageItemContextMenuPresenter: ChatMessageContextMenuPresenter,
                                            private val chatGarlaVelMediaLoader: ContentLoader
) :
    ChatStatusMessageViewHolder(
        itemView,
        chatMessageItemContextMenuPresenter,
        chatTimeInfoAnimationDirector,
        R.layout.item_chat_garlavel_message
    ) {
    /**
     * Every subscription started by loadGarlaVelContent is added here through RxUtils.addTo.
     */
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
    private fun loadGarlaVelContent(contentId: String) {
        val disposable = chatGarlaVelMediaLoader.observeContent(contentId)
            .take(1L)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { o: ContentRef -> onContentLoaded(o) }
        RxUtils.addTo(disposable, disposables)
    }

    private fun onContentLoaded(contentRef: ContentRef) {
        val view = rootView.findViewById<View>(R.id.rootMessageContent)
        val content = contentRef.content
        // A ref whose content is null gets the placeholder in place of the loading state.
        if (content != null) {
            chatGarlaVelContentBinder.bindContent(content, view)
        } else {
            chatGarlaVelContentBinder.showPlaceholder(view)
        }
    }

    override fun bind(data: ChatAdapterMessage) {
        super.bind(data)
        val message = data as GarlaVelMessage
        val content = message.contentId
        // With a null contentId no loading state is shown and no load starts, so the content view
        // keeps whatever the layout shows.
        if (content != null) {
            val view = rootView.findViewById<View>(R.id.rootMessageContent)
            chatGarlaVelContentBinder.showLoading(view)
            loadGarlaVelContent(content)
        }
    }

    override fun unbind() {
        // clear disposes pending loads but keeps the composite usable for the next bind, unlike
        // dispose.
        disposables.clear()
        super.unbind()
    }

    override fun getTranslationContainer(): View {
        return rootView.findViewById(R.id.viewOwnMsgTranslationContainer)
    }

}
