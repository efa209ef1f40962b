/*
 * Orders startup components by priority, highest first, placing each one after its dependencies by
 * a depth-first walk. sortStartups groups the components by priority and feeds each group's keys
 * to sortGroup. Every sortGroup call shares the same result list, handled flags and in-progress
 * set.
 */
package unnamed

import app.startup2.Component
import sd.SortingStrategy

class StartupSorter : SortingStrategy {

    override fun sortStartups(startups: Collection<Component>): Collection<Component> {
        if (startups.isEmpty()) return emptyList()

        // The descending comparator makes priorities 1, 5, 3 iterate as 5, 3, 1.
        val groupedStartups = startups.groupBy { it.priority }.toSortedMap(PriorityComparator())
        // If two components share a key, the last one wins, and the duplicate entry in its group
        // is skipped as already handled.
        val startupsMap = startups.associateBy { it.key }
        // Every key starts unhandled. A dependency whose key is not among the inputs has no entry,
        // so sortGroup stops with an error.
        val handledStartups = startupsMap.entries.map { it.key to false }.toMap(mutableMapOf())
        // Holds the keys on the current recursion path.
        val preventCyclesHandler = mutableSetOf<Class<out Component>>()
        val sortedResult = mutableListOf<Component>()
        groupedStartups.values.forEach { group ->
            sortGroup(
                result = sortedResult,
                priorityGroup = group.map { it.key },
                handledStartups = handledStartups,
                groupedStartups = startupsMap,
                preventCyclesHandler = preventCyclesHandler
            )
        }
        return sortedResult
    }

    private fun sortGroup(
        result: MutableList<Component>,
        priorityGroup: List<Class<out Component>>,
        handledStartups: MutableMap<Class<out Component>, Boolean>,
        groupedStartups: Map<Class<out Component>, Component>,
        preventCyclesHandler: MutableSet<Class<out Component>>,
    ) {
        priorityGroup.forEach { key ->
            val isHandled = handledStartups[key] ?: error("Startup $key is not provided")
            if (isHandled) return@forEach
            val startup = groupedStartups[key] ?: error("Startup $key is not provided")
            // If A depends on B and B depends on A, A is still on the path when B recurses back to
            // it, so this throws.
            if (hasCycle(key, preventCyclesHandler)) {
                error("Startup $key is cycle dependency")
            }
            preventCyclesHandler.add(key)

            val startupDependencies = startup.dependencies
            if (startupDependencies.isEmpty()) {
                addToResult(startup, result, handledStartups, preventCyclesHandler)
                return@forEach
            }
            // Dependencies are emitted here whatever their own priority, so a low-priority
            // dependency lands inside a higher group.
            sortGroup(
                result = result,
                priorityGroup = startupDependencies,
                handledStartups = handledStartups,
                groupedStartups = groupedStartups,
                preventCyclesHandler = preventCyclesHandler
            )
            addToResult(startup, result, handledStartups, preventCyclesHandler)
        }
    }

    private fun addToResult(
        startup: Component,
        result: MutableList<Component>,
        handledStartups: MutableMap<Class<out Component>, Boolean>,
        preventCyclesHandler: MutableSet<Class<out Component>>
    ) {
        result.add(startup)
        handledStartups[startup.key] = true
        // Leaving the path here lets two startups share a dependency without that counting as a
        // cycle.
        preventCyclesHandler.remove(startup.key)
    }

    private fun hasCycle(
        startupClass: Class<out Component>,
        preventCyclesHandler: Set<Class<out Component>>
    ): Boolean = preventCyclesHandler.contains(startupClass)

    // Orders priorities from highest to lowest.
    class PriorityComparator : Comparator<Int> {

        // The arguments are swapped, so the sort is descending.
        override fun compare(o1: Int, o2: Int): Int = Integer.compare(o2, o1)
    }
}
