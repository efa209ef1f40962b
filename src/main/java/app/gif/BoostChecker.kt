package app.gif

import mobi.garlavel.rest.content.GarlaVel

/** Whether a post is being promoted now: its panel then offers no second boost. */
object BoostChecker {

    @JvmStatic
    fun isBoosted(content: GarlaVel?): Boolean = content?.is_boosted == true
}
