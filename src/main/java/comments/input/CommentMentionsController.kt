/*
 * Tracks mentions being typed in the comment field and keeps the manager's list of mentioned users
 * in step with the text. Each selection change looks for an "@query" ending at the cursor, stores
 * its bounds in mentionRange and drives the suggestion panel. Picking a user replaces that range
 * with the nick and records a UserSpan through manager.addMention. onEditableChanged, called after
 * each edit, drops or rebuilds mentions whose spans no longer match, while
 * MentionSelectionAdjuster keeps the cursor out of mention spans. bind must come before the other
 * calls.
 */
package comments.input

import javax.inject.Inject
import android.text.Editable
import android.text.Selection
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.comments.feed.MentionsAdapter.UserClickListener
import app.deviceid.KeyboardController
import app.gif.LinkSpans
import app.ui.sheet.SelectionWatcher
import auth.AuthSessionManager
import comments.content.UserSpan
import comments.manager.CommentsManager
import mobi.garlavel.comments.utils.MentionSpan
import mobi.garlavel.rest.content.User
import mobi.garlavel.view.EmojiconEditTextEx
import resources.ResourceProvider

class CommentMentionsController @Inject constructor(
    private val fragment: Fragment,
    private val manager: CommentsManager,
    private val authSessionManager: AuthSessionManager,
    private val mentionsListController: CommentMentionsPanel,
    private val keyboardController: KeyboardController,
    private val resourcesProvider: ResourceProvider
) {

    private var commentsInputViewHolder: CommentInputHolder? = null

    private val getCommentsInputViewHolder get() = requireNotNull(commentsInputViewHolder)

    private var mentionRange: IntRange = IntRange.EMPTY
    private val keyboardVisibilityListener: KeyboardController.VisibilityListener =
        KeyboardController.VisibilityListener { isShow, isAnimated, fromHeight, toHeight ->
            onKeyboardVisibilityChanged(isShow, isAnimated, fromHeight, toHeight)
        }

    private val selectionWatcher: SelectionWatcher = object : SelectionWatcher {
        override fun onSelectionChanged(oldStart: Int, oldEnd: Int, start: Int, end: Int) {
            onSelectionMoved()
        }
    }

    private val mentionsListener: Observer<SpannableString?> = Observer { text ->
        onMentionsChanged(text)
    }

    private val userClickListener: UserClickListener = object : UserClickListener {
        override fun onUserClick(user: User) {
            onUserSelected(user)
        }
    }

    /**
     * The lambda reads the view on each call, so the adjuster can be built before any holder is
     * bound.
     */
    private val textWatcher = MentionSelectionAdjuster { editText }


    private val editText: EmojiconEditTextEx
        get() = getCommentsInputViewHolder.addCommentEditView

    fun bind(commentsInputViewHolder: CommentInputHolder) {

        this.commentsInputViewHolder = commentsInputViewHolder

        mentionsListController.bind(commentsInputViewHolder, userClickListener)

        keyboardController.addListener(keyboardVisibilityListener)
        manager.mentionsLiveData.observeForever(mentionsListener)

        editText.apply {
            addSelectionListener(textWatcher)
            addSelectionListener(selectionWatcher)
        }
    }

    /**
     * Listeners are removed while the holder is still set, because editText reads it through
     * requireNotNull.
     */
    fun unbind() {
        editText.apply {
            removeSelectionListener(textWatcher)
            removeSelectionListener(selectionWatcher)
        }
        keyboardController.removeListener(keyboardVisibilityListener)
        mentionsListController.unbind()
        manager.mentionsLiveData.removeObserver(mentionsListener)
        commentsInputViewHolder = null
    }

    fun onEditableChanged(editable: Editable) {
        // Mentions are tracked only for a logged-in session; otherwise this method leaves the text
        // untouched.
        if (!authSessionManager.isLoggedIn()) {
            return
        }

        if (editable.isEmpty()) {
            if (manager.mentions != null) {
                manager.setMentions(null)
            }
            resetMentionRange()
            return
        }

        val text = manager.getText()
        // If the characters equal the stored text, only spans may have moved or vanished, so
        // mentions are filtered by their spans. If the text differs, an edit happened, and each
        // span's text is checked against its user's nick.
        if (text != null && TextUtils.equals(text.toString(), editable.toString())) {
            keepMatchingMentions(editable)
        } else if (!text.isNullOrEmpty()) {
            val mentions = manager.mentions
            if (!mentions.isNullOrEmpty()) {
                val spans = editable.getSpans(0, editable.length, MentionSpan::class.java)
                val newMentions = ArrayList<UserSpan>()
                // Positions are read fresh for every span, so they stay correct after an earlier
                // span's text was deleted in this loop. Example: backspacing the last letter of
                // "bob" leaves a span over "bo" that no longer matches the nick, so those two
                // characters are deleted as well.
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    val spanText = editable.subSequence(spanStart, spanEnd)
                    // the span is kept only if it still matches the mentioned user's id and nick
                    val mention = mentions.firstOrNull { userSpan ->
                        TextUtils.equals(userSpan.user.id, span.userId) &&
                                TextUtils.equals(userSpan.user.nick, spanText)
                    }
                    if (mention == null) {
                        editable.delete(spanStart, spanEnd)
                    } else {
                        newMentions.add(UserSpan(mention.user.nick, spanStart, spanEnd, mention.user))
                    }
                }
                // The stored list is replaced by one holding each surviving mention at its current
                // position.
                manager.setMentions(newMentions)
            }
        }

        val mentions = manager.mentions
        if (mentions != null) {
            LinkSpans.applyMentionSpans(
                fragment.context!!,
                resourcesProvider,
                editable,
                mentions
            )
        }
    }

    //region Common

    private fun onMentionsChanged(text: SpannableString?) {
        // A null text closes the panel; any other value leaves it as it is.
        if (text == null) {
            mentionsListController.hidePanel()
        }
    }

    private fun onUserSelected(user: User) {
        insertMention(user)
    }

    private fun onSelectionMoved() {
        updateMentionsList()
    }

    private fun insertMention(user: User) {
        mentionsListController.hidePanel()

        // No active query, for example after the keyboard was hidden, so only the panel is closed.
        if (mentionRange.isEmpty()) return

        val nick = user.nick
        // penalty is the change in text length caused by the replacement. For "hi @bo" with range
        // 3..6 and nick "bob", 3 + 1 - 6 + 3 = 1, since the 3 characters "@bo" become the 4
        // characters "bob ".
        val penalty = nick.length + 1 - mentionRange.last + mentionRange.first
        val mentionSpan = UserSpan(
            nick,
            mentionRange.first,
            mentionRange.first + user.nick.length,
            user
        )
        // The cursor lands after the added space: in the example, 3 + 3 + 1 = 7, the end of "hi
        // bob ".
        val newSelection = mentionRange.first + nick.length + 1
        val text = editText.text ?: SpannableStringBuilder()

        // The manager is updated before spans are applied to the copy, so the list read just below
        // already includes the new mention.
        manager.addMention(mentionSpan, mentionRange.last, penalty)

        val copy = SpannableStringBuilder(text)
            .replace(mentionRange.first, mentionRange.last, "$nick ")

        val mentions = manager.mentions
        if (mentions != null) {
            LinkSpans.applyMentionSpans(
                fragment.context!!,
                resourcesProvider,
                copy,
                mentions
            )
        }

        // The copy is built separately and then written into the live editable in a single
        // replace. The stored text is a plain string without spans.
        text.replace(0, text.length, copy)
        setMentionRange(1, 0)
        manager.setText(SpannableString(copy.toString()))
        Selection.setSelection(text, newSelection)
    }

    private fun setMentionRange(start: Int, end: Int) {
        mentionRange = IntRange(start, end)
    }

    private fun resetMentionRange() {
        mentionsListController.hidePanel()
        setMentionRange(1, 0)
    }

    private fun onKeyboardVisibilityChanged(
        isShow: Boolean,
        isAnimated: Boolean,
        fromHeight: Int,
        toHeight: Int
    ) {
        // Hiding the keyboard closes the panel and ends any active query.
        if (!isShow) {
            resetMentionRange()
        }
    }

    private fun updateMentionsList() {
        if (!authSessionManager.isLoggedIn()) {
            return
        }

        // Only text up to the cursor is searched. Example: "hi @bo" with the cursor at 6 gives
        // range 3..6 and query "bo", which is shorter than 3 characters and shows the tutorial
        // hint.
        val text = editText.text ?: SpannableStringBuilder()
        val selectionEnd = Selection.getSelectionEnd(text)
        val textBeforeSelection = text.subSequence(0, selectionEnd)

        val mention = findMentionRange(textBeforeSelection)

        val mentions = manager.mentions

        if (!mention.isEmpty()) {
            // mention found, let's check if we can proceed suggesting users to mention
            if (mentions != null) {
                for (span in mentions) {
                    val end = span.end
                    // we do not suggest anything if some existing mention ends inside the found range
                    if (mention.first <= end && end <= mention.last) {
                        resetMentionRange()
                        return
                    }
                }
            }

            setMentionRange(mention.first, mention.last)
            searchMentions(
                text.subSequence(
                    mentionRange.first + 1,
                    mentionRange.last
                ).toString()
            )
        } else {
            resetMentionRange()
        }
    }

    private fun keepMatchingMentions(editable: Editable) {
        val mentions = manager.mentions

        if (mentions.isNullOrEmpty()) return

        val spans = editable.getSpans(0, editable.length, MentionSpan::class.java)
        // A mention survives only if some MentionSpan has exactly its start, end and user id.
        // Mentions whose span was removed or shifted are dropped.
        val newMentions = mentions.filter { userSpan ->
            spans.any { mentionSpan ->
                userSpan.start == editable.getSpanStart(mentionSpan) &&
                        userSpan.end == editable.getSpanEnd(mentionSpan) &&
                        TextUtils.equals(mentionSpan.userId, userSpan.user.id)
            }
        }
        manager.setMentions(newMentions.toList())
    }

    private fun findMentionRange(text: CharSequence): IntRange {
        if (text.isEmpty() || !text.contains("@")) {
            return IntRange.EMPTY
        }
        // Only the last "@" counts, and it must open the text or follow whitespace.
        val mentionStart = text.lastIndexOf("@")
        if (mentionStart != 0 && !text[mentionStart - 1].isWhitespace()) {
            return IntRange.EMPTY
        }
        val substring = text.subSequence(mentionStart, text.length).toString()
        // matches requires the whole substring to fit. "@bo b" fails because the space is not a
        // word character, and more than 25 characters after "@" also fail.
        if (MENTION_PATTERN.matches(substring)) {
            return IntRange(mentionStart, mentionStart + substring.length)
        }
        return IntRange.EMPTY
    }

    private fun searchMentions(query: String) {
        val mentions = manager.mentions
        when {
            // With 3 mentions already stored, the limit hint is shown whatever the query.
            // Otherwise an empty query resets the tutorial hint, 1 or 2 characters show it, and 3
            // or more start a search.
            mentions !== null && mentions.size == 3 -> {
                mentionsListController.showAssertHint()
            }
            query.isEmpty() -> {
                mentionsListController.resetToTutorialHint()
            }
            query.length < 3 -> {
                mentionsListController.showTutorialHint()
            }
            else -> {
                mentionsListController.search(query)
            }
        }
    }

    /**
     * [MentionSelectionAdjuster] is responsible for making sure the users can't put cursor anywhere
     * inside the mention ("@nick").
     * It keeps text segments inside span boundaries.
     */
    class MentionSelectionAdjuster(
        private val editTextProvider: () -> EmojiconEditTextEx
    ) :
        SelectionWatcher {

        private val editText: EmojiconEditTextEx
            get() = editTextProvider()

        // changes the range of the given span to the range of text inside that span
        private val spanToRange: (TextAppearanceSpan) -> IntRange = { span ->
            val editable = editText.text ?: SpannableStringBuilder()
            val start = editable.getSpanStart(span)
            val end = editable.getSpanEnd(span)
            // skip the first character of the span
            (start + 1) until end
        }

        /**
         * Only TextAppearanceSpan instances are considered. For a span over 3..6 the protected
         * range is 4..5, so a cursor at 4 or 5 jumps to 6, while 3 and 6 stay put. If the jump
         * notifies this watcher again, the cursor is no longer inside the range, so nothing more
         * changes.
         */
        override fun onSelectionChanged(oldStart: Int, oldEnd: Int, start: Int, end: Int) {
            val editable = editText.text ?: SpannableStringBuilder()
            val spans = editable.getSpans(0, editable.length, TextAppearanceSpan::class.java)
            if (start == end) {
                // this is a cursor, move it to the end of the span it is in
                spans.firstOrNull { span ->
                    val range = spanToRange(span)
                    start in range
                }?.let { span ->
                    editText.setSelection(editable.getSpanEnd(span))
                }
            } else {
                // this is selection, let's adjust it to span boundaries
                var newSelectionStart = start
                var newSelectionEnd = end
                for (span in spans) {
                    if (start in spanToRange(span)) {
                        // adjust start
                        newSelectionStart = if ((start - oldStart) > 0) {
                            // the start has moved forward
                            editable.getSpanEnd(span)
                        } else {
                            editable.getSpanStart(span)
                        }
                    }
                    if (end in spanToRange(span)) {
                        // adjust end
                        newSelectionEnd = if ((end - oldEnd) > 0) {
                            editable.getSpanEnd(span)
                        } else {
                            editable.getSpanStart(span)
                        }
                    }
                }
                // setSelection is called only when a bound changed, so an already aligned
                // selection is left alone.
                if (newSelectionStart != start || newSelectionEnd != end) {
                    // apply the new selection range
                    editText.setSelection(newSelectionStart, newSelectionEnd)
                }
            }
        }
    }
    //endregion

    companion object {
        // "@" followed by up to 25 word characters, at the start or after whitespace
        private val MENTION_PATTERN = "(^|\\s)(@\\w{0,25})".toRegex()
    }

}
