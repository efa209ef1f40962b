/*
 * Decides whether a back press on the fragment is consumed by the interstitial flow instead of
 * navigating back. Nothing is consumed below Android Q, outside the featured fragment, or while
 * the controller reports itself available. When the criterion holds, the first press, or any press
 * while loading, disables the controller and reports a back-press click. When it does not hold, a
 * warning toast is shown at most once every five seconds. The two fields keep this state for the
 * life of the handler.
 */
package app.gif

import android.widget.Toast
import androidx.fragment.app.Fragment
import ads.action.ActionKind
import ads.action.AdAction
import app.ads6.AdController
import app.androidutil.AndroidVersion
import app.errorreport.ErrorTracker
import app.interstitial.InterstitialActionCriterion
import co.briroto.x.R
import mobi.garlavel.gallery_new.NewFeaturedFragment

/**
 * Helper class handling back button presses for Interstitial actions from [Fragment].
 */
class InterstitialBackHandler(
    private val fragment: Fragment,
    private val interstitialActionClickController: AdController,
    private val interstitialActionCriterion: InterstitialActionCriterion
) {

    /**
     * Set only in the criterion-satisfied branch; once true, both branches consume a press only
     * while the controller is loading.
     */
    private var warningShown = false
    /**
     * Wall-clock time of the last warning toast; starting at 0 lets the first warning pass the
     * five-second gap.
     */
    private var lastShownTime = 0L

    private fun isFeaturedFragment(): Boolean {
        return fragment is NewFeaturedFragment
    }

    /**
     * Toast length follows the criterion: short when it is satisfied, long otherwise; the caller
     * reaches this only after the criterion was not satisfied.
     */
    private fun showBackWarning() {
        if (interstitialActionCriterion.isSatisfied()) {
            ErrorTracker.getDataLogger().showToast(
                fragment.requireContext(),
                R.string.gesture_back_warning,
                Toast.LENGTH_SHORT
            )
        } else {
            ErrorTracker.getDataLogger().showToast(
                fragment.requireContext(),
                R.string.gesture_back_warning,
                Toast.LENGTH_LONG
            )
        }
    }

    /**
     * Handles feed back presses.
     *
     * @return if back operation was handled
     */
    fun tryShowInterstitial(): Boolean {

        if (AndroidVersion.isBelowQ()) {
            return false
        }

        if (isFeaturedFragment() && !this.interstitialActionClickController.isAvailable()) {
            if (interstitialActionCriterion.isSatisfied() && (!this.warningShown || this.interstitialActionClickController.isLoading())) {
                this.warningShown = true
                this.interstitialActionClickController.setEnabled(false)
                this.interstitialActionClickController.reportActionClicked(
                    AdAction.ActionClicked(ActionKind.BackPress)
                )
                return true
            } else if (!interstitialActionCriterion.isSatisfied()
                && System.currentTimeMillis() - lastShownTime >= 5000L
            ) {
                if (!this.warningShown || this.interstitialActionClickController.isLoading()) {
                    // Recording the time before showing starts the next window; for example, a
                    // toast at 10000 ms blocks further toasts until 15000 ms, and warningShown is
                    // left unchanged here.
                    lastShownTime = System.currentTimeMillis()
                    showBackWarning()
                    return true
                }
            }
        }
        return false
    }

    private companion object
}
