/*
 * Wraps a ContentData as a DiffItem whose identity is the section id and whose content is the
 * whole ContentData, plus an element count.
 */
package explore.content

import adapter.DiffItem

open class ContentItem(
    data: ContentData,
    private val layoutElementCount: Int
) : DiffItem {
    val contentData: ContentData = data

    val totalCount: Int
        get() = layoutElementCount

    override val content: Any
        get() = contentData

    override fun id(): Any = contentData.id
}
