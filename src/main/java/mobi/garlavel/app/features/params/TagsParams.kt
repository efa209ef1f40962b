package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether the tag features take their remote settings. Off until the settings turn it on.
 * It also carries how many tags a post may have when the studio's tags experiment is off.
 */
class TagsParams : FeatureParams("tags_params_android") {
    private val maxTagsCount: Long by parameter("max_tags_count", 3L)

    fun getLimit(): Long = maxTagsCount
}
