package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether sign-up asks for the user's age; read as a switch only. Off until the settings turn it on.
 */
class AgeRestrictionParams : FeatureParams("age_restriction_android") {

    private val minAgeSetting: Long by parameter("min_age", 18L)

    /** The youngest age sign-up accepts (the too-young sheet's text says 18 by default). */
    fun getMinAge(): Long = minAgeSetting
}
