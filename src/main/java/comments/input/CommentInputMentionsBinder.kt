/*
 * Connects the comment input field to the CommentsManager state in both directions. User edits
 * pass through CommentMentionsController.onEditableChanged and are then stored with
 * manager.setText. Text published on mentionsLiveData is written back into the field, with mention
 * spans reapplied. attach must run before any other call, because every method reads the holder
 * through requireNotNull; detach undoes what attach registered and clears the holder.
 */
package comments.input

import javax.inject.Inject
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import androidx.lifecycle.Observer
import app.gif.LinkSpans
import app.ui.sheet.EditableWatcher
import comments.manager.CommentsManager
import resources.ResourceProvider

class CommentInputMentionsBinder @Inject constructor(
    private val commentMentionsController: CommentMentionsController,
    private val manager: CommentsManager,
    private val resourcesProvider: ResourceProvider
) {
    /**
     * Lets an edit through unchanged while the resulting text is at most 300 characters. Beyond
     * that, the amounts returned by the two LinkSpans measurements, plus the combined length of
     * all mentioned nicks, are not counted toward the limit. For example, a 320-character result
     * with 15 discounted gives an excess of 5, so the last 5 inserted characters are dropped; with
     * 25 discounted, nothing is cut.
     */
    private class MentionInputFilter(private val commentsManager: CommentsManager) : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val left = dest.subSequence(0, dstart)
            val middle = source.subSequence(start, end)
            val right = dest.subSequence(dend, dest.length)
            val temp = "$left$middle$right"
            if (temp.length <= 300) {
                return null
            }
            var symbols = 0
            symbols += LinkSpans.measureContentLinks(temp, 10)
            // sum of lengths of all nicks
            symbols += commentsManager.mentions?.joinToString("") { it.user.nick }?.length ?: 0
            symbols += LinkSpans.measureProfileLinks(temp, 3)
            val maxEdit = temp.length - symbols - 300
            if (maxEdit > 0) {
                // maxOf keeps the end from falling before start, so an excess larger than the
                // insertion yields an empty string instead of an invalid range.
                return source.subSequence(start, maxOf(start, end - maxEdit))
            }
            return null
        }
    }

    private var commentsInputViewHolder: CommentInputHolder? = null

    private val getCommentsInputViewHolder get() = requireNotNull(commentsInputViewHolder)

    private val editWatcher: EditableWatcher = object : EditableWatcher {
        // Set while the controller and manager handle a change. onEditableChanged can delete text
        // from this same editable, and any nested notification during that work returns at once
        // instead of recursing.
        private var isUpdating = false

        override fun onTextChanged(editable: Editable) {
            if (isUpdating) {
                return
            }
            isUpdating = true
            commentMentionsController.onEditableChanged(editable)
            manager.setText(SpannableString(editable))
            isUpdating = false
        }
    }

    private val mentionsListener: Observer<SpannableString?> = Observer { text ->
        onMentionsChanged(text)
    }

    fun attach(commentsInputViewHolder: CommentInputHolder) {
        this.commentsInputViewHolder = commentsInputViewHolder
        commentMentionsController.bind(commentsInputViewHolder)
        manager.mentionsLiveData.observeForever(mentionsListener)
        getCommentsInputViewHolder.addCommentEditView.apply {
            // Assigning the array replaces any filters already on the view.
            filters = arrayOf<InputFilter>(MentionInputFilter(manager))
            addTextListener(editWatcher)
        }
    }

    fun detach() {
        commentMentionsController.unbind()
        getCommentsInputViewHolder.addCommentEditView.removeTextListener(editWatcher)
        manager.mentionsLiveData.removeObserver(mentionsListener)
        commentsInputViewHolder = null
    }

    private fun setTextSafely(text: SpannableString, force: Boolean) {
        // Without force, text whose characters equal what the field shows is skipped.
        // onMentionsChanged passes force only for null, so a cleared value always empties the
        // field.
        if (force || !TextUtils.equals(text, getCommentsInputViewHolder.addCommentEditView.text)) {
            val editText = getCommentsInputViewHolder.addCommentEditView

            if (editText.text == null) {
                return
            }

            if (text.isEmpty() && editText.text!!.isEmpty()) {
                // nothing to do here
                return
            }

            // The watcher is detached during the rewrite so these programmatic changes are not fed
            // back to the controller and manager.setText; it is reattached once the cursor is
            // placed at the end.
            editText.removeTextListener(editWatcher)
            editText.text!!.clearSpans()
            editText.text!!.delete(0, editText.length())
            editText.setText(text)
            if (text.isNotEmpty()) {
                manager.mentions?.let { mentions ->
                    LinkSpans.applyMentionSpans(
                        editText.context,
                        resourcesProvider,
                        editText.text!!,
                        mentions
                    )
                }
            }
            Selection.setSelection(editText.text, text.length)

            editText.addTextListener(editWatcher)
        }
    }

    private fun onMentionsChanged(text: SpannableString?) {
        if (text == null) {
            setTextSafely(SpannableString(""), true)
        } else {
            setTextSafely(text, false)
        }
    }

    fun insertMentionTrigger() {
        val editText = getCommentsInputViewHolder.addCommentEditView
        val text = editText.text ?: SpannableStringBuilder()
        val position = Selection.getSelectionEnd(text)

        // A space is added before the "@" when the cursor follows a non-whitespace character, so
        // "hi" becomes "hi @". This gives the trigger the leading whitespace that findMentionRange
        // in the controller requires.
        if (position == 0 || text[position - 1].isWhitespace()) {
            text.insert(position, "@")
        } else {
            text.insert(position, " @")
        }
    }
}
