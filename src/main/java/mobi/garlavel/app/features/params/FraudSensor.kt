/*
 * A hidden feature that carries only a client_id string parameter with a fixed coded default.
 */
package mobi.garlavel.app.features.params

import ads.autoopen.MediationConfigKeys
import mobi.garlavel.app.settings.entities.FeatureParams

class FraudSensor : FeatureParams(
    id = MediationConfigKeys.Key.fraudSensor(),
    hidden = true
) {

    val clientId: String by parameter(
        paramName = "client_id",
        defaultValue = "000000"
    )
}
