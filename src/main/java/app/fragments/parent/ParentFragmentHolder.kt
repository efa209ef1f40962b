/*
 * Contract for receiving an optional parent Fragment while also supplying a SubscriptionPaywall
 * component.
 */
package app.fragments.parent

import androidx.fragment.app.Fragment
import app.subscription.paywall.SubscriptionPaywall
import component.ComponentProvider

interface ParentFragmentHolder : ComponentProvider<SubscriptionPaywall> {
    fun setParentFragment(parentFragment: Fragment?)
}
