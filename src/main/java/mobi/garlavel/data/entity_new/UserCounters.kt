package mobi.garlavel.data.entity_new

/**
 * The stored counters of a profile (subscribers, subscriptions, posts and smiles).
 */
class UserCounters {
    var subscriptions: Int = 0
    var subscribers: Int = 0
    var created: Int = 0
    var featured: Int = 0
    var totalPosts: Int = 0
    var totalSmiles: Int = 0
}
