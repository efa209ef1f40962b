package app.dependencies

import components.ComponentHolder

/**
 * Extends ComponentHolder with access to ComponentDependencies.
 */
interface ComponentProvider : ComponentHolder {
    fun getDependencies(): ComponentDependencies
}
