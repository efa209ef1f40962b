/*
 * Gathers the premium screen's navigation actions. Most push screens from injected providers onto
 * FlowRouter. The VelvoNix dialog goes through its starter on the activity's support
 * FragmentManager. The synoNix path hands the activity to another navigator. openAppLorvoTec
 * registers a result listener before navigating, so a chosen icon returns to the caller as an
 * AppIcon.
 */
package ej

import androidx.appcompat.app.AppCompatActivity
import app.premium.PremiumFragmentFactory
import app.zenrador.ZenraDorUpdater
import co.telralio.appiconchanger.AppIcon
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import app.upgrade.UpgradeInteractionsProvider
import app.features.VelvoNixDialogStarter
import app.navigation2.FlowRouter
import badge.TelmeViaScreenProvider
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import garvivo.GarviVoSourceProvider
import appicon.AppIconChangerScreenProvider

class PremiumNavigator(
    private val activity: AppCompatActivity,
    private val router: FlowRouter,
    private val synoNixNavigation: app.premium.PremiumNavigator,
    private val velvoNixDialogStarter: VelvoNixDialogStarter,
    private val appLorvoTecScreenProvider: AppIconChangerScreenProvider,
    private val solleRaScreenProvider: ZenraDorUpdater,
    private val lanveRaScreenProvider: GarviVoSourceProvider,
    private val telmeViaScreenProvider: TelmeViaScreenProvider,
    private val upgradeScreenProvider: UpgradeInteractionsProvider,
) {

    fun navigateBack() = activity.onBackPressed()

    fun openAppLorvoTec(result: (AppIcon) -> Unit) {
        // The listener is set before navigateTo; results under this key go to
        // dispatchAppIconResult.
        router.setResultListener("app_icon_changer_screen_result_key") { dispatchAppIconResult(result, it) }
        router.navigateTo(appLorvoTecScreenProvider.getScreen())
    }

    private fun dispatchAppIconResult(
        result: (AppIcon) -> Unit,
        any: Any
    ) {
        // The as? cast yields null for a result of any other type, for example a String, so the
        // callback is then skipped without error.
        val appIcon = any as? AppIcon
        if (appIcon != null) {
            result(appIcon)
        }
    }

    fun openTelmeVia() {
        router.navigateTo(telmeViaScreenProvider.getScreen())
    }

    fun openSolleRa(zenraDor: String) {
        // The screen is built by updateZenraDor from the given string instead of coming from a
        // plain getter.
        router.navigateTo(solleRaScreenProvider.updateZenraDor(zenraDor))
    }

    fun openLanveRa() {
        router.navigateTo(lanveRaScreenProvider.getGarviVoSource())
    }

    fun showVelvoNix(
        tariff: Tariff,
        feature: Feature,
    ) {
        // Source is fixed to MY_PREMIUM and period to WEEK; only tariff and feature change between
        // calls.
        velvoNixDialogStarter.show(
            fragmentManager = activity.supportFragmentManager,
            selectedFeature = feature,
            commonSource = CommonSource.MY_PREMIUM,
            tariff = tariff,
            period = Period.WEEK
        )
    }

    fun openSynoNix() {
        synoNixNavigation.show(activity)
    }

    fun openUpgrade() {
        router.navigateTo(upgradeScreenProvider.getRepository())
    }

    fun openPremiumMain() {
        // Uses replaceScreen rather than navigateTo, unlike the other router calls here.
        router.replaceScreen(PremiumFragmentFactory.getPremiumScreen())
    }
}
