/*
 * Shows the cross-promotion interstitial at most once per UI session. A flag in the session
 * storage records the show, and the dialog is offered only while the criterion is satisfied.
 */
package gallery.dialogs

import androidx.fragment.app.FragmentManager
import co.telralio.toast.ToastShowController
import app.terms.session.UserUISessionStorage as UserUiSessionStorage
import app.criteria.CrossPromotionCriterion
import mobi.garlavel.crosspromotion.interstitial.CrossPromotionInterstitialFragment
import javax.inject.Inject

class CrossPromotionInterstitialDialogController @Inject constructor(
    private val fragmentManager: FragmentManager,
    private val criterion: CrossPromotionCriterion,
    private val toastShowController: ToastShowController,
    private val uiSessionStorage: UserUiSessionStorage
) : GalleryDialogController {
    override fun onAttach() {
        toastShowController.hideAll()
        // The flag is set before the fragment is shown. From here on shouldShow returns false, so
        // a later pass of the dialog chain skips this entry for the rest of the session.
        uiSessionStorage.put(KEY, true)
        CrossPromotionInterstitialFragment().show(fragmentManager, "CrossPromotionInterstitialFragment")
    }

    override fun shouldShow(): Boolean {
        return !uiSessionStorage.get(KEY, false) && criterion.isSatisfied
    }

    private companion object {
        private const val KEY = "cross_promo.interstitial.shown"
    }
}
