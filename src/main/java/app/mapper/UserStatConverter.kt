/*
 * Copies user counters between the stored UserCounters and the REST Num, pairing the camelCase and
 * snake_case names for the post and smile totals; null input gives null output.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.UserCounters
import mobi.garlavel.rest.content.Num

class UserStatConverter : Converter<UserCounters?, Num?> {
    override fun convert(entity: UserCounters?): Num? {
        entity ?: return null

        // Values are copied as they are, with no scaling or defaults, so a Num built here carries
        // the entity's counts one for one.
        return Num().also {
            it.subscriptions = entity.subscriptions
            it.subscribers = entity.subscribers
            it.created = entity.created
            it.featured = entity.featured
            it.subscriptions = entity.subscriptions
            it.total_posts = entity.totalPosts
            it.total_smiles = entity.totalSmiles
        }
    }

    override fun reverse(from: Num?): UserCounters? {
        from ?: return null

        return UserCounters().also {
            it.subscriptions = from.subscriptions
            it.subscribers = from.subscribers
            it.created = from.created
            it.featured = from.featured
            it.subscriptions = from.subscriptions
            it.totalPosts = from.total_posts
            it.totalSmiles = from.total_smiles
        }
    }
}
