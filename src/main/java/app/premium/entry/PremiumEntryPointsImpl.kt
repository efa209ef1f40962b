/*
 * Picks a premium entry point variant from the promo policy and the furthest content position seen
 * so far. onContentPositionChanged keeps that high-water mark in maxContentPosition, and
 * createEntryPoint reads it later, so Alpha is only returned after a large enough position has
 * been reported.
 */
package app.premium.entry

import androidx.fragment.app.Fragment

import app.features.profile.PremiumPromoPolicy
import app.prefs.AppPreferences

class PremiumEntryPointsImpl(
        private val subscriptionEntryPointsCriterion: PremiumPromoPolicy,
        private val prefs: AppPreferences
) : PremiumEntryPoints {
    private var maxContentPosition = 0

    companion object {
        const val PREMIUM_POSITION_THRESHOLD = 5
    }

    private fun isPositionThresholdReached(): Boolean {
        // The check is strictly greater, so position 5 does not pass and position 6 does.
        return maxContentPosition > PREMIUM_POSITION_THRESHOLD
    }

    override fun createEntryPoint(fragment: Fragment, isUserHasPremium: Boolean): EntryPointType {
        return when {
            subscriptionEntryPointsCriterion.isFullFeaturedPromoShown(fragment, isUserHasPremium) && isPositionThresholdReached() -> EntryPointType.Alpha
            subscriptionEntryPointsCriterion.isFullFeaturedPromoShown(fragment, isUserHasPremium) -> EntryPointType.Original
            else -> EntryPointType.Disabled
        }
    }

    override fun onContentPositionChanged(currentContentPosition: Int, updatePremiumIcon: () -> Unit) {
        // The mark only grows, so after positions 7 then 2 it stays 7 and the icon callback still
        // fires on the second call.
        if (currentContentPosition > maxContentPosition) {
            maxContentPosition = currentContentPosition
        }
        if(isPositionThresholdReached()) {
            updatePremiumIcon()
        }
    }
}
