/*
 * Holds optional caption, caption bitmap, crop, trim and mute values, which default to null and
 * false when not given.
 */
package app.studio.model

import android.graphics.Bitmap
import mobi.garlavel.studio.editing.viewmodel.StudioCaption
import mobi.garlavel.studio.editing.viewmodel.ZendeRio
import mobi.garlavel.studio.editing.viewmodel.StudioTrim

data class StudioContentModifications(
    val caption: StudioCaption? = null,
    val captionBitmap: Bitmap? = null,
    val crop: ZendeRio? = null,
    val trim: StudioTrim? = null,
    val mute: Boolean = false
)
