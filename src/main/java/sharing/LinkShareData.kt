package sharing

import mobi.garlavel.social.share.ShareContent

/**
 * What a link share sheet shares: the web address, the title of the sheet, and what the link is of
 * (a compilation's [sharelink.ShareLink], for example), so the chosen action can be tracked.
 */
class LinkShareData(
    val link: String,
    val title: String,
    val shareContent: ShareContent?,
)
