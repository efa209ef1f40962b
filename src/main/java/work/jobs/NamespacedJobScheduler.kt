package work.jobs

import android.app.job.JobScheduler

/**
 * Provides a namespace-specific [JobScheduler] for WorkManager-owned jobs.
 */
internal object NamespacedJobScheduler {
    /**
     * Returns a scheduler view confined to the `androidx.work.systemjobscheduler` namespace.
     */
    fun forWorkNamespace(jobScheduler: JobScheduler): JobScheduler {
        // Job IDs in the returned view are scoped to this namespace, so they cannot clash with
        // jobs in the default namespace.
        return jobScheduler.forNamespace("androidx.work.systemjobscheduler")
    }
}
