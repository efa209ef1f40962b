/*
 * Supplies a content's share title by delegating to LinkBuilder.makeShareTitle with the held
 * Context.
 */
package sharing

import android.content.Context
import content.titles.ContentTitleProvider
import mobi.garlavel.rest.content.GarlaVel
import social.share.LinkBuilder

class ShareTitleProvider(private val context: Context) : ContentTitleProvider {

    override fun getTitle(content: GarlaVel): String {
        return LinkBuilder.makeShareTitle(context, content)
    }
}
