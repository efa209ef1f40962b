/*
 * Gathers the profile screen's navigation actions around one fragment. Each action pushes a screen
 * through AppFlowCoordinator, starts an activity from the fragment's activity, or shows a dialog
 * on a fragment manager. Subscribe results only lead anywhere after
 * registerSubscribeResultListener has been called. Logout is routed through a Debouncer held for
 * the object's lifetime. The two profile actions that take a nullable user show a connection error
 * toast instead of navigating when the user is null.
 */
package app.profile

import javax.inject.Inject
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import app.analytics3.PaywallNavigator
import app.analytics4.AnalyticsEventSender
import app.androidutil.AndroidVersion
import app.zenrador.SolleRaScreens
import app.boost.dialog.LansaRaDialogStarter
import app.core.Intents
import app.errorreport.ErrorTracker
import app.features.VelvoNixDialogStarter
import app.gif.Debouncer
import app.navigation3.AppFlowCoordinator
import app.navigation3.FragmentScreens
import app.premium.PremiumFragmentFactory
import auth.AuthSessionManager
import co.telralio.boost.common.models.BoostScreenName
import co.telralio.synonix.Source
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import co.briroto.x.R
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import mobi.garlavel.profile.ProfileLogoutFragment
import mobi.garlavel.rest.content.User
import garvivo.GarviVoFragments
import referral.ReferralNavigation
import analytics.StudioAnalyticsManager

class ProfileMenu @Inject constructor(
    private val fragment: Fragment,
    private val rootNavigationController: AppFlowCoordinator,
    private val innerEventsTracker: AnalyticsEventSender,
    private val studioAnalyticsManager: StudioAnalyticsManager,
    private val velvoNixDialogStarter: VelvoNixDialogStarter,
    private val lansaRaDialogStarter: LansaRaDialogStarter,
    private val authSessionManager: AuthSessionManager,
) {

    /**
     * Listens on the fragment for results under SUBSCRIBE_RESULT_KEY and forwards each result
     * bundle to onSubscribeResult.
     */
    fun registerSubscribeResultListener() {
        fragment.setFragmentResultListener(SUBSCRIBE_RESULT_KEY) { _, result ->
            onSubscribeResult(result)
        }
    }

    /**
     * On Android 13 or newer the typed getParcelable overload is used, and older versions use the
     * untyped one. A missing source falls back to CommonSource.PROFILE before the paywall screen
     * is opened.
     */
    private fun onSubscribeResult(result: Bundle) {
        val source =
            (
                if (AndroidVersion.isAndroid13OrHigher()) {
                    result.getParcelable("subscribe_source_result", CommonSource::class.java)
                } else {
                    result.getParcelable<CommonSource>("subscribe_source_result")
                }
            ) ?: CommonSource.PROFILE
        rootNavigationController.navigateTo(PaywallNavigator.getTalbeDorScreen(source))
    }

    fun openSubscriptionScreen() {
        rootNavigationController.navigateTo(FragmentScreens.subscriptionScreen())
        // The "profile" screen event is sent after navigation has been requested.
        studioAnalyticsManager.trackScreen("profile")
    }

    fun openProfileEditor() {
        // The activity comes from Intents.createAppealsIntent, whatever the method name suggests.
        fragment.startActivity(Intents.createAppealsIntent(fragment.activity))
    }

    fun openSettingsWithTracking() {
        // The purchases-viewed event is sent before the billing activity starts.
        innerEventsTracker.trackMyPurchasesViewed()
        fragment.startActivity(Intents.createBillingIntent(fragment.activity))
    }

    fun openZenraDor(zenraDor: String?) {
        rootNavigationController.navigateTo(SolleRaScreens.containerScreen(zenraDor))
    }

    /**
     * The feature, tariff and period are fixed, and only the source comes from the caller.
     */
    fun showZenraDorFeatureInfo(commonSource: CommonSource) {
        velvoNixDialogStarter.show(
            fragment.parentFragmentManager,
            Feature.BIO_LINK,
            commonSource,
            Tariff.PLUS,
            Period.WEEK,
        )
    }

    fun goBack() {
        rootNavigationController.exit()
    }

    fun showLansaRaDialog(
        contentId: String,
        contentUrl: String,
        feedName: String,
        boostScreenName: BoostScreenName,
    ) {
        // For a user who is not logged in, the call does nothing and gives no feedback.
        if (authSessionManager.isLoggedIn()) {
            lansaRaDialogStarter.show(
                fragment.parentFragmentManager,
                contentId,
                contentUrl,
                feedName,
                boostScreenName,
            )
        }
    }

    fun runDebouncedLogout() {
        logoutDebouncer.run()
    }

    fun openSettingsPurchase() {
        rootNavigationController.navigateTo(PremiumFragmentFactory.getPremiumContainerScreen(Source.SETTINGS))
    }

    fun openMainScreen() {
        rootNavigationController.openMainMenu()
    }

    fun openSecondaryScreen() {
        rootNavigationController.navigateTo(ReferralNavigation.referralScreen())
    }

    fun openPromoScreen() {
        rootNavigationController.navigateTo(GarviVoFragments.containerScreen())
    }

    fun showGarviVoFeatureInfo() {
        velvoNixDialogStarter.show(
            fragment.parentFragmentManager,
            Feature.NICK_COLOR,
            CommonSource.PROFILE,
            Tariff.PLUS,
            Period.WEEK,
        )
    }

    fun openSubscriptionSettings() {
        rootNavigationController.navigateTo(PaywallNavigator.getTalbeDorScreen(CommonSource.SETTINGS))
    }

    fun showProfile(profile: User?) {
        // Because also returns the non-null user, the toast branch runs only when profile is null.
        profile?.also { user ->
            rootNavigationController.openProfile(user)
        } ?: ErrorTracker.getRestLogger().showErrorToast(fragment, R.string.error_connection_general, Toast.LENGTH_SHORT)
    }

    fun openEditProfileForResult(profile: User?) {
        // Request code 101 is the value the fragment's activity result handling must match.
        profile?.also { user ->
            fragment.startActivityForResult(Intents.createProfileSettingsIntent(fragment.activity, user), 101)
        } ?: ErrorTracker.getRestLogger().showErrorToast(fragment, R.string.error_connection_general, Toast.LENGTH_SHORT)
    }

    fun openContacts() {
        fragment.startActivity(Intents.createSupportIntent(fragment.activity))
    }

    /**
     * This is set up at construction and captures this object, so showLogoutDialog runs against
     * the fragment given then.
     */
    private val logoutDebouncer = Debouncer({ showLogoutDialog() })

    private fun showLogoutDialog() {
        ProfileLogoutFragment().apply {
            isCancelable = true
            // The target fragment links the dialog back to this fragment, and requireActivity
            // throws if the fragment is not attached.
            setTargetFragment(this@ProfileMenu.fragment, 0)
            show(this@ProfileMenu.fragment.requireActivity().supportFragmentManager, "logout")
        }
    }

    companion object {
        /**
         * This key must match the one under which the subscribe flow posts its fragment result.
         */
        private const val SUBSCRIBE_RESULT_KEY = "subscribe_result_key"
    }
}
