/*
 * Promo control whose showPromo does nothing, with detach handling from DefaultDetachable.
 */
package app.gallery.promo

import lifecycle.DefaultDetachable

class NoOpCollectivePromoPopupController : DefaultDetachable(), CollectivePromoPopupControl {

    override fun showPromo() = Unit
}
