/*
 * Maps MemeExperience to UserMemeExperience and back. Days, rank, badge URL and next milestone are
 * copied directly, while the badge size goes through a SizeMapper.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.MemeExperience
import mobi.garlavel.rest.content.UserMemeExperience

class UserMemeExperienceMapper : Converter<MemeExperience, UserMemeExperience> {


    /**
     * One SizeMapper per instance serves both directions: toRest in convert and toEntity in
     * reverse.
     */
    private val badgeSizeMapper = SizeMapper()

    /**
     * A null input gives null, and the expression body returns the when result directly.
     */
    override fun convert(from: MemeExperience?): UserMemeExperience? = when (from) {
        null -> null
        else -> UserMemeExperience().apply {
            days = from.days
            rank = from.rank
            badgeUrl = from.badgeUrl
            badgeSize = badgeSizeMapper.toRest(from.badgeSize)
            nextMilestone = from.nextMilestone
        }
    }

    override fun reverse(from: UserMemeExperience?): MemeExperience? = when (from) {
        null -> null
        else -> MemeExperience().apply {
            days = from.days
            rank = from.rank
            badgeUrl = from.badgeUrl
            badgeSize = badgeSizeMapper.toEntity(from.badgeSize)
            nextMilestone = from.nextMilestone
        }
    }

}
