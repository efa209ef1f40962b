/*
 * Turns on blur and the thumbnail when attached and turns both off when detached. It keeps the
 * presenter between those calls, so detach must follow an attach or the !! throws.
 */
package app.thumb.decorator

import gallery.thumb.ThumbPresenter
import mobi.garlavel.rest.content.GarlaVel

class BlockedContentThumbDecorator : ThumbDecorator {
    private var thumbController: ThumbPresenter? = null

    override fun attach(thumbViewController: ThumbPresenter, content: GarlaVel) {
        thumbViewController.setNeedsBlur(true)
        thumbViewController.setThumbNeeded(true)
        thumbController = thumbViewController
    }

    override fun detach() {
        thumbController!!.setNeedsBlur(false)
        thumbController!!.setThumbNeeded(false)
        thumbController = null
    }
}
