package mobi.garlavel.app.start.regular

import android.content.Context
import app.startup2.Component
import initialization.Initializer
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup

/**
 * Resolves the user's region after the app init; features and experiments wait for it. The work itself is the Initializer that the startup holder hands over, built only in the
 * main process once the dependencies are done.
 */
class RegionStartup(
    context: Context,
    init: () -> Initializer
) : LazyMainProcessOnlyStartup(context, init) {

    override val dependencies: List<Class<out Component>> = listOf(
        AppInitStartup::class.java
    )
}
