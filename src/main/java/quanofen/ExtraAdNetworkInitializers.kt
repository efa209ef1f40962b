/*
 * Adds YANDEX and MY_TARGET to the base setup: getNetworks appends them after the base list, and
 * initializeNetworks adds their runners once createQuanoFen has set all base entries.
 */
package quanofen

import android.app.Application
import app.activityresult.InitializationRunner
import app.privacy.PrivacyController
import app.gdpr3.GdprState
import ads.sdkinit.SdkInitManager.AdNetwork
import ads3.defaultConfigHolder
import io.reactivex.rxjava3.core.Observable

class ExtraAdNetworkInitializers : AdNetworkInitializers() {

    /**
     * Neither added network is in the base list, so the result has 15 distinct entries, the last
     * two being YANDEX and MY_TARGET.
     */
    override fun getNetworks(): List<AdNetwork> {
        return super.getNetworks() + listOf(
            AdNetwork.YANDEX,
            AdNetwork.MY_TARGET
        )
    }

    override fun initializeNetworks(
        map: MutableMap<AdNetwork, InitializationRunner>,
        application: Application,
        gdprObservable: Observable<GdprState>,
        privacyController: PrivacyController
    ) {
        // The factory is obtained the same way createQuanoFen does it, and both runners get the
        // GDPR stream passed in and the current CCPA opt-out value.
        val adNetworkComponentFactory = ads3.InteractorLocator.getInteractor().defaultConfigHolder.getLogger()

        map[AdNetwork.YANDEX] = adNetworkComponentFactory.createCcpaAdInitializer(
            application,
            gdprObservable,
            privacyController.isCcpaOptedOut()
        )

        map[AdNetwork.MY_TARGET] = adNetworkComponentFactory.createMyTargetAdInitializer(
            application,
            gdprObservable,
            privacyController.isCcpaOptedOut()
        )
    }
}
