package settingsdi

import app.telmevia.providers.BuilderFragmentFactory
import mobi.garlavel.rest.retrofit.Retrofit
import privacy.gdpr.PrivacyDialogFactory
import resources.ResourceProvider

/** What the profile settings screen takes from the app's graph. */
interface ProfileSettingsDependencies {
    val resourcesProvider: ResourceProvider
    val privacyDialogFactory: PrivacyDialogFactory
    val fragmentFactory: BuilderFragmentFactory
    val funRestInterface: Retrofit.FunRestInterface
}
