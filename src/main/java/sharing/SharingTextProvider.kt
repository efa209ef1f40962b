/*
 * Wraps another title provider. getTitle passes through unchanged, and buildSharingText joins that
 * title with an SMS-type link built from the content's share_url.
 */
package sharing

import content.titles.ContentTitleProvider
import mobi.garlavel.rest.content.GarlaVel
import social.share.LinkBuilder
import social.share.ShareActionType

class SharingTextProvider(private val titleDecorator: ContentTitleProvider) : ContentTitleProvider {

    override fun getTitle(content: GarlaVel): String {
        return titleDecorator.getTitle(content)
    }

    /**
     * The text depends on both the wrapped provider's title and LinkBuilder's formatting.
     */
    fun buildSharingText(content: GarlaVel): String {
        val link = LinkBuilder.makeLink(content.share_url, ShareActionType.SMS)
        return LinkBuilder.makeSharingText(getTitle(content), link)
    }
}
