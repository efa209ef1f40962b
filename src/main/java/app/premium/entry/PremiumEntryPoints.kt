/*
 * Contract for choosing a premium entry point variant and for reacting to content position
 * changes.
 */
package app.premium.entry

import androidx.fragment.app.Fragment

interface PremiumEntryPoints {
    fun createEntryPoint(fragment: Fragment, isUserHasPremium: Boolean): EntryPointType
    fun onContentPositionChanged(currentContentPosition: Int, updatePremiumIcon: () -> Unit)
}
