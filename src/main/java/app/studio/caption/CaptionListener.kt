/*
 * Callbacks a caption view can receive; both do nothing by default.
 */
package app.studio.caption

import mobi.garlavel.studio.editing.viewmodel.StudioCaption
import ui.view.base.ViewAttachable

interface CaptionListener :ViewAttachable{

    fun cancel() {}

    fun onCaptionChanged(caption: StudioCaption) {}
}
