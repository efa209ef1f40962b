package sd

import app.startup2.Component

/**
 * The order in which StartupController launches its startups; StartupSorter is the one the app
 * uses (dependencies first, higher priority first).
 */
interface SortingStrategy {

    fun sortStartups(startups: Collection<Component>): Collection<Component>
}
