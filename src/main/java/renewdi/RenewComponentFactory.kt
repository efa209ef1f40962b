package renewdi

import ads.state.AdStateProvider
import androidx.fragment.app.Fragment
import app.fragments.FragmentDescriptor
import cache.PrefsEditor
import feature.renew.RenewComponent
import feature.renew.RenewDependencies
import feature.renew.RenewModule
import renew.RenewDialogFragmentBuilder
import renew.RenewDialogStarter

/**
 * The renew feature's component as Dagger would build it: the host's [RenewDependencies] handed on
 * to the renew dialog under the names the dialog reads, and the two entry points of [RenewModule].
 */
object RenewComponentFactory {

    fun get(): RenewComponent.Factory = Factory

    private object Factory : RenewComponent.Factory {
        override fun create(dependencies: RenewDependencies): RenewComponent = Component(dependencies)
    }

    private class Component(private val dependencies: RenewDependencies) : RenewComponent {

        override fun banManager(): RenewDialogFragmentBuilder = RenewModule.provideRenewFragmentFactory(this)

        override fun banDialogStarter(): RenewDialogStarter = RenewModule.createDefaultFactory()

        override val fragmentMapper: (List<Fragment>) -> FragmentDescriptor
            get() = dependencies.fragmentsTransformer
        override val coroutinesDispatchersProvider: AdStateProvider
            get() = dependencies.coroutinesDispatchersProvider
        override val prefs: PrefsEditor
            get() = dependencies.prefs
    }
}
