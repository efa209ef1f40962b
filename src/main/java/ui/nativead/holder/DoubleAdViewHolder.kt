/*
 * A holder with two slots whose secondary slot is declared non-null, so forEachSecondaryView
 * always reaches applyToAdView.
 */
package ui.nativead.holder

import android.view.View
import gallery.nativead.NativeAdViewController

class DoubleAdViewHolder(
    override val primaryViewHolder: AdViewContainer,
    override val secondaryViewHolder: AdViewContainer,
    controller: NativeAdViewController,
    view: View
): BaseAdViewHolder(controller, view), AdViewHolderContainer
