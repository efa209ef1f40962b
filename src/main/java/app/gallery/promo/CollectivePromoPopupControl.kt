/*
 * Contract for a detachable control that can show the collective promo.
 */
package app.gallery.promo

import lifecycle.Detachable

interface CollectivePromoPopupControl : Detachable {
    fun showPromo()
}
