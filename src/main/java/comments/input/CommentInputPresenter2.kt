/*
 * Keeps a comment input's enabled state, send-button visibility, focus and soft keyboard in step.
 * After bind stores the view holder, placeholder taps, focus changes and keyboard show/hide events
 * route into shared helpers: showWelcomeAndFocus swaps the placeholder for the real input and
 * focuses it, updateSendButton recomputes the button, and keyboard events mirror into focus. Most
 * methods go through requireViewHolder, so they must run between bind and unbind. Keyboard events
 * arrive only while setKeyboardTracking(true) is in effect, and a focus request saved by
 * markPendingFocus is replayed at that point.
 */
package comments.input

import javax.inject.Inject
import android.view.View
import comments.manager.CommentsManager
import app.deviceid.KeyboardController
import kotlin.properties.Delegates

class CommentInputPresenter2 @Inject constructor(
    private val keyboardController: KeyboardController,
    private val commentsManager: CommentsManager
) {

    private var pendingFocus: Boolean = false

    private var viewHolder: CommentInputHolder? = null

    /**
     * Every assignment, even of the same value, reruns updateSendButton, which needs a bound view
     * holder; assigning before bind or after unbind throws.
     */
    var areCommentsWelcome: Boolean by Delegates.observable(false) { _, _, _ ->
        updateSendButton()
    }

    private val focusListener: View.OnFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        onFocusChanged(view, hasFocus)
    }

    private val keyboardVisibilityListener: KeyboardController.KeyboardVisibilityListener =
        KeyboardController.KeyboardVisibilityListener { shown, orientationChanged, keyboardSizeDif, keyboardSize ->
            onKeyboardVisibilityChanged(shown, orientationChanged, keyboardSizeDif, keyboardSize)
        }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        updateSendButton()
        // The keyboard is requested only when hidden, so focus gained from
        // onKeyboardVisibilityChanged, which runs after the keyboard has appeared, does not ask
        // again.
        if (hasFocus && !keyboardController.isKeyboardShown()) {
            keyboardController.showKeyboard(requireViewHolder().addCommentEditView)
        }
    }

    private fun onWelcomeRequested() {
        showWelcomeAndFocus()
    }

    private fun updateSendButton() {
        val viewHolder: CommentInputHolder = requireViewHolder()
        viewHolder.addCommentEditView.isEnabled = areCommentsWelcome
        // The button shows only when comments are welcome and there is typed text or a comment
        // being edited; for example, an empty field still shows it while editing an existing
        // comment.
        viewHolder.commentSendButton.visibility =
            if (areCommentsWelcome &&
                (!viewHolder.addCommentEditView.text.isNullOrEmpty() ||
                        commentsManager.editedComment != null)
            ) View.VISIBLE else View.GONE
    }

    private fun requireViewHolder(): CommentInputHolder = requireNotNull(this.viewHolder)

    private fun onKeyboardVisibilityChanged(
        shown: Boolean,
        orientationChanged: Boolean,
        keyboardSizeDif: Int,
        keyboardSize: Int
    ) {
        if (shown) {
            focusInput(false)
        } else {
            clearInputFocus(false)
        }
    }

    private fun showPendingFocus() {
        // Cleared before showing, so each markPendingFocus yields at most one replay.
        if (pendingFocus) {
            pendingFocus = false
            showWelcomeAndFocus()
        }
    }

    fun bind(viewHolder: CommentInputHolder) {
        viewHolder.setOnInputClick({ onWelcomeRequested() })
        // The holder is stored before the focus listener is added because clearFocus below can
        // fire that listener, and its updateSendButton call needs the holder.
        this.viewHolder = viewHolder

        viewHolder.addFocusChangeListener(focusListener)
        viewHolder.addCommentEditView.clearFocus()
        clearInputFocus(false)
    }

    fun setWelcomeVisible(isVisible: Boolean) {
        requireViewHolder().fakeInputTextView.visibility = if (!isVisible) View.VISIBLE else View.GONE
        requireViewHolder().commentInputLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
        requireViewHolder().commentInputControlsDivider.visibility =
            if (!isVisible) View.VISIBLE else View.GONE
        // A null mention list counts as zero; 2 mentioned users lets the button follow isVisible,
        // while 3 or more keeps it hidden even when the input is open.
        if ((commentsManager.mentionedUsers?.size ?: 0) < 3) {
            requireViewHolder().mentionButton.visibility = if (isVisible) View.VISIBLE else View.GONE
        } else {
            requireViewHolder().mentionButton.visibility = View.GONE
        }
    }

    fun unbind() {
        requireViewHolder().removeFocusChangeListener(focusListener)
        viewHolder = null
    }

    fun focusInput(shouldShowKeyboard: Boolean) {
        requireViewHolder().addCommentEditView.requestFocus()
        if (shouldShowKeyboard) {
            keyboardController.showKeyboard(requireViewHolder().addCommentEditView)
        }
    }

    fun setKeyboardTracking(isVisible: Boolean) {
        if (isVisible) {
            keyboardController.addKeyboardVisibilityListener(keyboardVisibilityListener)
            showPendingFocus()
        } else {
            keyboardController.removeKeyboardVisibilityListener(keyboardVisibilityListener)
            keyboardController.hideKeyboard(requireViewHolder().addCommentEditView)
        }
    }

    fun setSendEnabled(value: Boolean) {
        requireViewHolder().commentSendButton.isEnabled = value
    }

    fun markPendingFocus() {
        pendingFocus = true
    }

    fun showWelcomeAndFocus() {
        val viewHolder: CommentInputHolder = requireViewHolder()
        // Acts only while the placeholder shows and the field is enabled, so taps after the input
        // is open, or while comments are unwelcome, do nothing.
        if (viewHolder.fakeInputTextView.visibility == View.VISIBLE &&
            viewHolder.addCommentEditView.isEnabled
        ) {
            setWelcomeVisible(true)
            focusInput(true)
        }
    }

    fun clearInputFocus(shouldHideKeyboard: Boolean) {
        if (shouldHideKeyboard) {
            keyboardController.hideKeyboard(requireViewHolder().addCommentEditView)
        }
        requireViewHolder().addCommentEditView.clearFocus()
    }
}
