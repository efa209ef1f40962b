/*
 * After the features and experiments startups, hands the feature settings and a WebView
 * termination criterion to the shared WebViewConfigurator instance.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import android.content.Context
import app.experiments2.FeatureSettings
import initialization.Initializer
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import app.webview.recovery.WebViewConfigurator
import app.webview.recovery.WebViewTerminationCriterion

class WebConfiguratorStartup(
    context: Context,
    init: () -> WebConfiguratorInit
) : LazyMainProcessOnlyStartup(context, init) {

    override val dependencies = listOf(
        FeaturesStartup::class.java,
        ExperimentsStartup::class.java
    )

    class WebConfiguratorInit @Inject constructor(
        private val appFeaturesHelper: FeatureSettings,
        private val terminationHandlingV2Criterion: WebViewTerminationCriterion
    ) : Initializer {
        override suspend fun performInit() {
            // The configurator instance must already exist when this runs, since nothing here
            // creates it.
            WebViewConfigurator.getInstanceOrThrow()
                .applyFeatures(appFeaturesHelper, terminationHandlingV2Criterion)
        }
    }
}
