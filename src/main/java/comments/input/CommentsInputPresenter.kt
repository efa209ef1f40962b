/*
 * Drives a comment input. It keeps the send button's tint and visibility, and the placeholder
 * text, in step with the text held by the comments manager. It also turns a send click or an IME
 * send action into a new comment, a reply or an edit. bind must run before any UI update, because
 * updates go through requireViewHolder, which throws on a null holder. bind subscribes with
 * observeForever, so unbind is needed to remove that subscription. setSender must be called before
 * a submit reaches dispatch. A submit checks that the fragment is active and the user is logged
 * in, then trims the text and adjusts mention positions for the leading whitespace it removed.
 */
package comments.input

import javax.inject.Inject
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import auth.FeatureClickHandler
import auth.AuthSessionManager
import app.deviceid.KeyboardController
import app.errorreport.ErrorTracker
import co.`milavia`.bricks.extras.fragment.BaseFragment
import co.briroto.x.R
import comments.content.UserSpan
import comments.formatting.CommentTextFormatter
import comments.manager.CommentsManager
import mobi.garlavel.comments.models.CommentContent
import mobi.garlavel.rest.content.Comment
import resources.ResourceProvider

/**
 * Presenter for comments' input.
 * Does all the job connected to sending and manipulating text.
 * UI-related methods are handled by [CommentInputHolder].
 */
