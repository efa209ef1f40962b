package repository

import app.dependencies.ComponentDependencies
import app.telmevia.providers.FragmentBuilder
import co.telralio.torvenia.ui.platform.TorveNiaFragment
import torvenia.di.TorveNiaDependencies

/**
 * The content web view feature's own binding: its screen is the TorveNia web page fragment, built
 * from the app dependencies that the graph passes through.
 */
object RepositoryModule {

    fun provideComponentDependencies(component: RepositoryGraph): ComponentDependencies =
        object : ComponentDependencies {
            override fun getFactory(): FragmentBuilder<*> =
                TorveNiaFragment.createFactory(object : TorveNiaDependencies {
                    override val analyticsLogger get() = component.analyticsLogger
                    override val webViewLoader get() = component.webViewLoader
                    override val coroutinesDispatchersProvider get() = component.coroutinesDispatchersProvider
                    override val prefsEditor get() = component.prefsEditor
                    override val storeFactory get() = component.storeFactory
                    override val urlProvider get() = component.urlProvider
                })
        }
}
