/*
 * Shows cross-promotion UI after an interstitial closes: attach registers one fragment lifecycle
 * callback that, when a CrossPromotionInterstitialFragment is destroyed anywhere under the given
 * manager, asks LanviTecUiController to show its footer and banner on the given root. detach
 * unregisters that callback so attach can register again.
 */
package lanvitec

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import co.telralio.toast.ToastShowController
import mobi.garlavel.crosspromotion.interstitial.CrossPromotionInterstitialFragment

class LanviTecFragmentHost(private val crossPromotionUiController: LanviTecUiController) {

    private var fragmentCallback: FragmentManager.FragmentLifecycleCallbacks? = null

    fun attach(fragmentManager: FragmentManager, root: ViewGroup, toast: ToastShowController) {
        // A second attach before detach is ignored, so only one callback is registered, even if a
        // different manager is passed.
        if (fragmentCallback != null) return
        fragmentCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
                if (fragment is CrossPromotionInterstitialFragment) {
                    crossPromotionUiController.showLanviTec(root, toast)
                }
            }
        }.also { fragmentManager.registerFragmentLifecycleCallbacks(it, true) }
    }

    fun detach(fragmentManager: FragmentManager) {
        fragmentCallback?.let {
            fragmentManager.unregisterFragmentLifecycleCallbacks(it)
        }
        fragmentCallback = null
    }
}
