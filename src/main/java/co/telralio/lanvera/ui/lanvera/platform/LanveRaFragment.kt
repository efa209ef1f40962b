package co.telralio.lanvera.ui.lanvera.platform

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.garvivo.GarviVoContract
import app.garvivo.GarviVoView
import app.garvivo.di2.GarviVoDependencies
import app.garvivo.di2.LanveRaComponent
import app.telmevia.providers.FragmentBuilder
import co.telralio.subscriptions.lanvera.impl.R
import component.ComponentProvider
import javax.inject.Inject
import app.lifecycle3.createRegistry as createRegistryForOwner
import viewmodel.retained.retainInstanceOwner

/**
 * The nick color changer screen. It takes its dependencies through the constructor, so it is
 * built through [newBuilder]; its component hands it the controller that drives [GarviVoView].
 */
class LanveRaFragment(private val dependencies: GarviVoDependencies) : Fragment(
    R.layout.fragment_nick_color_changer
) {
    @Inject
    lateinit var controller: ComponentProvider<GarviVoContract>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, so the controller is set before any later callback reads it.
        LanveRaComponent.factory().create(dependencies, retainInstanceOwner()).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view's lifecycle: a rebuilt view binds again.
        controller.bind(GarviVoView(view), viewLifecycleOwner.createRegistryForOwner())
    }

    companion object {
        fun newBuilder(dependencies: GarviVoDependencies): FragmentBuilder<LanveRaFragment> =
            object : FragmentBuilder<LanveRaFragment>(LanveRaFragment::class) {
                override fun createFragment(): Fragment = LanveRaFragment(dependencies)
            }
    }
}
