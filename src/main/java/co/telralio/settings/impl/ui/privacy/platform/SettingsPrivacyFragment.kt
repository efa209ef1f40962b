/*
 * Privacy settings screen. onCreate builds a PrivacySettingsComponent from the constructor
 * dependencies, a retained instance owner and a state keeper, injects the controller and a
 * StatusReporter factory, and gives the controller that reporter as its listener. Each new view is
 * then bound to the controller through a CylaDorView that wraps the root view, a back action and
 * the child fragment manager.
 */
package co.telralio.settings.impl.ui.privacy.platform

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cylador.CylaDorView
import co.telralio.settings.impl.R
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject
import app.lifecycle3.createRegistry as createRegistryForOwner
import app.settings.privacy.SettingsPrivacyScreenController
import app.common.marker.DataDeletion
import privacysettings2.PrivacySettingsComponent
import privacysettings2.SettingsPrivacyDependencies
import viewmodel.retained.retainInstanceOwner
import app.state3.stateKeeper
import app.status.StatusReporter

class SettingsPrivacyFragment(private val dependencies: DataDeletion) : Fragment(R.layout.a) {

    @Inject
    lateinit var settingsUserProfileProvider: (AppCompatActivity) -> StatusReporter

    @Inject
    lateinit var controller: SettingsPrivacyScreenController

    /**
     * Built on first access from the injected provider, so it must not be read before injection in
     * onCreate.
     */
    private val userProfileView: StatusReporter by lazy { createUserProfileView() }

    private fun navigateBack() {
        requireActivity().onBackPressed()
    }

    private fun createUserProfileView(): StatusReporter {
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        return settingsUserProfileProvider(requireActivity() as AppCompatActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        PrivacySettingsComponent.factory().create(
            dependencies as SettingsPrivacyDependencies,
            retainInstanceOwner(),
            stateKeeper()
        ).inject(this)
        controller.setListener(userProfileView)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The registry follows viewLifecycleOwner, so each binding ends with its view, and a
        // recreated view binds again.
        controller.bind(
            CylaDorView(
                rootView = view,
                closeScreen = ::navigateBack,
                fragmentManager = childFragmentManager
            ),
            viewLifecycleOwner.createRegistryForOwner()
        )
    }

    companion object {
        fun provideFactory(
            dependencies: DataDeletion
        ): FragmentBuilder<SettingsPrivacyFragment> {
            return object : FragmentBuilder<SettingsPrivacyFragment>(SettingsPrivacyFragment::class) {
                override fun createFragment(): SettingsPrivacyFragment = createScreen(dependencies)
            }
        }

        private fun createScreen(dependencies: DataDeletion): SettingsPrivacyFragment {
            return SettingsPrivacyFragment(dependencies)
        }
    }
}
