package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether the content cache takes its remote tuning. Off until the settings turn it on.
 */
class CacheParams : FeatureParams("cache_params_android")
