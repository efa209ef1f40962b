/*
 * Builds a screen for creating a data-deletion request from a layout-backed fragment whose
 * dependencies come through its constructor. In onCreate a generated component is built from those
 * dependencies, a retained-instance owner, a state keeper and the activity, and it injects the
 * fields. In onViewCreated the injected binder ties a new DataDeletionRequestScreen to a registry
 * made from the view lifecycle, so the screen's binding follows each view's lifetime. The
 * constructor is internal, so code outside the module creates instances through createFactory.
 */
package mobi.garlavel.support.datadeletion.mvi.ui.platform

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider.Factory
import toolbar.ToolbarController
import lifecycle.binding.ViewLifecycleBinder
import co.briroto.x.R
import datadeletion.request.DataDeletionRequestScreen
import app.consent.DaggerDataDeletionRequestComponent
import app.consent.DataDeletionRequestDependencies
import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.FragmentBuilder
import app.telmevia.providers.create
import javax.inject.Inject
import app.deviceid.KeyboardController
import privacy.gdpr.LegalTagHandler
import app.lifecycle3.createRegistry
import resources.ResourceProvider
import viewmodel.retained.retainInstanceOwner
import app.state3.stateKeeper

/**
 * Takes constructor arguments, so it has no no-argument constructor for the framework to use when
 * recreating it.
 */
class CreateDataDeletionRequestFragment2 internal constructor(
    private val dependencies: DataDeletionRequestDependencies
) : Fragment(R.layout.fragment_create_data_deletion_request) {

    @Inject
    lateinit var viewModelFactory: Factory

    @Inject
    lateinit var controller: ViewLifecycleBinder

    @Inject
    lateinit var resourcesProvider: ResourceProvider

    @Inject
    lateinit var keyboardController: KeyboardController

    @Inject
    lateinit var builderFragmentFactory: BuilderFragmentFactory

    @Inject
    lateinit var customTagHandler: LegalTagHandler

    /**
     * Created lazily on first use in onViewCreated, when the activity is attached, and reused
     * afterwards.
     */
    private val activityHelper by lazy { createActivityHelper() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so every lateinit field is set before the rest of
        // the lifecycle reads it.
        DaggerDataDeletionRequestComponent
            .factory()
            .create(
                dependencies,
                retainInstanceOwner(),
                stateKeeper(),
                requireActivity()
            )
            .inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The registry comes from viewLifecycleOwner, not the fragment, so the binding tracks the
        // view lifecycle.
        controller.bind(
            DataDeletionRequestScreen(
                resourcesProvider,
                view,
                requireActivity().supportFragmentManager,
                activityHelper,
                customTagHandler,
                keyboardController
            ),
            viewLifecycleOwner.lifecycle.createRegistry()
        )
    }

    /**
     * The cast throws ClassCastException if the host activity is not an AppCompatActivity.
     */
    private fun createActivityHelper() =
        ToolbarController(
            requireActivity() as AppCompatActivity
        )

    companion object {
        // Wraps construction in a FragmentBuilder so callers can pass the dependencies without
        // using the constructor.
        fun createFactory(dependencies: DataDeletionRequestDependencies): FragmentBuilder<CreateDataDeletionRequestFragment2> =
            FragmentBuilder.create { createFragment(dependencies) }

        private fun createFragment(
            dependencies: DataDeletionRequestDependencies
        ) = CreateDataDeletionRequestFragment2(dependencies)
    }
}
