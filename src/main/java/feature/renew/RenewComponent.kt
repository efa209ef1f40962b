/*
 * Combines the renew dependency and API interfaces into one component, which its Factory builds
 * from RenewDependencies.
 */
package feature.renew

import app.renew2.RenewDependencies as FragmentsFeature
import app.renewapi.RenewApi

interface RenewComponent : FragmentsFeature, RenewApi {
    
    interface Factory {
        /**
         * Create an instance of [RenewComponent]
         *
         */
        fun create(dependencies: RenewDependencies): RenewComponent
    }
}
