/*
 * A prebid account id experiment, on by default with variant B. It is active only when enabled and
 * not in variant A.
 */
package mobi.garlavel.app.features.params

import ads.autoopen.ExperimentKeys
import ads3.InteractorLocator
import mobi.garlavel.app.settings.entities.VariantFeature

class PrebidInitializationAccountIdParams : VariantFeature(
    name = ExperimentKeys.ExperimentKey.prebidInitializationAccountId(),
    isEnabledByDefault = true,
    defaultVariant = "B"
) {

    /**
     * The default is fetched from InteractorLocator when this property initializes during
     * construction, so the interactor must be ready first.
     */
    val accountId: String by parameter(
        paramName = ACCOUNT_ID_KEY,
        defaultValue = InteractorLocator.getInteractor().accountId
    )

    val isExpEnabled: Boolean get() = isEnabled && !isVariantA

    private companion object {
        const val ACCOUNT_ID_KEY = "prebid_account_id"
    }
}
