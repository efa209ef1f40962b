/*
 * Declares suspend operations to fetch, remove one of, or reset a user's badges.
 */
package app.badges2

import api.model.Badge3 as Badge2

interface BadgeRepository {
    suspend fun getBadges(uid: String): List<Badge2>?
    suspend fun removeBadge(uid: String, badgeId: String)
    suspend fun resetBadges(uid: String)
}
