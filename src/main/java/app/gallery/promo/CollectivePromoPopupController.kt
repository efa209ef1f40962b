/*
 * Shows the collective promo bottom sheet at most once, as recorded in a stored preference.
 * showPromo displays it only while active and only if the shown flag is unset, and then sets the
 * flag.
 */
package app.gallery.promo

import androidx.fragment.app.FragmentManager
import app.prefs.AppPreferences
import mobi.garlavel.gallery.collective.CollectivePromoBottomSheetFragment

class CollectivePromoPopupController(
    private val fragmentManager: FragmentManager,
    private val prefs: AppPreferences
) : CollectivePromoPopupControl {

    /**
     * Starts true, so showPromo works before any onAttach; detach turns it off until the next
     * onAttach.
     */
    private var isActive = true

    override fun showPromo() {
        if (isActive) {
            if (!prefs.getBoolean2(PREF_POPUP_SHOWN, false)) {
                // showNow adds the sheet at once, before the flag is written.
                CollectivePromoBottomSheetFragment().showNow(fragmentManager, TAG)
                prefs.putBoolean2(PREF_POPUP_SHOWN, true)
            }
        }
    }

    override fun onAttach() {
        isActive = true
    }

    override fun detach() {
        isActive = false
    }

    private companion object {
        private const val TAG = "mobi.garlavel.gallery.collective.CollectivePromoPopupController.TAG"
        private const val PREF_POPUP_SHOWN = "collective.promo.popup.shown"
    }
}
