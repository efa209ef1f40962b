/*
 * Shows one tag as a row with a tinted hashtag icon before the tag text and a caption that gives
 * its use count. Each bind sets a click listener that passes the bound tag to the callback, and
 * recycling clears that listener.
 */
package app.tags

import adapter.BaseViewHolder
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import app.explore.tags.TagItem
import app.files.DrawableUtils
import app.gif.DateFormatter
import co.briroto.x.R
import mobi.garlavel.rest.content.Tag
import app.text.PluralsFormatter

class TagViewHolder(
    view: View,
    private val onTagClickListener: (Tag) -> Unit
) : BaseViewHolder<TagItem>(view) {

    private val titleView: TextView = view.findViewById(R.id.title)
    private val captionView: TextView = view.findViewById(R.id.caption)
    /**
     * Tinted once per holder and reused on every bind.
     */
    private val hashtagIcon: Drawable = DrawableUtils.getTintedDrawableByColorRes(
        itemView.context,
        R.drawable.explore_two_hashtag_icon,
        R.color.surface_secondary
    )

    override fun onRecycled() {
        // Dropping the listener releases the lambda that holds the last bound tag.
        itemView.setOnClickListener(null)
    }

    override fun bind(item: TagItem) {
        val tag = item.tag
        itemView.setOnClickListener { onTagClicked(tag, it) }
        // The background is cleared on every bind, so the row drops any background the layout
        // defines.
        itemView.background = null
        titleView.setCompoundDrawablesWithIntrinsicBounds(hashtagIcon, null, null, null)
        titleView.text = tag.tag
        captionView.visibility = View.VISIBLE
        // tag.uses goes in twice, as the raw count and as text from DateFormatter.formatCount,
        // together with a plurals resource and a separate string resource.
        captionView.text = PluralsFormatter.format(
            itemView.resources,
            R.plurals.users_list_works_count,
            R.string.users_list_works_none,
            tag.uses,
            DateFormatter.formatCount(tag.uses)
        )
    }

    private fun onTagClicked(tag: Tag, v: View) {
        onTagClickListener(tag)
    }
}
