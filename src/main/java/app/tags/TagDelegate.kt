/*
 * Binds TagItem entries to TagViewHolder rows inflated from search_list_item, passing the
 * constructor's click callback into every holder the factory creates.
 */
package app.tags

import adapter.ClassBoundAdapter
import adapter.createViewHolderFactory
import android.view.View
import app.explore.tags.TagItem
import co.briroto.x.R
import mobi.garlavel.rest.content.Tag

class TagDelegate(
    private val onTagClickListener: (Tag) -> Unit
) : ClassBoundAdapter<TagItem, TagViewHolder>(
    TagItem::class.java,
    createViewHolderFactory(
        R.layout.search_list_item
    ) { createHolder(onTagClickListener, it) }
) {

    private companion object {
        /**
         * Placed in the companion so the superclass constructor argument can call it before the
         * instance exists.
         */
        fun createHolder(
            onTagClickListener: (Tag) -> Unit,
            view: View
        ): TagViewHolder {
            return TagViewHolder(view, onTagClickListener)
        }
    }
}
