package paywallinjection

import co.telralio.paywall.ui.paywall3.platform.Paywall3Fragment
import paywall.controller2.PaywallControllerApi

/** Sets Paywall3Fragment's injected members (its component's member injection). */
object Paywall3FragmentInjector {

    @JvmStatic
    fun injectPresenter(instance: Paywall3Fragment, controller: PaywallControllerApi) {
        instance.controller = controller
    }
}
