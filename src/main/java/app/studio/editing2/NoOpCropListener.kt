/*
 * Fills the crop-bounds callback with a presenter that ignores every boundary update and reports
 * that editing is not allowed.
 */
package app.studio.editing2

import app.presenter.EmptyPresenter
import app.studio.crop.CropBoundsListener
import mobi.garlavel.studio.editing.precropping.model.CropImageBoundaries

class NoOpCropListener : EmptyPresenter(), CropBoundsListener {

    override val isEditingAllowed: Boolean = false

    override fun onCropBoundsChanged(boundaries: CropImageBoundaries?, originalHeight: Int, originalWidth: Int) = Unit
}
