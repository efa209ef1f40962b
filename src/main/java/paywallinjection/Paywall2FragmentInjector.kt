package paywallinjection

import app.fragments.ParentFragmentAware
import co.telralio.paywall.ui.paywall2.platform.Paywall2Fragment

/** Sets Paywall2Fragment's injected members (its component's member injection). */
object Paywall2FragmentInjector {

    @JvmStatic
    fun injectController(instance: Paywall2Fragment, controller: ParentFragmentAware) {
        instance.controller = controller
    }
}
