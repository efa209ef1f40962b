/*
 * Runs SubscriptionPaywallMapper on hand-built PaywallStore.State values and checks the rendered
 * model. That covers the plan slider's prices, savings badge and trial flags, whether the
 * subscribe button is enabled, and which feature rows each tariff tab allows. Feature tiers come
 * from the paid-subscription experiment through PaidSubscriptionCriterion, so the raw setting
 * below decides the allowed rows. With no plans the mapper shows a progress item and a disabled
 * button.
 */
package premium.ui3

import org.robolectric.RuntimeEnvironment
import app.analytics3.PaywallStrings
import app.billing4.SubscriptionPriceInfo
import app.experiments2.ExperimentSettings
import app.features.profile.PaidSubscriptionCriterion
import app.feed.HardcodeFeedState
import app.widget.FeatureAdapterItemPw3
import app.widget.FeaturesAdapterItemPw3
import app.widget.SliderAdapterItemPw3
import app.widget.SliderProgressItem
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import kd0.ExperimentSubscription
import mobi.garlavel.app.ab.ABExperimentNames
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import paywall3.PaywallStore
import promo2.LtoParamsModel
import settings.raw.RawAppSetting
import ui.resources.AndroidResourcesProvider

/** The subscription paywall as its controller renders the store: plans, savings, trials and the feature rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SubscriptionPaywallMapperTest {
    /**
     * These two feature tier parameters are the only ones set, and the row assertions below follow
     * from them.
     */
    private val settings = ExperimentSettings().apply {
        paidSubscriptionExperiment.rawAppSetting = RawAppSetting(
            ABExperimentNames.PAID_SUBSCRIPTION,
            mutableMapOf("id" to "B", "no_ads_feature" to "plus", "save_videos_feature" to "basic"),
            mutableMapOf("enabled" to true),
        )
    }
    /**
     * Resources come from the Robolectric application, so formatted text such as prices resolves
     * from real resources.
     */
    private val mapper = SubscriptionPaywallMapper(
        AndroidResourcesProvider(RuntimeEnvironment.getApplication()),
        object : PaywallStrings {
            override val title = "Terms"
            override val subtitle = "Privacy Policy"
        },
        PaidSubscriptionCriterion(settings, HardcodeFeedState),
    )

    /**
     * Every plan is BASIC and priced in USD micros, so 6_000_000 renders as $6.00.
     */
    private fun plan(id: String, period: Period, micros: Long, offerId: String? = null) = ExperimentSubscription(
        id, Tariff.BASIC, period, "premium", id, "subscription", SubscriptionPriceInfo(period, micros, "USD"), offerId
    )

    /**
     * trialOfferId trial-3d matches only the second monthly plan's offerId, which is what turns on
     * the monthly trial.
     */
    private fun state(subscriptions: List<ExperimentSubscription>) = PaywallStore.State(
        commonSource = CommonSource.PAYWALL,
        inProgress = false,
        inBlockingProgress = false,
        selectedPeriod = Period.MONTH,
        selectedTariff = Tariff.BASIC,
        subscriptions = subscriptions,
        isAutoScrollEnabled = true,
        ltoParamsModel = LtoParamsModel(false, false, "", "", 0, false, "", "", "", "", ""),
        lastContentId = null,
        trialOfferId = "trial-3d",
    )

    @Test
    fun showsThePlansOfTheSelectedTariffWithSavingsTrialsAndFeatureRows() {
        // Two monthly entries share id and price, one plain and one with the trial offer, yet the
        // slider shows one monthly price.
        val model = mapper(state(listOf(
            plan("basic-weekly", Period.WEEK, 2_000_000),
            plan("basic-monthly", Period.MONTH, 6_000_000),
            plan("basic-monthly", Period.MONTH, 6_000_000, offerId = "trial-3d"),
        )))

        val slider = model.items.filterIsInstance<SliderAdapterItemPw3>().single()
        // The price is the micros, 6_000_000, formatted with the dollar sign and two decimals.
        assertEquals("$6.00", slider.periodItem.monthPrice)
        // Four weeks at 2.00 cost 8.00, and 6.00 saves 2.00 of that, which is 25%.
        assertEquals("Save 25%", slider.periodItem.monthBadge) // 6.00 against 4 weeks of 2.00
        assertEquals("", slider.periodItem.yearPrice) // no yearly plan in the store
        // The weekly plan has no offerId matching trial-3d, so its trial stays off.
        assertTrue(slider.periodItem.monthTrialEnabled)
        assertFalse(slider.periodItem.weekTrialEnabled)
        // BASIC and MONTH are selected, matching the priced 6.00 plan.
        assertTrue(model.subscribeButtonState.isEnabled()) // the selected plan has a price

        // Basic tab: no ads is a plus feature, video saving is in basic.
        val basicRows = (slider.sliderItems[0] as FeaturesAdapterItemPw3).items.filterIsInstance<FeatureAdapterItemPw3>()
        // ADS is listed on the basic tab, at index 0, but not allowed there.
        assertFalse(basicRows.single { it.feature == Feature.ADS }.isAllowed)
        assertTrue(basicRows.single { it.feature == Feature.VIDEO_SAVING }.isAllowed)
        val plusAds = (slider.sliderItems[1] as FeaturesAdapterItemPw3).items
            .filterIsInstance<FeatureAdapterItemPw3>().single { it.feature == Feature.ADS }
        // On the plus tab, at index 1, ADS is allowed and flagged for the plus-only icon.
        assertTrue(plusAds.isAllowed && plusAds.isNeedPlusOnlyIcon)
    }

    @Test
    fun showsAPlaceholderAndNoBuyButtonUntilTheStoreListsPlans() {
        // With no subscriptions there is nothing to price or select, so a SliderProgressItem shows
        // and the button stays disabled.
        val model = mapper(state(emptyList()))

        assertTrue(model.items.any { it is SliderProgressItem })
        assertFalse(model.subscribeButtonState.isEnabled())
    }
}
