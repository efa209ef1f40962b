/*
 * Merges the followers and subscribers values of a new SocialAccount with the old ones via
 * ValueMerger, in place. A null new gives null.
 */
package data.merge

import util.ValueMerger
import model.SocialAccount

class StatsDataMerger {

    fun merge(old: SocialAccount?, new: SocialAccount?): SocialAccount? {
        return new?.apply {
            setFollowers(ValueMerger.merge(old?.getFollowers(), getFollowers()))
            setSubscribers(ValueMerger.merge(old?.getSubscribers(), getSubscribers()))
        }
    }
}
