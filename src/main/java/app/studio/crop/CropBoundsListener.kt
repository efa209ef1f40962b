/*
 * Declares a callback that receives crop image boundaries, which may be null, together with the
 * original height and width.
 */
package app.studio.crop

import app.studio.editing2.StudioEditingState
import mobi.garlavel.studio.editing.precropping.model.CropImageBoundaries

interface CropBoundsListener : StudioEditingState {

    fun onCropBoundsChanged(
        boundaries: CropImageBoundaries?,
        originalHeight: Int,
        originalWidth: Int
    )
}
