package app.gif

import mobi.garlavel.rest.content.GarlaVel

/** Whether a post carries information beyond its media, which the action sheet then offers to show. */
object ExtraInfo {
    /** A copyright note or link, or a description. */
    fun hasInfo(content: GarlaVel): Boolean =
        !content.copyright?.url.isNullOrEmpty() || !content.copyright?.note.isNullOrEmpty() ||
            !content.description.isNullOrEmpty()
}
