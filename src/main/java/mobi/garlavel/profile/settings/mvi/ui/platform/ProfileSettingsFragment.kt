/*
 * Builds the profile settings screen. onCreate builds a DI component from the constructor
 * dependencies and the "profile" and "opened_from" arguments, then injects this fragment. It gives
 * ProfileSettingsController a listener through which the controller shows success or error
 * messages, sets the activity result and opens the email, phone, privacy and notification screens.
 * Results from the email, phone and privacy screens return through activity-result launchers into
 * the controller. onViewCreated wraps the view in a PrivacySettingsView bound to the view
 * lifecycle. Because the fragment takes a constructor argument, newBuilder supplies the builder
 * that creates it.
 */
package mobi.garlavel.profile.settings.mvi.ui.platform

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import co.briroto.x.R
import app.androidutil.AndroidVersion
import app.profile.contract.EmailChangeContract
import app.profile.contract.PhoneChangeContract
import app.profile.contract.PrivacySettingsContract
import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject
import app.lifecycle3.createRegistry
import mobi.garlavel.rest.content.User
import app.gif.NotificationMessageBuilder
import privacy.gdpr.PrivacyDialogFactory
import resources.ResourceProvider
import viewmodel.retained.retainInstanceOwner
import settingscontroller.ProfileSettingsController
import settingsdi.ProfileSettingsComponent
import settingsdi.ProfileSettingsDependencies
import privacy.settings.PrivacySettingsView
import app.state3.stateKeeper
import com.common.profile.settings.common.notifications.NotificationSettingsActivity
import toolbar.ToolbarController

class ProfileSettingsFragment(
    private val dependencies: ProfileSettingsDependencies
) : Fragment(R.layout.fragment_profile_settings2) {

    /**
     * Lazy because requireActivity throws before the fragment is attached. The cast throws if the
     * host is not an AppCompatActivity.
     */
    private val toolbarController by lazy { ToolbarController(requireActivity() as AppCompatActivity) }

    /**
     * Launchers are registered as field initialisers because registerForActivityResult must be
     * called before the fragment is created. Their callbacks read controller only when a result
     * arrives, after injection in onCreate.
     */
    private val emailLauncher = registerForActivityResult(EmailChangeContract()) { email ->
        controller.onEmailChanged(email)
    }

    private val phoneLauncher = registerForActivityResult(PhoneChangeContract()) { phone ->
        controller.onPhoneChanged(phone)
    }

    private val userLauncher = registerForActivityResult(PrivacySettingsContract()) { data ->
        controller.onPrivacySettingsChanged(data)
    }

    @Inject
    lateinit var controller: ProfileSettingsController

    @Inject
    lateinit var fragmentFactory: BuilderFragmentFactory

    @Inject
    lateinit var resourcesProvider: ResourceProvider

    @Inject
    lateinit var privacyDialogFragmentFactory: PrivacyDialogFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate so that controller and fragmentFactory are ready
        // before any restored child fragments or listener calls need them.
        val component = ProfileSettingsComponent.factory().create(
            dependencies = dependencies,
            user = requireArguments().run { if (AndroidVersion.isAndroid13OrHigher()) getParcelable("profile", User::class.java) else getParcelable("profile") },
            viewModelHost = retainInstanceOwner(),
            stateKeeper = stateKeeper(),
            openedFrom = requireArguments().getString("opened_from")
        )
        component.inject(this)
        // Set before super.onCreate because child fragments restored from saved state are
        // recreated during that call and must use the injected factory.
        childFragmentManager.fragmentFactory = fragmentFactory
        super.onCreate(savedInstanceState)

        controller.setListener(object : ProfileSettingsController.Listener {

            override fun onSuccess() {
                NotificationMessageBuilder.showSuccess(requireActivity())
            }

            override fun onError() {
                NotificationMessageBuilder.showError(requireActivity())
            }

            override fun onProfileResult(result: Parcelable) {
                // The result goes to the host activity under the "result.profile" extra with
                // RESULT_OK, for whoever started that activity.
                requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("result.profile", result)
                })
            }

            override fun openEmailChange(email: String?) {
                emailLauncher.launch(email)
            }

            override fun openPhoneChange(phone: String?) {
                phoneLauncher.launch(phone)
            }

            override fun openPrivacySettings(user: User) {
                userLauncher.launch(user)
            }

            override fun openNotificationSettings() {
                startActivity(Intent(requireContext(), NotificationSettingsActivity::class.java))
            }
        })
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val views = PrivacySettingsView(
            resourcesProvider = resourcesProvider,
            root = view,
            fragmentManager = childFragmentManager,
            supportFragmentManager = requireActivity().supportFragmentManager,
            privacyDialogFragmentFactory = privacyDialogFragmentFactory,
            toolbarController = toolbarController
        )

        // The registry is derived from viewLifecycleOwner's lifecycle rather than the fragment's,
        // so each recreated view gets a fresh binding.
        controller.attachView(views, viewLifecycleOwner.lifecycle.createRegistry())
    }

    companion object {
        fun newBuilder(dependencies: ProfileSettingsDependencies): FragmentBuilder<ProfileSettingsFragment> {
            // The lambda captures dependencies, so every createFragment call builds a new fragment
            // with the same dependencies.
            val factory = { ProfileSettingsFragment(dependencies) }
            return object : FragmentBuilder<ProfileSettingsFragment>(ProfileSettingsFragment::class) {
                override fun createFragment(): ProfileSettingsFragment = factory()
            }
        }
    }
}
