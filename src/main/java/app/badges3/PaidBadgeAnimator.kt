/*
 * Starts a Lottie badge from a URL on a view the caller passes in, while an offer tariff is
 * active, and on stop resets that same view. Unlike BadgeAnimationController, it keeps no view and
 * skips a null or empty URL.
 */
package app.badges3

import javax.inject.Inject
import android.view.View
import app.features.profile.PaidSubscriptionCriterion
import com.airbnb.lottie.LottieAnimationView

class PaidBadgeAnimator @Inject constructor(private val paidSubscriptionCriterion: PaidSubscriptionCriterion) {

    fun startShowingAnimation(view: LottieAnimationView?, badgeUrl: String?) {
        if (!this.paidSubscriptionCriterion.hasActiveOfferTariff() || view == null) {
            return
        }

        badgeUrl?.let {
            if (it.isEmpty()) return
            view.visibility = View.VISIBLE
            LottieViewHelper.loadUrl(view, badgeUrl)
        }
    }

    fun stopShowingAnimation(view: LottieAnimationView) {
        LottieViewHelper.resetView(view)
    }
}
