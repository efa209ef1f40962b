package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether the tag features take their remote settings. Off until the settings turn it on.
 */
class TagsParams : FeatureParams("tags_params_android")
