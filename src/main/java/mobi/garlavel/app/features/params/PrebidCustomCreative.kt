/*
 * A parameterless feature toggle keyed by the prebidCustomCreative id from MediationConfigKeys.
 */
package mobi.garlavel.app.features.params

import ads.autoopen.MediationConfigKeys
import mobi.garlavel.app.settings.entities.FeatureParams

class PrebidCustomCreative : FeatureParams(
    id = MediationConfigKeys.Key.prebidCustomCreative()
)
