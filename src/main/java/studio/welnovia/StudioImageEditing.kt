/*
 * Declares the contract for Studio image editing: view attachment, resume and pause hooks, and an
 * applyModifications call that delivers the edited content asynchronously.
 */
package studio.welnovia

import app.studio.model.StudioContentModifications
import mobi.garlavel.studio.main.model.StudioMediaContent
import io.reactivex.rxjava3.core.Observable
import ui.view.base.ViewAttachable

/**
 * Interface for editing image-content for Studio
 */
interface StudioImageEditing : ViewAttachable {
    fun onResume()

    fun onPause()

    /**
     * Applies changes to content.
     */
    fun applyModifications(
        content: StudioMediaContent,
        modifications: StudioContentModifications
    ): Observable<StudioMediaContent>
}
