/*
 * Supplies the two menu tab titles from the feed-name experiment, falling back to default titles
 * when the experiment gives an empty name. Defaults are resolved once, lazily, while experiment
 * values are re-read on each access.
 */
package app.menu.criteria

import ads3.InteractorLocator
import app.experiments2.ExperimentSettings
import app.experiments3.FeedsNameSettings
import resources.ResourceProvider
import app.util2.lazyNone
import co.briroto.x.R

class FeaturedTitleProvider(
    private val abpExperimentsHelper: ExperimentSettings,
    private val resourcesProvider: ResourceProvider
) {

    private val featuredTitle: String by lazyNone {
        resourcesProvider.getString(R.string.activity_featured_title)
    }

    private val defaultTitle: String by lazyNone {
        InteractorLocator.getInteractor().feedTitleResolver.invoke(resourcesProvider)
    }

    private val titleConfig: FeedsNameSettings
        get() = abpExperimentsHelper.newFeedNameExperiment

    val primaryTitle: String
        get() =
            with(titleConfig.collectiveNameItem) { if (isEmpty()) defaultTitle else this }

    val secondaryTitle: String
        get() =
            with(titleConfig.featuredNameItem) { if (isEmpty()) featuredTitle else this }

    val isExperimentEnabled: Boolean
        get() = titleConfig.isExpEnabled

}
