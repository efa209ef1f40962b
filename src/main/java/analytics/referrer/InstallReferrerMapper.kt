/*
 * Converts Play install referrer details into InstallReferrerInfo. The referrer URL passes through
 * unchanged, while the two timestamps and the instant flag are turned into strings.
 */
package analytics.referrer

import javax.inject.Inject
import analytics.installreferrer.model.InstallReferrerInfo
import com.android.installreferrer.api.ReferrerDetails

class InstallReferrerMapper @Inject constructor() {
    fun mapReferrerDetails(referrerDetails: ReferrerDetails): InstallReferrerInfo {
        val referrerUrl = referrerDetails.installReferrer
        val clickTimeStampSeconds = referrerDetails.referrerClickTimestampSeconds
        val installBeginTimeStampSeconds = referrerDetails.installBeginTimestampSeconds
        val instantExperienceLaunched = referrerDetails.googlePlayInstantParam
        // The timestamps stay in seconds as decimal text, e.g. 42 becomes "42", and the boolean
        // becomes "true" or "false".
        return InstallReferrerInfo(referrerUrl, clickTimeStampSeconds.toString(), installBeginTimeStampSeconds.toString(), instantExperienceLaunched.toString())
    }
}
