/*
 * Fills a tag row with the tag text and its formatted use count, and makes a tap on the row
 * publish that tag to the TagSubjectHolder. The three view references are kept as fields from
 * bindData until onViewRecycled clears them.
 */
package app.studio.tags

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import co.briroto.x.R

import mobi.garlavel.rest.content.Tag

import studio.misarex.TagSubjectHolder

import app.gif.DateFormatter

import ui.binding.ViewHolderListener

import ui.view.base.ViewHolderBase

class TagItemViewBinder(private val tagChoiceInteractions: TagSubjectHolder) :
    ViewHolderListener<ViewHolderBase, Tag> {
    private var tagNameView: TextView? = null
    private var tagCountView: TextView? = null
    private var tagRootView: ConstraintLayout? = null
    /**
     * Views are looked up again on each bind because holders are reused. Each bind replaces the
     * click listener, so a tap publishes the tag that was bound most recently.
     */
    override fun bindData(viewHolder: ViewHolderBase, data: Tag) {
        tagNameView = viewHolder.view.findViewById(R.id.tvTag)
        tagCountView = viewHolder.view.findViewById(R.id.tvCount)
        tagRootView = viewHolder.view.findViewById(R.id.clTagRoot)
        tagNameView?.setText(data.tag)
        tagCountView?.setText(DateFormatter.formatCount(data.uses))
        tagRootView?.setOnClickListener { tagChoiceInteractions.publishTag(data.tag) }
    }

    /**
     * Clears the listener on the recycled holder's root and drops the view references so they are
     * not kept after recycling.
     */
    override fun onViewRecycled(viewHolder: ViewHolderBase) {
        viewHolder.view.findViewById<ConstraintLayout>(R.id.clTagRoot)?.setOnClickListener(null)
        tagNameView = null
        tagCountView = null
        tagRootView = null
    }
}
