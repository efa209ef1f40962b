/*
 * Chooses the ProjectConfig and the StringProvider by switching on AppFlavor.getCurrentFlavor().
 * Each is built on first read and then cached. Reading interactor or service runs its lazy, which
 * calls the create function, which calls the build function holding the when. Because the result
 * is cached, a later change in the current flavor is not seen. Neither when has an else branch, so
 * each must list every AppFlavor case.
 */
package ads3

import app.auth.strings.StringProviderAmerica
import app.auth.strings.StringProviderIdp
import app.auth.strings.StringProviderMain
import app.auth.strings.StringProviderKeke
import app.auth.strings.StringProviderOne
import app.auth.strings.StringProviderScrolla
import app.auth.strings.StringProviderThree
import app.auth.strings.StringProviderTwo
import app.auth.strings.StringProvider
import app.config.america.AmericaBpvAppConfig
import app.config.idp.IdpAppConfig
import app.config3.GermanyAppConfig as KekeAppConfig
import app.config.AppConfig
import scrolla.ScrollaConfig
import app.shortn.config.ShortnConfig
import app.config4.WhlsmAppConfig
import app.config2.XAppConfig

object InteractorLocator {

    // Flavor-specific implementations are resolved once, on first access.
    private val interactorLazy = lazy { createInteractor() }
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still build only one
     * instance.
     */
    private val serviceLazy = lazy {
        createService()
    }

    @JvmStatic
    val interactor: ProjectConfig
        @JvmName("interactor") get() = interactorLazy.value

    /** The same config, for the callers that ask for it by getter. */
    @JvmStatic
    fun getInteractor(): ProjectConfig = interactor

    @JvmStatic
    val service: StringProvider
        get() = serviceLazy.value

    private fun createInteractor(): ProjectConfig = buildInteractor()

    private fun createService(): StringProvider = buildService()

    private fun buildService(): StringProvider = when (AppFlavor.getCurrentFlavor()) {
        AppFlavor.SHORTN -> StringProviderOne()
        AppFlavor.WHLSM -> StringProviderTwo()
        AppFlavor.XSHORTS -> StringProviderThree()
        AppFlavor.KEKE_DE -> StringProviderKeke()
        // Both garlaVel flavors share one string provider but get different configs below.
        AppFlavor.GARLAVEL, AppFlavor.GARLAVEL_X -> StringProviderMain()
        AppFlavor.IDP -> StringProviderIdp()
        AppFlavor.AMERICA_BPV -> StringProviderAmerica()
        AppFlavor.SCROLLA -> StringProviderScrolla()
    }

    /**
     * XSHORTS names app.config5.AppConfig in full because the simple name AppConfig already means
     * the imported app.config class used for GARLAVEL.
     */
    private fun buildInteractor(): ProjectConfig = when (AppFlavor.getCurrentFlavor()) {
        AppFlavor.GARLAVEL -> AppConfig
        AppFlavor.XSHORTS -> app.config5.AppConfig
        AppFlavor.KEKE_DE -> KekeAppConfig
        AppFlavor.WHLSM -> WhlsmAppConfig
        AppFlavor.IDP -> IdpAppConfig
        AppFlavor.AMERICA_BPV -> AmericaBpvAppConfig
        AppFlavor.GARLAVEL_X -> XAppConfig
        AppFlavor.SHORTN -> ShortnConfig
        AppFlavor.SCROLLA -> ScrollaConfig
    }
}
