package ads.criteria

import app.experiments2.FeatureSettings
import javax.inject.Inject

/** Whether ad impressions are checked by the fraud sensor: the remote fraud_sensor feature switch. */
class FraudSensorCriterion @Inject constructor(private val features: FeatureSettings) {
    fun isEnabled(): Boolean = features.fraudSensor.isEnabled

    /** The client id the fraud sensor reports under (AdsModuleFactory reads it when the reporter asks). */
    fun getClientId(): String = features.fraudSensor.clientId
}
