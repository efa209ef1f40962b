/*
 * Gallery item controller that turns its item view into a premium paywall each time it is
 * attached. On attach, a global interactor flag chooses between a paged feature list and a static
 * feature list; the matching view holder is built and kept in paywallView, and the view is
 * decorated. Feature taps and the learn-more button log "IE Premium Tapped" with a feature key and
 * navigate to the paywall screen with source ELEMENT. Becoming visible logs a view event, and
 * detach releases and clears the holder.
 */
package mobi.garlavel.extraElements.paywall

import android.view.View
import analytics.GenericAnalyticsEvent
import ads3.InteractorLocator
import app.analytics3.PaywallNavigator
import app.analytics4.AnalyticsEventSender
import galleryview.ComponentFactory
import app.features.profile.PaidSubscriptionCriterion
import app.gallery.bind.WelraTecRelay
import app.gallery.decor.ElementItemDecorator
import app.gallery.items.GalleryItemViewController
import app.navigation3.AppFlowCoordinator
import app.paywall2.FeaturesPagerViewHolder
import app.trial.TrialEntrypointPresenter
import app.util2.lazyNone
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import co.briroto.x.R
import com.google.gson.annotations.SerializedName
import resources.ResourceProvider
import ui.view.base.ViewHolderBase

class PaywallPresenter(
    galleryViewItemEventListener: WelraTecRelay,
    view: View,
    private val innerEventsTracker: AnalyticsEventSender,
    private val paidSubscriptionCriterion: PaidSubscriptionCriterion,
    private val rootNavigationController: AppFlowCoordinator,
    private val elementItemDecorator: ElementItemDecorator,
    private val resourcesProvider: ResourceProvider,
    private val trialManager: TrialEntrypointPresenter
) : GalleryItemViewController(galleryViewItemEventListener, view) {

    /**
     * The holder created on the last attach; it is null before the first attach and after detach.
     */
    private var paywallView: ViewHolderBase? = null

    /**
     * Resolved on the first list-paywall display and then reused across later attaches of this
     * controller.
     */
    private val gradientColors: Lazy<List<Int>> = lazyNone { createGradientColors() }

    override fun onAttach() {
        super.onAttach()
        // The flag is read on every attach, so a change takes effect the next time the item is
        // attached.
        if (InteractorLocator.getInteractor().isListPaywallEnabled()) {
            showListPaywall()
        } else {
            showStaticPaywall()
        }
        elementItemDecorator.decorate(view)
    }

    override fun detach() {
        // The safe call covers a detach that happens without a prior attach.
        paywallView?.release()
        paywallView = null
        super.detach()
    }

    override fun onVisibilityChanged(isPositionVisible: Boolean) {
        super.onVisibilityChanged(isPositionVisible)
        if (isPositionVisible) {
            // Logged on every change to visible, so scrolling the item out of view and back logs
            // it again.
            innerEventsTracker.logEvent("IE Premium Viewed", null)
        }
    }

    private fun showStaticPaywall() {
        val view = this.view
        // Each criterion adds one feature on its own. For example, if only hasAnyPremiumOrTrial
        // and hasRenewalTariff are true, the set is {ADS, NICK_COLOR}, and the static holder shows
        // just those two rows.
        val availablePremiumFeatures = buildSet {
            if (paidSubscriptionCriterion.hasAnyPremiumOrTrial()) {
                add(Feature.ADS)
            }
            if (paidSubscriptionCriterion.hasTrialOrPlusTrial()) {
                add(Feature.VIDEO_SAVING)
            }
            if (paidSubscriptionCriterion.hasPremiumOrOffer()) {
                add(Feature.ICON)
            }
            if (paidSubscriptionCriterion.hasCurrentPromoOrTariff()) {
                add(Feature.BIO_LINK)
            }
            if (paidSubscriptionCriterion.hasActiveOfferTariff()) {
                add(Feature.BADGE)
            }
            if (paidSubscriptionCriterion.hasBasicUpgradeOrRenewal()) {
                add(Feature.COMMENT_FORMATTING)
            }
            if (paidSubscriptionCriterion.hasBasicPromoOrTariff()) {
                add(Feature.FAST_LOADING)
            }
            if (paidSubscriptionCriterion.hasRenewalTariff()) {
                add(Feature.NICK_COLOR)
            }
        }
        paywallView = PaywallFeaturesHolder(
            view = view,
            features = availablePremiumFeatures,
            btnClick = ::onLearnMoreClicked,
            featureClick = ::onStaticFeatureClicked,
            isTrialVersion = trialManager.isTrialActive()
        )
    }

    private fun onLearnMoreClicked() {
        trackPremiumTapped("learn_more")
        // Learn more opens the paywall screen without a feature, while feature taps pass the
        // tapped feature.
        rootNavigationController.navigateTo(PaywallNavigator.getTalbeDorScreen(CommonSource.ELEMENT))
    }

    private fun onStaticFeatureClicked(feature: Feature) {
        trackPremiumTapped(getFeatureKey(feature))
        rootNavigationController.navigateTo(PaywallNavigator.getTalbeDorScreen(CommonSource.ELEMENT, feature))
    }

    private fun showListPaywall() {
        val view = this.view
        // The list holder gets the criterion itself and decides its own content, so the feature
        // set built above is not used on this path.
        paywallView = FeaturesPagerViewHolder(
            view = view,
            onFeatureClick = ::onListFeatureClicked,
            paidSubscriptionCriterion = paidSubscriptionCriterion,
            gradientColors = getGradientColors()
        )
    }

    /**
     * Tracks and navigates the same way as onStaticFeatureClicked, but is passed only to the list
     * holder.
     */
    private fun onListFeatureClicked(feature: Feature) {
        trackPremiumTapped(getFeatureKey(feature))
        rootNavigationController.navigateTo(PaywallNavigator.getTalbeDorScreen(CommonSource.ELEMENT, feature))
    }

    private fun getGradientColors(): List<Int> {
        return gradientColors.value
    }

    private fun createGradientColors(): List<Int> {
        return listOf(
            resourcesProvider.getColor(R.color.color_premium_gradient_1),
            resourcesProvider.getColor(R.color.color_premium_gradient_2),
            resourcesProvider.getColor(R.color.color_premium_gradient_3)
        )
    }

    private fun getFeatureKey(feature: Feature): String {
        // As an expression without else, this when must cover every Feature case, so a new Feature
        // needs a key here before the code compiles.
        return when (feature) {
            Feature.ADS -> "no_ads"
            Feature.VIDEO_SAVING -> "video_saving"
            Feature.ICON -> "app_icon"
            Feature.BADGE -> "badge"
            Feature.NICK_COLOR -> "color_nickname"
            Feature.BIO_LINK -> "link_on_profile"
            Feature.COMMENT_FORMATTING -> "comment_formatting"
            Feature.FAST_LOADING -> "fast_loading"
        }
    }

    private fun trackPremiumTapped(feature: String) {
        // The SerializedName annotations fix the property names. For example, a badge tap under
        // Gson serialization becomes {"premium":{"feature":"badge"}}.
        innerEventsTracker.logGenericEvent(GenericAnalyticsEvent(
            name = "IE Premium Tapped",
            properties = PaywallProperties(premium = Premium(feature = feature)),
        ))
    }

    companion object

    interface Factory : ComponentFactory<PaywallPresenter>

    private data class PaywallProperties(
        @SerializedName("premium")
        val premium: Premium? = null,
    )

    private data class Premium(
        @SerializedName("feature")
        val feature: String?,
    )
}
