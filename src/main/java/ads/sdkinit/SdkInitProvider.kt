/*
 * Maps an ad network to the runner that initializes it.
 */
package ads.sdkinit

import app.activityresult.InitializationRunner

interface SdkInitProvider {

    @Throws(IllegalArgumentException::class)
    fun createInitializer(sdk: SdkInitManager.AdNetwork): InitializationRunner
}
