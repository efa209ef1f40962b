package app.ads.fraudsensor

import ads.analytics2.AdRequestInfo
import co.`milavia`.bricks.ads.AdType

/**
 * FraudSensorReporter's getName returns "FraudSensor".
 */
interface FraudSensor2 {

    /**
     * FraudSensorReporter drops a trailing ".debug" from appId before sending.
     */
    fun reportImpression(appId: String, info: AdRequestInfo, adType: AdType)

    fun getName(): String
}
