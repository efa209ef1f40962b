package repository

import app.dependencies.ComponentDependencies
import app.dependencies.ComponentProvider

/**
 * The content web view feature's graph as RepositoryComponent builds it: it passes the app's
 * dependencies through and adds the feature's own ComponentDependencies, which DependencyHolder
 * hands out as the feature's ComponentProvider.
 */
interface RepositoryGraph : RepositoryDependencies, ComponentProvider {

    fun getComponentDependencies(): ComponentDependencies

    override fun getDependencies(): ComponentDependencies = getComponentDependencies()

    interface Factory {
        fun create(dependencies: RepositoryDependencies): RepositoryGraph
    }
}
