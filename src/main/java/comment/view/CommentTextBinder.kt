/*
 * Turns a comment's text into what a TextView shows. If the text is empty, it shows a placeholder
 * message; otherwise it applies mention spans, then link removal and coloring, then formatting, in
 * that order. bind edits one SpannableStringBuilder step by step and hands the formatted result to
 * the view. The span tracking it starts at the end is ended by unbind for the same view.
 */
package comment.view

import javax.inject.Inject
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import app.comments.listeners.UserListener
import app.gif.LinkSpans
import app.navigation4.ProfileNavigator
import app.textspan.SpanLineTracker
import co.briroto.x.R
import comments.LineBoundsLinkMovementMethod
import comments.MentionExtractor
import comments.findAnyVisibleContent
import comments.findFirstVisibleContent
import comments.content.UserSpan
import comments.formatting.CommentTextFormatter
import weldator.CommentLinkFilter
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.User

public class CommentTextBinder @Inject public constructor(
    private val profileCoordinator: ProfileNavigator,
    private val commentFormattingConverter: CommentTextFormatter
) {

    public fun bind(
        commentTextView: TextView,
        comment: Comment,
        needCollapse: Boolean = false,
        clickListener: Any? = null,
        additionalParams: Any? = null
    ) {

        var text = SpannableStringBuilder.valueOf(comment.text)
        val isTextAvailable = text.isNotEmpty()
        val hasPrimaryContent = comment.hasPrimaryContent()
        val hasSecondaryContent = comment.hasSecondaryContent()
        // The view stays visible for any non-empty text. With empty text it is hidden only when
        // both the primary and the secondary content checks find content.
        commentTextView.isVisible = isTextAvailable || !hasPrimaryContent || !hasSecondaryContent
        // Placeholder mode is the empty-text case in which the view stays visible; it recolors the
        // view and puts a resource string in it instead of the comment text.
        applyPlaceholderStyle(
            commentTextView,
            !isTextAvailable && (!hasPrimaryContent || !hasSecondaryContent),
            hasSecondaryContent
        )
        // Empty text ends here, so the placeholder string set above is not overwritten by the
        // setText call at the end.
        if (!isTextAvailable) {
            return
        }

        commentTextView.isSingleLine = needCollapse
        // Both branches set ellipsize, so collapsing for one comment does not carry over to a
        // later bind on the same view.
        if (needCollapse) {
            commentTextView.ellipsize = TextUtils.TruncateAt.END
        } else {
            commentTextView.ellipsize = null
        }

        val attachments = comment.attachments
        if (attachments != null) {
            val mentionedUsers = attachments.mentionUser
            if (mentionedUsers?.isNotEmpty() == true) {
                // Mentions are located in a SpannableString copy, while applyMentions adds their
                // spans to the builder that is later displayed.
                val usersSpans = MentionExtractor.extractMentions(SpannableString(text), mentionedUsers)
                applyMentions(commentTextView, usersSpans, text)
            }

            val links = attachments.contentFromLinks
            if (links != null) {
                if (links.isNotEmpty()) {
                    // The builder is replaced by the result of removing a link from the text;
                    // links built from the comment's cid, id and current text decide what is
                    // removed.
                    text = SpannableStringBuilder.valueOf(
                        CommentLinkFilter.removeSingleLink(
                            text,
                            attachments,
                            CommentLinkFilter.buildLinks(
                                comment.cid,
                                comment.id,
                                text.toString(),
                                links,
                                CommentLinkFilter.visibleContentFilter
                            ),
                            CommentLinkFilter.visibleContentFilter
                        )
                    )

                    // Computed after the removal and from the new text, so the colored links match
                    // the text that will actually be shown.
                    val secondaryLinks = CommentLinkFilter.buildLinksExcluding(
                        comment.cid,
                        comment.id,
                        text.toString(),
                        links,
                        additionalParams,
                        CommentLinkFilter.visibleContentFilter
                    )

                    LinkSpans.applyLinkColors(commentTextView.context, text, secondaryLinks, clickListener)
                }
            }

            // If link removal leaves only whitespace, the view is hidden and no text is set;
            // otherwise link movement and clicks are enabled. These view settings are only made
            // when the comment has attachments.
            if (text.isBlank()) {
                commentTextView.isVisible = false
                return
            } else {
                commentTextView.movementMethod = LineBoundsLinkMovementMethod.instance
                commentTextView.isEnabled = true
                commentTextView.isClickable = true
            }
        }

        commentTextView.setText(
            commentFormattingConverter.formatWithView(text, comment.formatting, commentTextView),
            TextView.BufferType.SPANNABLE
        )
        SpanLineTracker.attachSpans(commentTextView)
    }

    public fun unbind(commentTextView: TextView) {
        SpanLineTracker.detachSpans(commentTextView)
    }

    /**
     * The color is set on every call, so a view that showed a placeholder gets the primary color
     * back on the next normal bind.
     */
    private fun applyPlaceholderStyle(commentTextView: TextView, placeholder: Boolean, hasSecondaryContent: Boolean) {
        @ColorRes val colorId = if (placeholder) R.color.text_icons_quinary else R.color.text_icons_primary
        commentTextView.setTextColor(commentTextView.context.getColor(colorId))
        if (placeholder) {
            @StringRes val textResId =
                if (hasSecondaryContent) R.string.comments_inappropriate_content else R.string.comments_unavailable_content
            commentTextView.setText(textResId)
        }
    }

    private fun Comment.hasPrimaryContent(): Boolean = findAnyVisibleContent() != null

    private fun Comment.hasSecondaryContent(): Boolean = findFirstVisibleContent() != null

    private fun applyMentions(
        commentMessageTextView: TextView,
        userSpans: List<UserSpan>,
        text: SpannableStringBuilder
    ) {
        val userListener = object : UserListener {
            override fun onUserClick(user: User) {
                profileCoordinator.openProfile(user)
            }
        }

        LinkSpans.applyLinkAppearance(commentMessageTextView.context, text, userSpans, userListener)
    }
}
