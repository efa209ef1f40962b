/*
 * Paired calls for adjusting a thumb presenter for one content item.
 */
package app.thumb.decorator

import gallery.thumb.ThumbPresenter
import mobi.garlavel.rest.content.GarlaVel

interface ThumbDecorator {
    fun attach(thumbViewController: ThumbPresenter, content: GarlaVel)
    fun detach()
}
