/*
 * Binds a feed row for comment-related news: new comments, comments on a republication, replies
 * and user mentions. bind falls back to bindUser when updateNews returns false; otherwise it binds
 * author, thumbnail and verified badge, renders the comment or reply text into commentTextView,
 * and picks the icon and title by news type. For mentions with a user list the mentioned names are
 * made bold and a layout listener is added that trims the last visible line while keeping spans.
 * onRecycled detaches the span tracking and removes that listener before the parent's recycling.
 */
package activity.holders

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.features.profile.NicknameColorProvider
import app.gif.DateFormatter
import app.gif.LinkSpans
import app.layout.ClickListener
import app.layout.wrapLayoutChangeListener
import app.myactivity.ActivityListener
import app.profile.AvatarUrlResolver
import app.recycler.IndexedValue2
import app.textspan.SpanLineTracker
import co.briroto.x.R
import comment.view.ThumbBinder
import comments.MentionExtractor
import comments.formatting.CommentTextFormatter
import java.util.concurrent.TimeUnit

/**
 * View holder for comment-related news.
 */
class CommentActivityViewHolder(
    itemView: View,
    fragment: Fragment,
    thumbBinder: ThumbBinder,
    listener: ActivityListener,
    avatarUrlProvider: AvatarUrlResolver,
    nicknameColorManager: NicknameColorProvider,
    private val commentFormattingConverter: CommentTextFormatter
) : NewsViewHolder(itemView, fragment, thumbBinder, listener, avatarUrlProvider, nicknameColorManager) {

    /**
     * A single listener per holder, so the same object added in bind can be removed in onRecycled.
     */
    private val layoutChangeListener = LastLineEllipsizer().wrapLayoutChangeListener()

    private val commentTextView by lazyView<TextView>(R.id.commentText)
    private val verifiedUserView by lazyView<View>(R.id.verifiedUser)

    private val secondaryColor by lazyColor(R.color.text_icons_secondary)
    private val quaternaryColor by lazyColor(R.color.text_icons_quaternary)

    private val commentText by lazyString(R.string.activity_comment_text)
    private val replyForCommentText by lazyString(R.string.activity_reply_for_comment_text)
    private val mentionUserText by lazyString(R.string.activity_mention_user_text)

    override fun bind(item: IndexedValue2, position: Int) {
        if (!updateNews(item)) {
            bindUser(requireNews.user)
            return
        }

        bindAuthor(requireNews.user)

        // Title and counter colors are the same for every type this holder shows.
        val color = secondaryColor
        val smileCounterColorRes = quaternaryColor
        val date = DateFormatter.formatDate(TimeUnit.SECONDS.toMillis(requireNews.date), itemContext)
        var title = ""

        bindThumb(requireNews.content)
        setVerifiedVisibility(verifiedUserView)
        // Made visible on every bind; a type with no matching branch leaves the text from the
        // previous item.
        commentTextView.visibility = View.VISIBLE

        when (requireNews.type) {
            "comment" -> {
                // Comment types require a comment; a null one throws here.
                val comment = requireNews.comment!!
                val commentString = commentFormattingConverter.formatWithView(
                        comment.text,
                        comment.formatting,
                        commentTextView
                )
                commentTextView.text = commentString
                showCommentIcon()
                title = commentText
            }
            "comment_for_repub" -> {
                val comment = requireNews.comment!!
                val commentString = commentFormattingConverter.formatWithView(
                        comment.text,
                        comment.formatting,
                        commentTextView
                )
                commentTextView.text = commentString
                showCommentForRepubIcon()
                // This type shares the comment icon and adds the repub badge.
                getRepubIconView().visibility = View.VISIBLE
                title = commentText
            }
            "reply_for_comment" -> {
                // Replies read the reply field, which must be non-null.
                val comment = requireNews.reply!!
                val commentString = commentFormattingConverter.formatWithView(
                        comment.text,
                        comment.formatting,
                        commentTextView
                )
                commentTextView.text = commentString
                showReplyIcon()
                title = replyForCommentText
            }
            "mention_user" -> {
                val comment = requireNews.comment!!
                val commentString = commentFormattingConverter.formatWithView(
                        comment.text,
                        comment.formatting,
                        commentTextView
                )

                // Without a mention list the formatted text is shown plain and no listener is
                // added.
                if (requireNews.mentionUsers != null) {
                    // Mentions are located in the formatted text, bolded on a spannable copy, and
                    // set as a spannable buffer so the ellipsizer can edit it after layout.
                    val mentions = MentionExtractor.extractMentions(commentString, requireNews.mentionUsers!!)
                    val commentSpannable = SpannableString(commentString)
                    LinkSpans.applyBoldStyle(commentSpannable, mentions)
                    commentTextView.setText(commentSpannable, TextView.BufferType.SPANNABLE)
                    commentTextView.addOnLayoutChangeListener(layoutChangeListener)
                } else {
                    commentTextView.text = commentString
                }

                showMentionIcon()
                title = mentionUserText
            }
        }
        // The formatted date must be non-null here.
        setEventAndDate(title, color, date!!, smileCounterColorRes)

        SpanLineTracker.attachSpans(commentTextView)
    }

    private fun showCommentIcon() = getEventIconView()?.setImageResource(R.drawable.ic_activity_comment)

    private fun showCommentForRepubIcon() = showCommentIcon()

    private fun showMentionIcon() = getEventIconView()?.setImageResource(R.drawable.ic_activity_mention)

    private fun showReplyIcon() = getEventIconView()?.setImageResource(R.drawable.ic_activity_reply)

    /**
     * Undoes both the span attachment and the listener added in bind.
     */
    override fun onRecycled() {
        SpanLineTracker.detachSpans(commentTextView)
        commentTextView.removeOnLayoutChangeListener(layoutChangeListener)
        super.onRecycled()
    }

    /**
     * Ellipsizes the text at the last allowed line while keeping its spans.
     */
    private class LastLineEllipsizer : ClickListener() {

        /**
         * Example: maxLines 3 and 5 laid-out lines; the text from the start of the third line to
         * the end is ellipsized to the view's inner width and substituted in place, so spans
         * before it survive.
         */
        override fun ellipsize(view: View) {
            val textView = view as TextView
            if (textView.lineCount > textView.maxLines) {
                val indexBefore = textView.layout.getLineStart(textView.maxLines - 1)
                val text = SpannableStringBuilder.valueOf(textView.text)
                val ellipsized = TextUtils.ellipsize(
                        text.subSequence(indexBefore, text.length),
                        textView.paint,
                        (textView.width - textView.paddingEnd - textView.paddingStart).toFloat(),
                        TextUtils.TruncateAt.END
                )
                text.replace(indexBefore, text.length, ellipsized)
                // Forces the last character to be the ellipsis even when TextUtils.ellipsize
                // returned the tail unchanged.
                text.replace(text.length - 1, text.length, "…")
                // Setting the text triggers another layout; once the trimmed text fits, the line
                // check above fails and nothing more is changed.
                textView.setText(text, TextView.BufferType.SPANNABLE)
            }
        }
    }
}
