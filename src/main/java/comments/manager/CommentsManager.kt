package comments.manager

import javax.inject.Inject
import android.text.SpannableString
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import comments.content.UserSpan
import mobi.garlavel.comments.models.CommentContent
import mobi.garlavel.di.scope.CommentsScope
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.User

/**
 * The comment being written on one comments screen: its text and mentions, the content item
 * attached to it, and the comment it answers or edits. The input presenters of the screen share
 * one manager, change it and observe it; the screen sends what it holds.
 */
@CommentsScope
class CommentsManager @Inject constructor() {

    private val updates = MutableLiveData<Any>()
    private val editTextData = MutableLiveData<Comment?>(null)
    private val replyData = MutableLiveData<Comment?>(null)
    private val hintData = MutableLiveData<Comment?>(null)
    private val replyTargetMutable = MutableLiveData<Comment?>(null)
    private val replyClearMutable = MutableLiveData<Comment?>()
    private val mentionsMutable = MutableLiveData<SpannableString>()
    private val contentMutable = MutableLiveData<CommentContent?>()

    private var text: CharSequence? = null

    /** The users mentioned in the text, as spans over it, in the order they were added. */
    var mentions: List<UserSpan>? = null
        private set

    /** The comment the user last opened in the list (its thread is where a closed reply falls back to). */
    var selectedComment: Comment? = null

    /** The comment last sent from this input; it stays the current one until another is picked. */
    var savedComment: Comment? = null
        set(value) {
            field = value
            hintData.value = value
        }

    /** The comment being edited, if any. */
    var editComment: Comment? = null
        private set

    /** The comment the new one answers. Setting it tells the reply views and the hint; ending it tells the input and the hint. */
    var replyTarget: Comment? = null
        set(value) {
            val ended = field
            field = value
            replyTargetMutable.value = value
            if (value == null && ended != null) replyData.value = ended else if (value != null) hintData.value = value
            notifyChanged()
        }

    @get:JvmName("replyCommentOrNull")
    val replyComment: Comment? get() = replyTarget
    val editedComment: Comment? get() = editComment

    /** What the input is about now: an edit wins over a reply, a reply over the last sent comment. */
    val currentComment: Comment? get() = editComment ?: replyTarget ?: savedComment

    /** The distinct users the text mentions. */
    val mentionedUsers: List<User>? get() = mentions?.map { it.user }?.distinctBy { it.id }

    /** The input's text as the input is to show it (its mention spans are laid on it again); null empties it. */
    val mentionsLiveData: LiveData<SpannableString> get() = mentionsMutable
    val contentLiveData: LiveData<CommentContent?> get() = contentMutable
    val replyTargetData: LiveData<Comment?> get() = replyTargetMutable
    val replyLabelData: LiveData<Comment?> get() = replyTargetMutable

    /** Emits a comment whose start of editing ends the reply in progress. */
    val replyClearData: LiveData<Comment?> get() = replyClearMutable

    fun getText(): CharSequence? = text

    fun setText(text: CharSequence?) {
        this.text = text
        postText()
        notifyChanged()
    }

    fun updateText(text: CharSequence?) = setText(text)

    /**
     * Puts [text] into the input. With [clearAll] the mentions, the attachment and the edited
     * comment go too, as after a comment was sent or the edit was closed.
     */
    fun setInputText(text: CharSequence?, clearAll: Boolean) {
        this.text = text
        postText()
        if (clearAll) {
            setMentions(null)
            setContent(null)
            setEditComment(null)
        }
        notifyChanged()
    }

    fun setMentions(mentions: List<UserSpan>?) {
        this.mentions = mentions
        notifyChanged()
    }

    /**
     * Adds [span] for a nick that replaced the typed query ending at [queryEnd]; the mentions
     * after the query move by [shift], the length the text changed by.
     */
    fun addMention(span: UserSpan, queryEnd: Int, shift: Int) {
        val moved = mentions.orEmpty().map {
            if (it.start >= queryEnd) UserSpan(it.url, it.start + shift, it.end + shift, it.user) else it
        }
        setMentions((moved + span).sortedBy { it.start })
    }

    fun getUserSpans(): List<UserSpan>? = mentions

    fun getAttachedContent(): CommentContent? = contentMutable.value

    fun setContent(content: CommentContent?) {
        contentMutable.value = content
        notifyChanged()
    }

    /**
     * Starts editing [comment] (its text goes into the input and a reply in progress ends) or,
     * with null, stops editing; [clearInput] then empties the input as well.
     */
    fun setEditComment(comment: Comment?, clearInput: Boolean = false) {
        editComment = comment
        if (comment != null) {
            text = comment.text
            replyClearMutable.value = comment
        } else if (clearInput) {
            text = null
            setMentions(null)
        }
        postText()
        editTextData.value = comment
        notifyChanged()
    }

    private fun postText() {
        mentionsMutable.value = text?.let { SpannableString(it) }
    }

    fun getEditingComment(): Comment? = editComment
    fun getReplyComment(): Comment? = replyTarget

    /** The comment last sent, which the list shows as waiting for moderation. */
    fun getLastComment(): Comment? = savedComment

    fun getUpdates(): LiveData<Any> = updates
    fun getEditTextLiveData(): LiveData<Comment?> = editTextData
    /** Emits the comment whose reply ended (closed or sent), on which the input presenter resets the input. */
    fun getReplyLiveData(): LiveData<Comment?> = replyData
    fun getHintLiveData(): LiveData<Comment?> = hintData

    private fun notifyChanged() {
        updates.value = Unit
    }
}
