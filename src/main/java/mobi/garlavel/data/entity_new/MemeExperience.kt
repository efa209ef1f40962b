package mobi.garlavel.data.entity_new

import androidx.room.Embedded

/**
 * The stored experience badge of a profile: days with the app, rank, badge and the next rank's day.
 */
class MemeExperience {
    var days: Int = 0
    var rank: String? = null
    var badgeUrl: String? = null
    @Embedded var badgeSize: MemeExperienceSize? = null
    var nextMilestone: Int = 0
}
