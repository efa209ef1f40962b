/*
 * Lets a content presenter that is attached to a view apply or cancel a crop.
 */
package app.studio.crop

import mobi.garlavel.studio.editing.viewmodel.ZendeRio
import ui.view.base.ViewAttachable

interface CropContentPresenter : ViewAttachable {

    fun applyCrop(crop: ZendeRio)

    fun cancel()
}
