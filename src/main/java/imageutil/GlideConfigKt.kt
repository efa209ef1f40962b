/*
 * Configures a GlideBuilder by passing executors built from the app's computation, Glide network
 * and Glide disk pools to three of the builder's setter calls.
 */
package imageutil

import com.bumptech.glide.GlideBuilder
import app.executors.AppExecutors
import executor.ExecutorFactory

fun GlideBuilder.configure() {
    applyDefaults()
}

private fun GlideBuilder.applyDefaults() {
    b(ExecutorFactory.create(AppExecutors.getComputation()))
    j(ExecutorFactory.create(AppExecutors.getGlideNetwork()))
    g(ExecutorFactory.create(AppExecutors.getGlideDisk()))
}
