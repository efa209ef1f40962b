/*
 * Inflates the tariff pager row with the parent's layout params, unattached so the adapter can add
 * it.
 */
package app.paywall.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object TariffPagerViewInflater : (ViewGroup, Int) -> View {
    override fun invoke(parent: ViewGroup, layoutRes: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }
}
