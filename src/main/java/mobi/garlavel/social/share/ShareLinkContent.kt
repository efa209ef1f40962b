package mobi.garlavel.social.share

/** Share content whose point is a link (a post's or a profile's web address). */
open class ShareLinkContent : ShareContent() {
    @JvmField var link: String? = null
}