class CommentsInputPresenter @Inject constructor(
    private val fragment: Fragment,
    private val commentsManager: CommentsManager,
    private val keyboardController: KeyboardController,
    private val authScreenManager: FeatureClickHandler,
    private val authSessionManager: AuthSessionManager,
    private val resourcesProvider: ResourceProvider,
    private val commentFormattingConverter: CommentTextFormatter
) {

    /**
     * Kept as a field so the same instance passed to observeForever in bind can be removed in
     * unbind.
     */
    private val observer: Observer<Any> = Observer {
        onCommentsChanged(it)
    }

    /**
     * These values are lazy, so the resources are read only on first use, during the first hint or
     * icon update.
     */
    private val placeholderText: String by lazy { resolvePlaceholder() }
    private val accentColor: Int by lazy { resolveAccentColor() }
    private val disabledColor: Int by lazy { resolveDisabledColor() }

    private var sender: CommentSender? = null
    private var viewHolder: CommentInputHolder? = null

    /**
     * When true, the send button stays visible with the disabled tint even while the text is empty
     * (see updateSendIcon).
     */
    private var fullMode = false

    /**
     * Sets whether this is the main comments input or a sub-input.
     *
     * @param isFullMode boolean param, which says if the comments input is the main one
     */
    fun setFullMode(isFullMode: Boolean) {
        // The button is refreshed at once, so a view holder must already be bound.
        fullMode = isFullMode
        updateSendIcon(commentsManager.getText())
    }

    /**
     * Binds the view holder's callbacks and subscribes to update event.
     */
    fun bind(commentsInputViewHolder: CommentInputHolder) {
        viewHolder = commentsInputViewHolder
        viewHolder?.setOnCommentSendClick(::sendComment)
        viewHolder?.setOnEditorAction(this::onEditorAction)
        viewHolder?.onTextChanged = ::onTextChanged

        // observeForever ignores lifecycles, so the observer stays registered until unbind removes
        // it.
        commentsManager.getUpdates().observeForever(observer)
    }

    /**
     * Unsubscribes from update event and releases the sender and the view holder.
     */
    fun unbind() {
        commentsManager.getUpdates().removeObserver(observer)
        sender = null
        viewHolder = null
    }

    fun setSender(handler: CommentSender) {
        sender = handler
    }

    /**
     * Shows the placeholder when the text is null or empty; otherwise it shows the typed text in
     * the fake input view.
     */
    private fun updateHint(text: CharSequence?) {
        requireViewHolder().fakeInputTextView.text =
            if (text.isNullOrEmpty()) placeholderText else text
    }

    /**
     * Branch order matters. An attachment shows the accent button even with empty text. Otherwise,
     * full mode with empty text shows the disabled tint, and non-empty text shows the accent. A
     * sub-input with empty text hides the button. Example: fullMode false, text "", no attachment
     * gives GONE.
     */
    private fun updateSendIcon(text: CharSequence?) {
        with(requireViewHolder().commentSendButton) {
            when {
                commentsManager.getAttachedContent() != null -> {
                    setColorFilter(accentColor)
                    visibility = View.VISIBLE
                }
                fullMode && TextUtils.isEmpty(text) -> {
                    setColorFilter(disabledColor)
                    visibility = View.VISIBLE
                }
                !text.isNullOrEmpty() -> {
                    setColorFilter(accentColor)
                    visibility = View.VISIBLE
                }
                else -> {
                    setColorFilter(accentColor)
                    visibility = View.GONE
                }
            }
        }
    }

    private fun sendComment(view: View) {
        submitComment(view)
    }

    private fun onEditorAction(view: TextView, actionId: Int): Boolean {
        // Only the send action is consumed; returning false leaves other IME actions to their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            submitComment(view)
            return true
        }
        return false
    }

    private fun onTextChanged(charSequence: CharSequence?) {
        updateSendIcon(charSequence)
        updateHint(charSequence)
    }

    /**
     * The emitted value is ignored; the current text is re-read from the manager instead.
     */
    private fun onCommentsChanged(any: Any) {
        updateSendIcon(commentsManager.getText())
    }

    private fun resolveAccentColor(): Int {
        return resourcesProvider.getColor(R.color.action_accent_secondary_normal)
    }

    private fun resolvePlaceholder(): String {
        return resourcesProvider.getString(R.string.comments_comment_create_placeholder)
    }

    private fun resolveDisabledColor(): Int {
        return resourcesProvider.getColor(R.color.disabled_foreground)
    }

    /**
     * Returns null when the spans are null or empty; otherwise it returns one entry per span,
     * joined by ";".
     */
    private fun buildUserMentions(offset: Int): String? {
        return commentsManager.getUserSpans()
            ?.takeIf { it.isNotEmpty() }
            ?.joinToString(";") {
                formatMention(offset, it)
            }
    }

    /**
     * Produces "id:start:end" with an inclusive end (end - 1), and both positions are shifted left
     * by offset so they index the trimmed text. Example: a span 5..9 with offset 2 gives "id:3:6".
     */
    private fun formatMention(offset: Int, userSpan: UserSpan): String {
        return "${userSpan.user.id}:${userSpan.start - offset}:${userSpan.end - 1 - offset}"
    }

    private fun requireViewHolder(): CommentInputHolder =
        requireNotNull(viewHolder)

    /**
     * Editing takes precedence over replying. A new comment is sent only when neither an editing
     * comment nor a reply comment is set.
     */
    private fun dispatchComment(text: String, formattingData: String?, attachmentId: String?, userMentions: String?) {
        val replyCommentContent = commentsManager.getEditingComment()
        if (replyCommentContent != null) {
            sender!!.editComment(replyCommentContent, text, formattingData, attachmentId, userMentions)
        } else {
            val commentToReply = commentsManager.getReplyComment()
            if (commentToReply != null) {
                sender!!.replyToComment(commentToReply, text, formattingData, attachmentId, userMentions)
            } else {
                sender!!.sendNewComment(text, formattingData, attachmentId, userMentions)
            }
        }
    }

    private fun submitComment(view: View) {
        // Requires the fragment to be a BaseFragment; submits are ignored while it is not active.
        val baseFragment = fragment as BaseFragment
        if (!baseFragment.isActive) {
            return
        }

        // The keyboard is hidden before the login check, so it closes even when the auth screen is
        // launched instead.
        keyboardController.hideKeyboard(view)
        if (!authSessionManager.isLoggedIn()) {
            authScreenManager.launchAuth(
                fragment.requireActivity(),
                "add_comment"
            )
            return
        }

        // Null text is treated as empty.
        val inputText: CharSequence = commentsManager.getText() ?: ""
        // number of leading whitespace characters removed by trimming
        val offset = inputText.length - inputText.trimStart().length

        val attachedEntity: CommentContent? = commentsManager.getAttachedContent()
        // Both ends are trimmed, but only the leading whitespace shifts mention positions, so only
        // that is counted in offset.
        val modifiedInput = inputText.trim()
        // Empty text is allowed when something is attached; otherwise an error message is shown
        // and nothing is sent.
        if (TextUtils.isEmpty(modifiedInput) && attachedEntity == null) {
            ErrorTracker.getRestLogger().showMessage(fragment.requireView(), R.string.comments_wrong_text_error_android, 0)
            return
        }

        // The formatting JSON is built from the untrimmed input, while the text and mention
        // positions refer to the trimmed text.
        dispatchComment(
            modifiedInput.toString(),
            commentFormattingConverter.toJson(inputText),
            attachedEntity?.id,
            buildUserMentions(offset)
        )
    }

    /**
     * Adapter for sending new comments
     */
    interface CommentSender {
        /**
         * Callback called when a new comment is being sent from [CommentsInputPresenter]
         */
        fun sendNewComment(text: String?, formattingRanges: String?, attachmentId: String?, userMentions: String?)

        /**
         * Callback called when a reply to comment is being sent from [CommentsInputPresenter]
         */
        fun replyToComment(commentToReply: Comment, text: String?, formattingRanges: String?, attachmentId: String?, userMentions: String?)

        /**
         * Callback called when a comment is being edited from [CommentsInputPresenter]
         */
        fun editComment(comment: Comment, text: String?, formattingRanges: String?, attachmentId: String?, userMentions: String?)
    }
}
