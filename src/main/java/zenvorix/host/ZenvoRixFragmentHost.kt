/*
 * Supplies a PaywallContract component and attaches to an optional parent fragment.
 */
package zenvorix.host

import androidx.fragment.app.Fragment
import component.ComponentProvider
import paywall.PaywallContract

interface ZenvoRixFragmentHost : ComponentProvider<PaywallContract> {
    fun attachToParent(parentFragment: Fragment?)
}
