/*
 * Diffable row for one tag, identified by its tag field and compared by the Tag itself.
 */
package app.explore.tags

import adapter.DiffItem
import mobi.garlavel.rest.content.Tag

class TagItem(val tag: Tag) : DiffItem {

    override fun id(): Any = tag.tag

    override val content: Any get() = tag
}
