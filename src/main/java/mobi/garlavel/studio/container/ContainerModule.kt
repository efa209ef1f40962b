package mobi.garlavel.studio.container

import app.studio.di.StoreHolder
import app.studio.di.StudioRootComponent
import app.telmevia.providers.FragmentBuilder
import app.telmevia.providers.create

/**
 * The studio root component's entry: the builder of the studio's host screen, which the app's
 * fragment factory uses to open the studio.
 */
object ContainerModule {

    fun provideStoreHolder(rootComponent: StudioRootComponent): StoreHolder = object : StoreHolder {
        override val store: FragmentBuilder<*> = FragmentBuilder.create { StudioContainerFragment() }
    }
}
