/*
 * Wires the comment input row's views to replaceable callbacks, so the owner reacts to clicks,
 * typing, focus and editor actions without touching the views directly. Each click listener is
 * attached once in init and forwards to a private dispatch method, which calls whatever callback
 * is stored at click time, so a callback can be swapped or cleared at any point after
 * construction. Focus changes on the edit field fan out to every registered focus listener. Text
 * changes and editor actions go to single callbacks. unbind detaches the edit field's focus,
 * editor-action and text listeners and the add-attachment click listener before handing off to the
 * base class.
 */
package comments.input

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArraySet
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R.id as ViewIds
import mobi.garlavel.view.EmojiconEditTextEx
import ui.view.base.ViewHolderBase

class CommentInputHolder(view: View) : ViewHolderBase(view) {

    /**
     * Kept as a set, so adding the same listener twice leaves one entry and a single notification
     * per focus change.
     */
    private val focusChangeListeners = ArraySet<View.OnFocusChangeListener>()
    /**
     * A View holds a single OnFocusChangeListener, so this one is installed on the edit field and
     * relays each change to all entries in focusChangeListeners. It must be declared above init,
     * because property initializers and init blocks run in the order they are written.
     */
    private val focusListener = View.OnFocusChangeListener { view, gainFocus -> dispatchFocusChange(view, gainFocus) }
    val addAttachmentButton: View by lazyView(ViewIds.addAttachmentButton)
    private val closeEditComment: View by lazyView(ViewIds.closeEditComment)
    private val closeReplyComment: View by lazyView(ViewIds.closeReplyComment)
    val mentionButton: ImageView by lazyView(ViewIds.mentionButton)
    val textFormatButton: ImageView by lazyView(ViewIds.textFormatButton)
    val fakeAttachmentLayout: ViewGroup by lazyView(ViewIds.fakeAttachmentLayout)
    val addCommentEditView: EmojiconEditTextEx by lazyView(ViewIds.addCommentEditView)
    val commentSendButton: ImageView by lazyView(ViewIds.commentSendButton)
    val attachment: ImageView by lazyView(ViewIds.attachment)
    val fakeAttachment: ImageView by lazyView(ViewIds.fakeAttachment)
    val removeAttachmentButton: ImageView by lazyView(ViewIds.removeAttachmentButton)
    val editCommentText: TextView by lazyView(ViewIds.editCommentText)
    val fakeInputTextView: TextView by lazyView(ViewIds.fakeInputTextView)
    val commentInputLayout: ViewGroup by lazyView(ViewIds.commentInputLayout)
    val commentInputControlsDivider: View by lazyView(ViewIds.commentInputControlsDivider)
    val textFormattingButtons: ViewGroup by lazyView(ViewIds.textFormattingButtons)
    val leftGradientDivider: View by lazyView(ViewIds.leftGradientDivider)
    val rightGradientDivider: View by lazyView(ViewIds.rightGradientDivider)
    val mainButtonsPanelLayout: ViewGroup by lazyView(ViewIds.mainButtonsPanelLayout)
    val textFormattingBackButton: ImageView by lazyView(ViewIds.textFormattingBackButton)
    val boldButton: ImageView by lazyView(ViewIds.boldButton)
    val italicButton: ImageView by lazyView(ViewIds.italicButton)
    val strikethroughButton: ImageView by lazyView(ViewIds.strikethroughButton)
    val underlineButton: ImageView by lazyView(ViewIds.underlineButton)
    val quoteButton: ImageView by lazyView(ViewIds.quoteButton)
    val spoilerButton: ImageView by lazyView(ViewIds.spoilerButton)
    val replyContainer: ViewGroup by lazyView(ViewIds.replyContainer)
    val replyCommentText: TextView by lazyView(ViewIds.replyCommentText)
    val editContainer: ViewGroup by lazyView(ViewIds.editContainer)
    val mentionView: RecyclerView by lazyView(ViewIds.mentionView)
    val mentionContainer: FrameLayout by lazyView(ViewIds.mentionContainer)
    val hintText: TextView by lazyView(ViewIds.hintText)
    val clMentionsRoot: View by lazyView(ViewIds.clMentionsRoot)

    fun addFocusChangeListener(onFocusChangeListener: View.OnFocusChangeListener) {
        focusChangeListeners.add(onFocusChangeListener)
    }

