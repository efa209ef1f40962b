/*
 * Shows the smile (like) state of a comment. The icon and counter color follow whether the user
 * smiled, and updateSmileCounter picks the counter text from the reaction state, the comment's age
 * and its ownership. Colors are resolved once, on first use, and reused by later binds.
 */
package comment.view

import android.widget.TextView
import app.comments.view.BaseCommentViewHolder
import app.gif.DateFormatter
import co.briroto.x.R
import java.util.concurrent.TimeUnit
import mobi.garlavel.rest.content.Comment
import reactions.ReactionIcons
import resources.ResourceProvider
import app.util2.lazyNone
import kotlin.Lazy

public open class SmileCounterViewBinder public constructor(
    private val resourcesProvider: ResourceProvider,
    private val smileResourcesProvider: ReactionIcons
) : SmileCounterBinder {

    private val likeColor: Lazy<Int> = lazyNone { resourcesProvider.getColor(R.color.reaction_like) }
    private val neutralColor: Lazy<Int> = lazyNone { resourcesProvider.getColor(R.color.text_icons_quaternary) }

    override fun bind(viewHolder: BaseCommentViewHolder<*, *>, comment: Comment, isOwnComment: Boolean) {
        val smileIcon = viewHolder.smileUp
        val smileCounter = viewHolder.smileCounter
        // Nothing is bound unless the holder has both the icon and the counter view.
        if (smileIcon != null && smileCounter != null) {
            if (comment.is_smiled) {
                smileIcon.setImageDrawable(smileResourcesProvider.activeLikeDrawable)
                smileCounter.setTextColor(likeColor())
            } else {
                smileIcon.setImageDrawable(smileResourcesProvider.likeDrawable)
                smileCounter.setTextColor(neutralColor())
            }
            updateSmileCounter(smileCounter, comment, isOwnComment)
        }
    }

    private fun updateSmileCounter(smileCounterTextView: TextView, item: Comment, own: Boolean) {
        val time = System.currentTimeMillis() - item.dateInMillis
        // True for comments under 15 minutes old (900,000 ms). When the user has not reacted, such
        // a comment shows a count only if it is the user's own.
        val ownCommentSmilesAnimation = time < OWN_COMMENT_TIME_TO_SHOW_SMILES
        val smilesCount = DateFormatter.totalSmiles(item)
        val smileCounterText = DateFormatter.formatCount(smilesCount)
        val num = item.num
        val delta = num.smiles - num.unsmiles
        // True when the user reacted either way; the text then comes from pickCounterText instead
        // of from age and ownership.
        val isSmiled = item.is_smiled || item.is_unsmiled
        val hasDelta = delta > 0
        val text = if (!isSmiled) {
            if (ownCommentSmilesAnimation) {
                ownSmileText(smileCounterText, hasDelta, own)
            } else {
                smileText(smileCounterText, hasDelta)
            }
        } else {
            pickCounterText(item, smileCounterText, hasDelta)
        }
        // A null text leaves the counter empty.
        smileCounterTextView.text = text
    }

    private fun pickCounterText(item: Comment, smileCounterText: String, hasDelta: Boolean) = when {
        // With a smile but no positive delta, "1" is shown. For example, 2 smiles and 2 unsmiles
        // give delta 0, so the counter reads 1 rather than the formatted total.
        item.is_smiled -> if (hasDelta) smileCounterText else "1"
        item.is_unsmiled -> if (hasDelta) smileCounterText else null
        else -> null
    }

    private fun ownSmileText(smileCounterText: String, hasDelta: Boolean, own: Boolean) =
        if (own && hasDelta) smileCounterText else null

    private fun smileText(smileCounterText: String, hasDelta: Boolean) = if (hasDelta) smileCounterText else null

    private fun likeColor(): Int {
        return likeColor.value
    }

    private fun neutralColor(): Int {
        return neutralColor.value
    }

    public companion object {
        private val OWN_COMMENT_TIME_TO_SHOW_SMILES = TimeUnit.SECONDS.toMillis(15 * 60)
    }
}
