/*
 * Provides the consent module's dependencies. It also decides which consent type the privacy
 * controller records when the consent UI opens or closes. initialize hands ComponentSingleton a
 * lambda that builds PrivacyDeps through ComponentFactory.lazyDependencies. Most values come from
 * Injector's app component, but the store factory is MVIKotlin's. The AdCallbacks implementation
 * reads the privacy controller's flags on each event.
 */
package app.menu4

import app.logging.Logger
import app.registry.Initializable
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import app.privacy.ConsentType
import app.fragment.injection.Injector
import analytics.AnalyticsLogger
import ads.core.AdCallbacks
import ads.state.AdStateProvider
import component.Dependencies
import di.ComponentAccessor
import di.ComponentSingleton
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import prefs.store.PreferencesStore

class PrivacyFeature : Initializable {

    private fun registerPrivacy() {
        ComponentSingleton.setDependencies { createPrivacyComponentHolder() }
    }

    private fun createPrivacyComponentHolder(): Dependencies =
        ComponentFactory.lazyDependencies { holder ->
            createPrivacyDeps(holder)
        }


    private fun createPrivacyDeps(
        holder: DependencyHolder<Dependencies>
    ): Dependencies {

        return PrivacyDeps(holder)
    }

    fun getComponent(): ComponentAccessor = ComponentSingleton.getComponent()

    override fun initialize() {
        Logger.onInitialize()

        registerPrivacy()
    }

    private class PrivacyDeps(
        private val holder: DependencyHolder<Dependencies>,
    ) :
        Dependencies {

        override fun getCmpDependencies(): PreferencesStore =
            Injector.getAppComponent().preferencesStore()
        override fun getAnalyticsTracker(): AnalyticsLogger =
            Injector.getAppComponent().innerAnalytic.innerEventsTracker

        /**
         * A new controller per call. It has no fields and queries the privacy controller on every
         * callback.
         */
        override fun getCmpRouterProvider(): AdCallbacks {
                return PrivacyConsentController()
            }

        override fun getCoroutinesDispatchersProvider(): AdStateProvider =
            Injector.getAppComponent().coroutinesDispatchersProvider

        /**
         * A new DefaultStoreFactory per call. This StoreFactory is the MVIKotlin interface, not
         * the app.store.StoreFactory used by the other features.
         */
        override fun getStoreFactory(): StoreFactory = DefaultStoreFactory()

        private class PrivacyConsentController : AdCallbacks {

            private fun isCcpaRequired() =
                Injector.getAppComponent().privacyController.isSensitiveDataAllowed()

            private fun isGdprRequired() =
                Injector.getAppComponent().privacyController.isAdsAllowed()
            // The checks run in order. If isSensitiveDataAllowed is true, the type is CCPA even
            // when isAdsAllowed is also true, and no timestamp is written. GDPR is chosen only
            // when the first check is false and the second true. If both are false, the type is
            // PRIVACY.
            override fun onShow() {
                if (isCcpaRequired()) {
                    Injector.getAppComponent().privacyController.setConsentType(ConsentType.CCPA)
                } else if (isGdprRequired()) {
                    Injector.getAppComponent().privacyController.setConsentType(ConsentType.GDPR)
                    // Remembers when the GDPR consent was shown
                    Injector.getAppComponent().preferencesStore().putLong2(
                        "gdpr_consent_timestamp",
                        System.currentTimeMillis()
                    )
                } else {
                    Injector.getAppComponent().privacyController.setConsentType(ConsentType.PRIVACY)
                }
            }

            // Uses the same first two checks as onShow, but writes no timestamp and has no
            // fallback: when both are false, the consent type is left as it was.
            override fun onHide() {
                if (isCcpaRequired()) {
                    Injector.getAppComponent().privacyController.setConsentType(ConsentType.CCPA)
                } else if (isGdprRequired()) {
                    Injector.getAppComponent().privacyController.setConsentType(ConsentType.GDPR)
                }
            }
        }
    }
}