    fun removeFocusChangeListener(onFocusChangeListener: View.OnFocusChangeListener) {
        focusChangeListeners.remove(onFocusChangeListener)
    }

    /**
     * Declared above init for the same reason as focusListener: if it moved below, init would
     * register a watcher that has not been created yet.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit
        override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) = Unit
        // text is the field's full current content, not just the changed range. For example,
        // typing "c" after "ab" passes "abc". The value is read from onTextChanged at each
        // keystroke, so assigning it later still takes effect.
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            onTextChanged?.invoke(text)
        }
    }

    init {
        addCommentEditView.apply {
            onFocusChangeListener = focusListener
            addTextChangedListener(textWatcher)

            // The KeyEvent is dropped here, and only the view and action id reach the owner's
            // callback.
            setOnEditorActionListener { v, actionId, event ->
                dispatchEditorAction(v, actionId, event)
            }
        }

        addAttachmentButton.setOnClickListener { dispatchAddAttachmentClick(it) }
        removeAttachmentButton.setOnClickListener { dispatchRemoveAttachmentClick(it) }
        fakeAttachmentLayout.setOnClickListener { dispatchAttachmentAreaClick(it) }
        mentionButton.setOnClickListener { dispatchMentionClick(it) }
        boldButton.setOnClickListener { dispatchBoldClick(it) }
        italicButton.setOnClickListener { dispatchItalicClick(it) }
        strikethroughButton.setOnClickListener { dispatchStrikethroughClick(it) }
        underlineButton.setOnClickListener { dispatchUnderlineClick(it) }
        quoteButton.setOnClickListener { dispatchQuoteClick(it) }
        spoilerButton.setOnClickListener { dispatchSpoilerClick(it) }
        closeEditComment.setOnClickListener { dispatchCloseEditClick(it) }
        commentSendButton.setOnClickListener { dispatchCommentSendClick(it) }
        closeReplyComment.setOnClickListener { dispatchCloseReplyClick(it) }
        fakeInputTextView.setOnClickListener { dispatchInputClick(it) }
        textFormattingBackButton.setOnClickListener { dispatchTextFormatBackClick(it) }
        textFormatButton.setOnClickListener { dispatchTextFormatRequest(it) }
    }

    /**
     * Reads onInputClick when called rather than capturing it. A reference handed out earlier
     * therefore runs whichever input-click callback is set at the moment it is invoked, or does
     * nothing if none is set.
     */
    fun runOnInputClick() {
        onInputClick?.invoke()
    }

    /**
     * Clears the edit field's listeners and removes textWatcher before super.unbind. The watcher
     * is removed by the same instance that init added, which is why it is stored in a field.
     */
    override fun unbind() {
        addCommentEditView.setOnFocusChangeListener(null)
        addCommentEditView.setOnEditorActionListener(null)
        addCommentEditView.removeTextChangedListener(textWatcher)

        addAttachmentButton.setOnClickListener(null)

        super.unbind()
    }

    /**
     * Calls the listeners in the set's iteration order. If the set is empty, the focus change is
     * simply ignored.
     */
    private fun dispatchFocusChange(view: View, gainFocus: Boolean) {
        for (listener in focusChangeListeners) {
            listener.onFocusChange(view, gainFocus)
        }
    }

    /**
     * These callback fields are initialized after init has run. They start as null until a setter
     * assigns them, and any value written to them inside init would be reset to null.
     */
    private var onAddAttachmentClick: (() -> Unit)? = null

    fun setOnAddAttachmentClick(listener: (() -> Unit)?) {
        onAddAttachmentClick = listener
    }

    private fun dispatchAddAttachmentClick(view: View) {
        onAddAttachmentClick?.invoke()
    }

    private var onMentionClick: (() -> Unit)? = null
    fun setOnMentionClick(listener: (() -> Unit)?) {
        onMentionClick = listener
    }

    private var onBoldClick: (() -> Unit)? = null
    fun setOnBoldClick(listener: (() -> Unit)?) {
        onBoldClick = listener
    }

    private var onItalicClick: (() -> Unit)? = null
    fun setOnItalicClick(listener: (() -> Unit)?) {
        onItalicClick = listener
    }

    private var onStrikethroughClick: (() -> Unit)? = null
    fun setOnStrikethroughClick(listener: (() -> Unit)?) {
        onStrikethroughClick = listener
    }

    private var onUnderlineClick: (() -> Unit)? = null
    fun setOnUnderlineClick(listener: (() -> Unit)?) {
        onUnderlineClick = listener
    }

