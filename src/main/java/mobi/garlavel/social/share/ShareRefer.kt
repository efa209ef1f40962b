package mobi.garlavel.social.share

/** The kind of screen a share started from, reported with the share. */
enum class ShareRefer {
    CONTENT,
    COMMENT,
    PROFILE,
    SURVEY
}
