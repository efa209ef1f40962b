package paywall.controller2

import androidx.fragment.app.Fragment
import app.paywall4.PaywallContract
import component.ComponentProvider

/**
 * The subscription paywall's controller as the paywall fragment drives it: it listens for the
 * subscribe result the parent fragment sends, and binds the paywall view.
 */
interface PaywallControllerApi : ComponentProvider<PaywallContract> {
    fun registerSubscribeResultListener(parentFragment: Fragment?)
}
