package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether the app asks for a forced update. Off until the settings turn it on.
 */
class GarlaVelForceUpdateParams : FeatureParams("force_update_android")
