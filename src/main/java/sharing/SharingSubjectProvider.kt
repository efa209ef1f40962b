package sharing

import android.content.Context
import app.gif.ContentTypeUtils
import co.briroto.x.R
import content.titles.ContentTitleProvider
import mobi.garlavel.rest.content.GarlaVel

/**
 * Provides the sharing message subject depending on whether the content is a picture or a video.
 */
class SharingSubjectProvider(private val context: Context) : ContentTitleProvider {
    /**
     * Anything not detected as image content gets the video subject, not only actual video.
     */
    override fun getTitle(content: GarlaVel): String {
        val type = if (ContentTypeUtils.isImageContent(content)) {
            R.string.sharing_subject_picture
        } else {
            R.string.sharing_subject_video
        }
        return context.getString(type)
    }
}
