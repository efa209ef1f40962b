/*
 * Attach switches blur off regardless of content; detach leaves the presenter as it is.
 */
package app.thumb.decorator

import gallery.thumb.ThumbPresenter
import mobi.garlavel.rest.content.GarlaVel

class FakeContentThumbDecorator : ThumbDecorator {
    override fun attach(thumbViewController: ThumbPresenter, content: GarlaVel) {
        thumbViewController.setNeedsBlur(false)
    }

    override fun detach() {}
}
