package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether feed fetching takes its remote tuning. Off until the settings turn it on.
 */
class FetchParams : FeatureParams("fetch_params_android")
