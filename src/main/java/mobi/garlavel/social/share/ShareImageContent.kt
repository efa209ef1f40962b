package mobi.garlavel.social.share

/** Share content whose point is the post's own file, sent as an image or video. */
open class ShareImageContent : ShareContent()
