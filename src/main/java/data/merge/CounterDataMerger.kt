/*
 * Merges the six social account entries of a new SocialAccounts with the matching old ones through
 * StatsDataMerger, writing each result back into the new object.
 */
package data.merge

import model.SocialAccounts

class CounterDataMerger {

    private val statsMerger = StatsDataMerger()

    /**
     * Returns null if new is null, ignoring old. If only old is null, each account is merged
     * against null.
     */
    fun merge(old: SocialAccounts?, new: SocialAccounts?): SocialAccounts? {
        return new?.apply {
            setFacebook(statsMerger.merge(old?.getFacebook(), getFacebook()))
            setProfessional(statsMerger.merge(old?.getProfessional(), getProfessional()))
            setTwitter(statsMerger.merge(old?.getTwitter(), getTwitter()))
            setWow(statsMerger.merge(old?.getWow(), getWow()))
            setInstagram(statsMerger.merge(old?.getInstagram(), getInstagram()))
            setPinterest(statsMerger.merge(old?.getPinterest(), getPinterest()))
        }
    }
}
