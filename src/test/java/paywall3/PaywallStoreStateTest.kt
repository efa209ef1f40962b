/*
 * Builds PaywallStore.State directly, with no store, and checks three derived lookups. The
 * selected title comes from the selected tariff and period. The LTO subscription and the trial
 * subscription come from trialOfferId. When nothing matches, these give an empty title and a null
 * LTO subscription.
 */
package paywall3

import co.telralio.subscription.common.CommonSource
import kd0.ExperimentSubscription
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import promo2.LtoParamsModel

/** Which offered subscription the paywall state points at: the selected plan and period, the LTO's and the trial's. */
class PaywallStoreStateTest {

    private fun sub(id: String, tariff: Tariff, period: Period, productId: String = "premium") =
        ExperimentSubscription(id, tariff, period, productId, "premium_month", "subscription")

    /**
     * Besides the trial id, premium_lto here is the only value shared with the offer's product id.
     */
    private val lto = LtoParamsModel(true, false, "premium_lto", "", 24, true, "", "", "", "", "")

    /**
     * Every field except the subscriptions and trial id is fixed, with PLUS and MONTH selected.
     */
    private fun state(vararg subs: ExperimentSubscription, trialOfferId: String? = null) = PaywallStore.State(
        commonSource = CommonSource.MENU,
        inProgress = false,
        inBlockingProgress = false,
        selectedPeriod = Period.MONTH,
        selectedTariff = Tariff.PLUS,
        subscriptions = subs.toList(),
        isAutoScrollEnabled = false,
        ltoParamsModel = lto,
        lastContentId = null,
        trialOfferId = trialOfferId,
    )

    @Test
    fun theSelectionTheLtoAndTheTrialPickTheirSubscriptions() {
        // basicMonth shares the MONTH period but not the PLUS tariff, so both must match to be
        // selected.
        val basicMonth = sub("basic-monthly", Tariff.BASIC, Period.MONTH)
        val plusMonth = sub("plus-monthly", Tariff.PLUS, Period.MONTH)
        // offer also matches PLUS and MONTH, giving the selected title two candidates.
        val offer = sub("lto-monthly", Tariff.PLUS, Period.MONTH, productId = "premium_lto")

        val chosen = state(basicMonth, plusMonth, offer, trialOfferId = "premium_lto")
        assertEquals("plus-monthly", chosen.getSelectedTitle()) // the first plus/month in list order
        assertEquals(offer, chosen.ltoSubscription) // by the LTO's product id
        assertEquals(offer, chosen.trialSubscription)

        // With only a BASIC plan nothing matches the PLUS selection, so the title is empty and no
        // LTO subscription is found.
        val none = state(basicMonth)
        assertEquals("", none.getSelectedTitle())
        assertNull(none.ltoSubscription)
    }
}
