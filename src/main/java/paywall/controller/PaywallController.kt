package paywall.controller

import app.lifecycle3.ObserverRegistry
import boost.paywall3.PaywallContract
import paywallui.PaywallViewModel

/**
 * What the boost paywall dialog drives: it binds the view for the view's lifecycle, then hands over
 * the host that hears of a bought or failed boost.
 */
interface PaywallController {
    var presenter: PaywallViewModel?

    fun onViewCreated(paywallView: PaywallContract, lifecycleRegistry: ObserverRegistry)

    fun bind(presenter: PaywallViewModel) {
        this.presenter = presenter
    }
}
