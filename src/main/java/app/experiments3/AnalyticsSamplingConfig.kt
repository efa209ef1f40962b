/*
 * Exposes a client id, a sample rate defaulting to 0.02 and a frequency in seconds defaulting to
 * 10, each read from the experiment's parameters.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class AnalyticsSamplingConfig : VariantFeature(ExperimentKeys.experimentAnalyticsSampling) {
    
    val sdkClientId: String by parameter("client_id", "")
    
    val sampleRate: Double by parameter("sample_rate", 0.02)

    val frequencySeconds: Long by parameter("frequency", 10L)
    
    val isExpEnabled: Boolean
        get() = !isVariantA
}
