package gallerycontent

/**
 * The gallery's posts by id, told when a post's page was trimmed and no other page holds the post,
 * so it may let go of it.
 */
interface GalleryContentData {
    fun onContentTrimmed(contentId: String)
}
