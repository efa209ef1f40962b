/*
 * Builds paywall states by hand and checks the rows and texts PaywallStateMapper makes from them.
 * Strings are read through an AndroidResourcesProvider over the test application. pack makes an
 * in-app item whose id and boost count come from one number, with a price in micros that may be
 * absent. state fixes the other store fields, so only the packs, the selection, the in-progress
 * flag and the top-up flag vary.
 */
package boost.paywall2

import billing.experiment.ExperimentInApp
import billing2.PriceInfo
import boost.BoostPaywallStore
import co.telralio.boost.common.models.BoostScreenName
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ui.boost.BoostAdapterItem
import ui.boost.ProgressBoostAdapterItem
import ui.resources.AndroidResourcesProvider

/** The boost paywall's rows: each boost pack with its saving against single boosts, the chosen one marked, placeholders until packs load. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PaywallStateMapperTest {

    private val mapper = PaywallStateMapper(AndroidResourcesProvider(RuntimeEnvironment.getApplication()))

    /**
     * A null micros gives a pack with no PriceInfo, as for the 3-boost pack below.
     */
    private fun pack(count: Int, micros: Long?) =
        ExperimentInApp("boost_$count", "inapp", micros?.let { PriceInfo("$it", "USD", it) }, count)

    private fun state(packs: List<ExperimentInApp>, selected: ExperimentInApp? = null, inProgress: Boolean = false, topUp: Boolean = false) =
        BoostPaywallStore.State(BoostScreenName.BOOST_BUTTON, inProgress, topUp, "c1", "featured", null, 0, selected, packs)

    @Test
    fun packsAreListedByCountWithTheirSavingAndTheChosenOneMarked() {
        val five = pack(5, 4_000_000)
        // The packs are passed unsorted. The expected titles show they come out ordered by count.
        val model = mapper(state(listOf(five, pack(1, 1_000_000), pack(10, 10_000_000), pack(3, null)), selected = five))

        val rows = model.items.map { it as BoostAdapterItem }
        assertEquals(listOf("1 boost", "3 boosts", "5 boosts", "10 boosts"), rows.map { it.title })
        // The 5-pack costs 4,000,000 micros against 5 × 1,000,000 for single boosts, which is 80%,
        // so it shows -20%. The 10-pack at 10,000,000 equals ten singles and shows no saving, and
        // the unpriced 3-pack shows none either.
        assertEquals(listOf("", "", "-20%", ""), rows.map { it.discount })
        // Each row's title colour is compared with the selected 5-pack's, so the selected colour
        // is expected on the chosen row alone.
        assertEquals(listOf(false, false, true, false), rows.map { it.titleColor == rows[2].titleColor })
        assertEquals(listOf("Boost", "Boost your post", "More people see your post"), listOf(model.btnText, model.titleText, model.subTitleText))
    }

    @Test
    fun placeholdersUntilPacksLoadNoSavingWithoutASingleBoostAndNoButtonTextWhileBuying() {
        // With no packs loaded, the list is three ProgressBoostAdapterItem placeholders.
        assertEquals(3, mapper(state(emptyList())).items.filterIsInstance<ProgressBoostAdapterItem>().size)

        val model = mapper(state(listOf(pack(5, 4_000_000), pack(2, 1_000_000)), inProgress = true, topUp = true))

        // Neither pack has a count of 1, so there is no single-boost price to compare against and
        // both savings are empty.
        assertEquals(listOf("", ""), model.items.map { (it as BoostAdapterItem).discount })
        // While a purchase is in progress the button text is empty. The top-up flag switches the
        // title and subtitle to the out-of-boosts wording.
        assertEquals("", model.btnText)
        assertEquals("Out of boosts" to "Top up to keep your post in front of more people", model.titleText to model.subTitleText)
    }
}
