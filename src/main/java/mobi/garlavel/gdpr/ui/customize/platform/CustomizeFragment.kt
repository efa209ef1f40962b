/*
 * Hosts the customize screen and wires it to a controller. onCreate builds a CustomizeComponent
 * from the constructor dependencies and a retained instance owner, then injects the controller.
 * onViewCreated wraps the inflated layout in a ConsentView and binds the controller with a
 * registry taken from the view lifecycle. The Factory companion returns a FragmentBuilder whose
 * createFragment passes the same dependencies to the constructor.
 */
package mobi.garlavel.gdpr.ui.customize.platform

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.telmevia.providers.FragmentBuilder
import app.customize.CustomizeComponent
import app.customize.CustomizeDependencies
import app.lifecycle3.createRegistry
import viewmodel.retained.retainInstanceOwner
import gdpr.consent.ConsentView
import gdpr.customize.controller.CustomizeControllerImpl
import mobi.garlavel.gdpr.R
import javax.inject.Inject

public class CustomizeFragment(
    private val dependencies: CustomizeDependencies
) : Fragment(R.layout.gdpr_fragment_customize) {

    @Inject
    internal lateinit var controller: CustomizeControllerImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the controller field is already set while the
        // superclass call runs.
        CustomizeComponent
            .factory()
            .create(dependencies, retainInstanceOwner())
            .inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val customizeView = ConsentView(view)

        // The registry comes from viewLifecycleOwner rather than the fragment, so the binding
        // follows the view's lifetime and a fresh one is made each time the view is recreated.
        controller.bind(customizeView, viewLifecycleOwner.createRegistry())
    }

    public companion object Factory {
        public fun create(dependencies: CustomizeDependencies): FragmentBuilder<CustomizeFragment> {
            // The constructor takes an argument, so creation goes through this anonymous builder,
            // which captures the dependencies for createFragment.
            return object : FragmentBuilder<CustomizeFragment>(CustomizeFragment::class) {
                override fun createFragment(): CustomizeFragment = newInstance(dependencies)
            }
        }

        private fun newInstance(dependencies: CustomizeDependencies): CustomizeFragment {
            return CustomizeFragment(dependencies)
        }
    }
}
