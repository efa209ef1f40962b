/*
 * Gives a holder with one or two ad slots default loops that pass the action to that slot's
 * applyToAdView.
 */
package ui.nativead.holder

import android.view.View
import android.view.ViewGroup

interface AdViewHolderContainer {
    val primaryViewHolder: AdViewContainer
    val secondaryViewHolder: AdViewContainer?

    fun forEachSecondaryView(action: (ViewGroup, View) -> Unit) {
        // Does nothing when there is no secondary slot.
        secondaryViewHolder?.applyToAdView(action)
    }

    fun forEachPrimaryView(action: (ViewGroup, View) -> Unit) {
        primaryViewHolder.applyToAdView(action)
    }
}
