package mobi.garlavel.data.entity_new

/**
 * The stored caption of a captioned post.
 */
class CaptionParamsEntity {
    var captionText: String? = null
}
