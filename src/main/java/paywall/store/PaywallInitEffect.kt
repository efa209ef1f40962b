/*
 * Starts price loading at init: only a PAYWALL source dispatches SubscribeToPriceInfo; any other
 * source loads no price.
 */
package paywall.store

import co.telralio.subscription.common.CommonSource
import mvi.ActionHandler

class PaywallInitEffect(private val initialState: PaywallContract.State) :
    ActionHandler<PaywallContract.PaywallAction>() {

    override fun invoke() {
        if (initialState.source == CommonSource.PAYWALL) {
            dispatch(PaywallContract.PaywallAction.SubscribeToPriceInfo)
        }
    }

}
