/*
 * Binds one comment into a row: nick, formatted text, smile count and avatar, with taps on the
 * whole row passed to the supplied callback. bind sets the text, attaches span tracking to it, and
 * starts an avatar load whose target it keeps. onRecycled undoes these steps before the holder is
 * reused: it detaches the spans, cancels the load and removes the click listener.
 */
package explore.comments

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.gif.DateFormatter
import app.textspan.SpanLineTracker
import adapter.BaseViewHolder
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.Target
import comments.formatting.CommentTextFormatter

class CommentViewHolder(
    view: View,
    private val commentFormattingConverter: CommentTextFormatter,
    private val onItemClickListener: (CommentItem) -> Unit,
) : BaseViewHolder<CommentItem>(view) {

    private val avatarView: ImageView = itemView.findViewById(R.id.zenvoRixCommentElementAvatar)
    private val nickView: TextView = itemView.findViewById(R.id.zenvoRixCommentElementProfileNick)
    private val textView: TextView = itemView.findViewById(R.id.zenvoRixCommentElementText)
    private val smilesView: TextView = itemView.findViewById(R.id.zenvoRixCommentElementSmileCount)
    private val glide: RequestManager = Glide.with(itemView)

    /**
     * Target of the last avatar load, kept so onRecycled can clear exactly that request; null
     * after recycling.
     */
    private var avatarTarget: Target<Drawable>? = null

    override fun bind(item: CommentItem) {
        val comment = item.comment

        itemView.setOnClickListener { onItemClickListener(item) }

        val user = comment.user
        nickView.text = user?.nick

        val text = commentFormattingConverter.formatWithView(comment.text, comment.formatting, textView)
        textView.text = text

        smilesView.text = DateFormatter.formatCount(comment.num.smiles)

        avatarTarget =
            glide.load(user?.avatarUrl).placeholder(R.drawable.profile).into(avatarView)

        // Runs only after the new text is set, so it tracks the spans of this comment rather than
        // those of the previous binding.
        SpanLineTracker.attachSpans(textView)
    }

    /**
     * Detaching and clearing here stops a late avatar load or a stale span listener from touching
     * the view once it holds another comment.
     */
    override fun onRecycled() {
        SpanLineTracker.detachSpans(textView)
        glide.clear(avatarTarget)
        itemView.setOnClickListener(null)
        avatarTarget = null
    }
}