    private var onQuoteClick: (() -> Unit)? = null
    fun setOnQuoteClick(listener: (() -> Unit)?) {
        onQuoteClick = listener
    }

    private var onSpoilerClick: (() -> Unit)? = null
    fun setOnSpoilerClick(listener: (() -> Unit)?) {
        onSpoilerClick = listener
    }

    /**
     * Unlike most callbacks here, this one and onCommentSendClick receive the clicked View.
     */
    private var onCloseEditClick: ((View) -> Unit)? = null
    fun setOnCloseEditClick(listener: ((View) -> Unit)?) {
        onCloseEditClick = listener
    }

    private var onCommentSendClick: ((View) -> Unit)? = null
    fun setOnCommentSendClick(listener: ((View) -> Unit)?) {
        onCommentSendClick = listener
    }

    private var onCloseReplyClick: (() -> Unit)? = null
    fun setOnCloseReplyClick(listener: (() -> Unit)?) {
        onCloseReplyClick = listener
    }

    private var onInputClick: (() -> Unit)? = null
    fun setOnInputClick(listener: (() -> Unit)?) {
        onInputClick = listener
    }

    private var onTextFormatBackClick: (() -> Unit)? = null
    fun setOnTextFormatBackClick(listener: (() -> Unit)?) {
        onTextFormatBackClick = listener
    }

    /**
     * The owner is given a function rather than a plain notification, namely runOnInputClick,
     * which it may call to trigger the input-click behaviour, for example after switching panels.
     */
    private var onTextFormatRequest: ((() -> Unit) -> Unit)? = null
    fun setOnTextFormatRequest(listener: ((() -> Unit) -> Unit)?) {
        onTextFormatRequest = listener
    }

    /**
     * The Boolean result is passed back to the TextView as the editor-action result, and true
     * tells it the action was consumed.
     */
    private var onEditorAction: ((TextView, Int) -> Boolean)? = null
    fun setOnEditorAction(listener: ((TextView, Int) -> Boolean)?) {
        onEditorAction = listener
    }

    private fun dispatchStrikethroughClick(view: View) {
        onStrikethroughClick?.invoke()
    }

    private fun dispatchUnderlineClick(view: View) {
        onUnderlineClick?.invoke()
    }

    private fun dispatchQuoteClick(view: View) {
        onQuoteClick?.invoke()
    }

    private fun dispatchSpoilerClick(view: View) {
        onSpoilerClick?.invoke()
    }

    private fun dispatchCloseEditClick(view: View) {
        onCloseEditClick?.invoke(view)
    }

    private fun dispatchCommentSendClick(view: View) {
        onCommentSendClick?.invoke(view)
    }

    private fun dispatchCloseReplyClick(view: View) {
        onCloseReplyClick?.invoke()
    }

    private fun dispatchInputClick(view: View) {
        onInputClick?.invoke()
    }

    private fun dispatchTextFormatBackClick(view: View) {
        onTextFormatBackClick?.invoke()
    }

    private fun dispatchTextFormatRequest(view: View) {
        // The bound reference ::runOnInputClick is created on each click and is tied to this
        // holder.
        onTextFormatRequest?.invoke(::runOnInputClick)
    }

    private fun dispatchEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // With no callback set, this returns false, so the action is reported as not consumed and
        // the TextView falls back to its default handling.
        return onEditorAction?.invoke(view, actionId) ?: false
    }

    /**
     * Public and without a setter, unlike the other callbacks. A null value makes each text change
     * a no-op.
     */
    var onTextChanged: ((CharSequence) -> Unit)? = null

    private var onAttachmentAreaClick: (() -> Unit)? = null

    fun setOnAttachmentAreaClick(listener: (() -> Unit)?) {
        onAttachmentAreaClick = listener
    }

    /**
     * Fires for taps anywhere in fakeAttachmentLayout, which init wires to this method.
     */
    private fun dispatchAttachmentAreaClick(view: View) {
        onAttachmentAreaClick?.invoke()
    }

    private fun dispatchRemoveAttachmentClick(view: View) {
        onAttachmentAreaClick?.invoke()
    }

    private fun dispatchMentionClick(view: View) {
        onMentionClick?.invoke()
    }

    private fun dispatchBoldClick(view: View) {
        onBoldClick?.invoke()
    }

    private fun dispatchItalicClick(view: View) {
        onItalicClick?.invoke()
    }

}
