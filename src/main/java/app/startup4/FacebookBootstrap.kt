/*
 * Configures the Facebook SDK: it runs SDK work on the app's computation executor, passes an empty
 * data processing options array, enables auto-init, and then fully initializes the SDK.
 */
package app.startup4

import app.executors.AppExecutors
import com.facebook.FacebookSdk
import javax.inject.Inject

class FacebookBootstrap @Inject constructor() {

    fun initialize() {
        FacebookSdk.setExecutor(AppExecutors.getComputation())
        FacebookSdk.setDataProcessingOptions(arrayOf())
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
    }
}
