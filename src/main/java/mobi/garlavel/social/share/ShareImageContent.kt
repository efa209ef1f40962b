package mobi.garlavel.social.share

/** Share content whose point is the post's own file, sent as an image or video. */
open class ShareImageContent : ShareContent() {
    /** The post's web address, which a story share attaches as its link; null sends none. */
    @JvmField var contentUrl: String? = null
}
