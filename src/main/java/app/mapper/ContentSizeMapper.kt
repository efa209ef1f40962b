package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.ContentSizeEntity
import mobi.garlavel.rest.content.Size

class ContentSizeMapper : Converter<ContentSizeEntity, Size> {

    override fun convert(from: ContentSizeEntity?): Size? {
        return when (from) {
            null -> null
            else -> Size().apply {
                // h holds the height and w the width. Swapping them would transpose the content
                // dimensions.
                h = from.height
                w = from.width
            }
        }
    }

    override fun reverse(from: Size?): ContentSizeEntity? {
        return when (from) {
            null -> null
            else -> ContentSizeEntity().apply {
                height = from.h
                width = from.w
            }
        }
    }

}
