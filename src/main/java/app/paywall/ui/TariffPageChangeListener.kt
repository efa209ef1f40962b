/*
 * Maps pager pages to tariffs: page 0 to BASIC and page 1 to PLUS. Any other page is ignored, as
 * is every change made while the shared isUpdating flag is set.
 */
package app.paywall.ui

import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref
import mobi.garlavel.billing.subscriptions.Tariff

class TariffPageChangeListener(
    private val isUpdating: Ref.BooleanRef,
    private val onTariffSelected: (Tariff) -> Unit
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        if (!isUpdating.element) {
            if (position == 0) {
                onTariffSelected(Tariff.BASIC)
            }
            if (position == 1) {
                onTariffSelected(Tariff.PLUS)
            }
        }
    }
}
