/*
 * Describes a cover image by url, optional thumbnail url and hash, and serves it as ThumbInfo:
 * both thumbnail getters return thumbUrl whatever large is, and both size getters return null.
 */
package mobi.garlavel.rest.content

import com.google.gson.annotations.SerializedName

import thumbnail.ThumbInfo

data class Cover(
        val url: String,
        @SerializedName("thumb_url") val thumbUrl: String?,
        val hash: String) : ThumbInfo {

    override fun getContentSize(): Nothing? = null

    override fun getProportionalThumbSize(): Nothing? = null

    override fun getThumbUrl(large: Boolean) = thumbUrl

    override fun getProportionalThumbUrl() = thumbUrl

    override fun getThumbPlaceholderColor(): Int = 0
}
