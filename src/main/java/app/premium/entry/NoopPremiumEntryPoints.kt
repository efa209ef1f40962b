/*
 * PremiumEntryPoints that always answers Disabled and ignores position updates, never calling the
 * icon callback.
 */
package app.premium.entry

import androidx.fragment.app.Fragment

class NoopPremiumEntryPoints: PremiumEntryPoints {

    override fun createEntryPoint(fragment: Fragment, isUserHasPremium: Boolean): EntryPointType = EntryPointType.Disabled

    override fun onContentPositionChanged(currentContentPosition: Int, updatePremiumIcon: () -> Unit) = Unit
}
