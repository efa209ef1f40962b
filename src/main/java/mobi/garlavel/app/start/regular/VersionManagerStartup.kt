/*
 * Startup step, placed after DIStartup with priority 1, that prepares and refreshes the ad
 * creative extractor and writes two SdkSettings fields, all on the IO dispatcher.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import android.content.Context
import adcreative.AdCreativeExtractor
import ads.SdkSettings
import initialization.Initializer
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import kotlinx.coroutines.Dispatchers

class VersionManagerStartup(
    context: Context,
    init: () -> Init
) : LazyMainProcessOnlyStartup(context, init) {

    class Init @Inject constructor(private val versionManager: AdCreativeExtractor) : Initializer {
        override suspend fun performInit() {
            // The three jobs run in parallel and the call returns once all of them are done
            withContext(Dispatchers.IO) {
                launch { versionManager.prepare() }
                launch { versionManager.refresh() }
                launch {
                    SdkSettings.advertisingId = "10.26.21"
                    SdkSettings.bundleId = "1220033"
                }
            }
        }
    }

    override val dependencies = listOf(
        DIStartup::class.java
    )

    override val priority = 1
}
