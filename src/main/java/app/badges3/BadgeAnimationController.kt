/*
 * Shows a Lottie badge from a URL while an offer tariff is active, and remembers the view so a
 * later stop call can reset it without being given the view again.
 */
package app.badges3

import android.view.View
import app.features.profile.PaidSubscriptionCriterion
import com.airbnb.lottie.LottieAnimationView
import javax.inject.Inject

class BadgeAnimationController @Inject constructor(private val paidSubscriptionCriterion: PaidSubscriptionCriterion) {

    private var badgeView: LottieAnimationView? = null

    fun startShowingAnimation(view: LottieAnimationView?, badgeUrl: String?) {
        if (!this.paidSubscriptionCriterion.hasActiveOfferTariff() || view == null) {
            return
        }

        this.badgeView = view
        view.visibility = View.VISIBLE
        LottieViewHelper.loadUrl(view, badgeUrl)
    }

    fun stopShowingAnimation() {
        // Before any successful start the field is null, and resetView then does nothing.
        LottieViewHelper.resetView(this.badgeView)
    }
}
