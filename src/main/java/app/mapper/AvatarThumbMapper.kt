/*
 * Maps PhotoThumbnails to AvatarThumb and back, copying the large, medium and small URLs between
 * camelCase and snake_case fields; a null input gives null.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.PhotoThumbnails
import mobi.garlavel.rest.content.AvatarThumb

class AvatarThumbMapper : Converter<PhotoThumbnails, AvatarThumb> {

    override fun convert(from: PhotoThumbnails?): AvatarThumb? {
        return when (from) {
            null -> null
            else -> AvatarThumb().apply {
                // All three URLs are assigned straight across, with no fallback when one of them
                // is missing.
                large_url = from.largeUrl
                medium_url = from.mediumUrl
                small_url = from.smallUrl
            }
        }
    }

    override fun reverse(from: AvatarThumb?): PhotoThumbnails? {
        return when (from) {
            null -> null
            else -> PhotoThumbnails().apply {
                largeUrl = from.large_url
                mediumUrl = from.medium_url
                smallUrl = from.small_url
            }
        }
    }

}
