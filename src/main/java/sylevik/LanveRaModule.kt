/*
 * Dagger bindings for the LanveRa component. The module pulls in RouterModule's bindings and wraps
 * the flow router in a FlowNavigator. It adds the LanveRa fragment builder to the FragmentBuilder
 * set and exposes the user info and change listener held by the host's state holder.
 */
package sylevik

import app.telmevia.providers.FragmentBuilder
import app.telmevia.providers.RouterModule
import co.telralio.lanvera.ui.lanvera.platform.LanveRaFragment
import app.navigation2.FlowRouter as Router
import app.navigation5.FlowNavigator
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import garvivo.GarviVoChangeListener
import garvivo.UserInfoInterop

@Module(includes = [RouterModule::class])
abstract class LanveRaModule {

    companion object {
        @Provides
        fun createRouter(router: Router): FlowNavigator = FlowNavigator(router)

        /**
         * The builder goes into a multibound set, so other modules can contribute builders
         * alongside this one.
         */
        @Provides
        @IntoSet
        fun createFragment(component: LanveRaComponent): FragmentBuilder<*> =
            LanveRaFragment.newBuilder(component)

        /** The user and the listener the changer screen takes, from the host's colour state. */
        @Provides
        fun getUserInfo(dependencies: LanveRaDependencies): UserInfoInterop =
            dependencies.getGarviVoStateHolder().userInfo

        @Provides
        fun getChangeListener(dependencies: LanveRaDependencies): GarviVoChangeListener =
            dependencies.getGarviVoStateHolder().changeListener
    }
}
