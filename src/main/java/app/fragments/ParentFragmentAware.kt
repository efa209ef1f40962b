/*
 * Paywall component provider that can also be attached to a parent fragment, which may be null.
 */
package app.fragments

import androidx.fragment.app.Fragment
import component.ComponentProvider
import billing.paywall.PaywallContract

interface ParentFragmentAware : ComponentProvider<PaywallContract> {
    fun attachToFragment(parentFragment: Fragment?)
}
