package sharelink

import mobi.garlavel.social.share.ShareContent

/**
 * A shared explore compilation link: the share sheet reports the compilation's id when the link is
 * copied.
 */
class ShareLink(val compilationId: String?) : ShareContent()
