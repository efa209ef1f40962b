package mobi.garlavel.rest.content

/**
 * The new profile cover after account/cover: its address and background colour.
 */
class UploadedCover {
    @JvmField
    var cover_url: String? = null
    @JvmField
    var cover_bg_color: String? = null
}
