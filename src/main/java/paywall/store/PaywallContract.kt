/*
 * Defines the paywall store's types: the action that starts price loading, the event that records
 * a price, and the state holding the user's selection and offer parameters.
 */
package paywall.store

import app.store.StoreHandle
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import promo2.LtoParamsModel

interface PaywallContract : StoreHandle<PaywallContract.PaywallMessageBase,
        PaywallContract.State,
        Any> {

    sealed class PaywallMessageBase {
    }

    sealed class PaywallAction {
        data object SubscribeToPriceInfo : PaywallAction()
    }

    sealed class PaywallEvent {
        /**
         * price is nullable, and the reducer stores a null as is, clearing any earlier price.
         */
        data class PriceLoaded(val price: String?) : PaywallEvent()
    }

    /**
     * selectedTariff and selectedPeriod choose the subscription; ltoParamsModel and trialOfferId
     * choose which offer set is searched.
     */
    data class State(
        val source: CommonSource,
        val selectedPeriod: Period,
        val selectedTariff: Tariff,
        val selectedFeature: Feature?,
        val selectedPlanIdPrice: String?,
        val ltoParamsModel: LtoParamsModel,
        val trialOfferId: String?
    )
}
