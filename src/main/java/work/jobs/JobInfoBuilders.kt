package work.jobs

import android.app.job.JobInfo
import android.net.NetworkRequest

/**
 * Sets the network request that the job built by [builder] requires.
 */
fun applyNetwork(
    builder: JobInfo.Builder,
    networkRequest: NetworkRequest?
) {
    // A null request means the job needs no network at all.
    builder.setRequiredNetwork(networkRequest)
}
