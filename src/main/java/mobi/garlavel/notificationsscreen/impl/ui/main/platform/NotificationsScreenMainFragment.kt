/*
 * Shows the main notifications screen and hands its view to an injected PermissionView controller.
 * onCreate builds a DataDeletionComponent from the constructor dependencies, a retained-instance
 * owner and a state keeper, and injects before super.onCreate. onViewCreated wraps the root view,
 * the child fragment manager, a permission launcher and the lazily built listener into a
 * NotificationPermissionView. It binds that view with a registry made from the view lifecycle
 * owner, then sets the same listener as the controller's callback. The companion factory returns a
 * builder that makes a new fragment with the same dependencies each time.
 */
package mobi.garlavel.notificationsscreen.impl.ui.main.platform

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject
import kotlin.reflect.KClass
import app.lifecycle3.createRegistry as createRegistryForOwner
import app.common.marker.DataDeletion
import maindi.DataDeletionComponent
import mobi.garlavel.notificationscreen.impl.R
import notificationpermission.NotificationPermissionView
import onboarding.NotificationsListener
import app.permission.PermissionView
import viewmodel.retained.retainInstanceOwner
import app.state3.stateKeeper

class NotificationsScreenMainFragment(
    private val dependencies: DataDeletion
) : Fragment(R.layout.fragment_notifications_screen_main) {

    @Inject
    lateinit var controller: PermissionView

    @Inject
    lateinit var onboardingScreenInteractionsProvider: (AppCompatActivity) -> NotificationsListener

    /**
     * Built on first access, which happens in onViewCreated, and then reused, so the bind call,
     * setCallback and any later view recreation of this fragment instance all get the same
     * listener.
     */
    private val onboardingScreen: NotificationsListener by lazy { createOnboardingScreen() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so that controller and the provider are set before any later
        // lifecycle callback reads them.
        DataDeletionComponent.builder()
            .dependencies(
                dependencies,
                retainInstanceOwner(),
                stateKeeper()
            )
            .inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The RequestPermission contract delivers a Boolean telling whether the permission was
        // granted, and that Boolean goes straight to the controller's method reference. A new
        // lifecycle registry is made from the current viewLifecycleOwner on each onViewCreated.
        controller.bind(
            view = NotificationPermissionView(
                root = view,
                childFragmentManager = childFragmentManager,
                compositeCallback = onboardingScreen,
                permissionLauncher = registerForActivityResult(
                    ActivityResultContracts.RequestPermission(),
                    controller::postNotificationsPermissionStateChangedTiramisu
                )
            ),
            lifecycleRegistry = viewLifecycleOwner.createRegistryForOwner()
        )

        controller.setCallback(onboardingScreen)
    }

    private fun createOnboardingScreen(): NotificationsListener {
        // requireActivity throws if the fragment is not attached, and the cast throws
        // ClassCastException if the host is not an AppCompatActivity.
        return onboardingScreenInteractionsProvider.invoke(requireActivity() as AppCompatActivity)
    }

    companion object {

        /**
         * Creates the notification screen main fragment builder.
         *
         * @param dependencies component dependencies of the screen
         * @return [FragmentBuilder] instance that can produce an instance of [NotificationsScreenMainFragment]
         */
        fun factory(
            dependencies: DataDeletion
        ): FragmentBuilder<NotificationsScreenMainFragment> {
            // Each createFragment call runs the captured lambda, giving a fresh fragment with the
            // same dependencies.
            return MainFragmentFactory(
                { create(dependencies) },
                NotificationsScreenMainFragment::class
            )
        }

        /**
         * Produces a new [NotificationsScreenMainFragment] through the given creator on every call.
         */
        private class MainFragmentFactory(
            private val creator: () -> NotificationsScreenMainFragment,
            kc: KClass<NotificationsScreenMainFragment>
        ) : FragmentBuilder<NotificationsScreenMainFragment>(kc) {

            public override fun createFragment(): Fragment {
                return creator()
            }
        }

        private fun create(dependencies: DataDeletion): NotificationsScreenMainFragment {
            return NotificationsScreenMainFragment(dependencies)
        }
    }
}
