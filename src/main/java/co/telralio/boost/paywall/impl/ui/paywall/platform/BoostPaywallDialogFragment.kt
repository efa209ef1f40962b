/*
 * Shows a paywall as a bottom sheet dialog configured by Bundle arguments: content_id,
 * content_url, feed_name, screen_name, is_top_up_dialog and current_boost_amount. onCreate builds
 * a component from those arguments and the constructor dependencies. onViewCreated hands a
 * PaywallView to controller and binds it to the lazily built paywall view model. The component
 * callback, the PaywallView callback, the dialog's dismiss listener and the sheet reaching the
 * hidden state all lead to showActivationAndDismiss. That method may start the activation content
 * and then dismisses, doing so at most once per instance.
 */
package co.telralio.boost.paywall.impl.ui.paywall.platform

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import co.telralio.boost.common.BoostPopupParams
import co.telralio.boost.common.models.BoostScreenName
import co.telralio.toast.ToastShowController
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import paywall.controller.PaywallController
import boost.paywall.BoostPaywallComponentFactory
import boost.paywall.BoostPaywallDependencies
import app.lifecycle3.createRegistry as createRegistryForOwner
import app.telmevia.providers.FragmentBuilder
import viewmodel.retained.retainInstanceOwner
import app.boost.BoostContentStarter
import app.state3.stateKeeper
import boost.paywall3.PaywallView
import app.androidutil.AndroidVersion.isAndroid13OrHigher
import paywallui.PaywallViewModel
import kotlin.reflect.KClass
import co.telralio.boost.common.R as CommonR
import co.telralio.boost.paywall.impl.R as PaywallR

class BoostPaywallDialogFragment(
    private val dependencies: BoostPaywallDependencies
) : BottomSheetDialogFragment() {

    companion object {
        /**
         * Each createFragment call builds a new instance that captures these same dependencies
         * through its constructor.
         */
        fun createFactory(
            dependencies: BoostPaywallDependencies
        ): FragmentBuilder<BoostPaywallDialogFragment> {
            return FragmentProvider(
                function = {
                    BoostPaywallDialogFragment(dependencies = dependencies)
                },
                kc = BoostPaywallDialogFragment::class
            )
        }

        private class FragmentProvider(
            private val function: () -> BoostPaywallDialogFragment,
            kc: KClass<BoostPaywallDialogFragment>,
        ) : FragmentBuilder<BoostPaywallDialogFragment>(kc) {

            override fun createFragment(): BoostPaywallDialogFragment {
                return function()
            }
        }
    }

    /**
     * These lateinit fields are read in onViewCreated and in the lazy properties below, and
     * reading one before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var controller: PaywallController

    lateinit var toastShowController: ToastShowController

    lateinit var boostPaywallCoordinator: (FragmentActivity, ViewGroup, ToastShowController, BoostContentStarter, () -> Unit) -> PaywallViewModel

    lateinit var lansaRaDialogStarterProvider: (AppCompatActivity) -> BoostContentStarter

    /**
     * Set on the first showActivationAndDismiss call so later calls from other exit routes return
     * at once, which keeps the activation content from starting twice.
     */
    private var activationFlowStarted = false

    /**
     * Created once and reused, so the starter handed to the paywall is the same object started in
     * showActivationAndDismiss; the cast throws if the host activity is not an AppCompatActivity.
     */
    private val activationDialog by lazy {
        lansaRaDialogStarterProvider.invoke(requireActivity() as AppCompatActivity)
    }

    /**
     * First accessed through controller.bind in onViewCreated; requireView would throw if this
     * were read before the view exists.
     */
    private val paywall by lazy {
        boostPaywallCoordinator(
            requireActivity(),
            requireView() as ViewGroup,
            toastShowController,
            activationDialog,
        ) {
            dismissAllowingStateLoss()
        }
    }

    override fun getTheme(): Int =
        CommonR.style.styleResourceId

    /**
     * The component is built before super.onCreate, and this fragment is passed to show. Each
     * string argument and screen_name is forced with !!, so a missing one throws, while a missing
     * boolean or int reads as false or 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        BoostPaywallComponentFactory.newBuilder().create(
            dependencies,
            retainInstanceOwner(),
            stateKeeper(),
            { isNeedOpenLansaRaDialog ->
                showActivationAndDismiss(isNeedOpenLansaRaDialog)
            },
            requireActivity() as AppCompatActivity,
            BoostPopupParams(
                requireArguments().getString("content_id")!!,
                requireArguments().getString("content_url")!!,
                requireArguments().getString("feed_name")!!,
                if (isAndroid13OrHigher()) {
                    // The typed getParcelable overload exists only from API 33; older versions use
                    // the deprecated untyped call with the same key.
                    requireArguments().getParcelable("screen_name", BoostScreenName::class.java)!!
                } else {
                    @Suppress("DEPRECATION")
                    requireArguments().getParcelable<BoostScreenName>("screen_name")!!
                },
                requireArguments().getBoolean("is_top_up_dialog"),
                requireArguments().getInt("current_boost_amount")
            )
        ).show(this)

        super.onCreate(savedInstanceState)
    }

    /**
     * Behavior is configured in the show listener because design_bottom_sheet is looked up on the
     * shown dialog; if that view is not found, none of this setup runs.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).also { dialog ->

            dialog.setOnShowListener { dialogInterface ->
                (dialogInterface as BottomSheetDialog)
                    .findViewById<View>(R.id.design_bottom_sheet)
                    ?.let { BottomSheetBehavior.from(it) }
                    ?.apply {
                        state = BottomSheetBehavior.STATE_EXPANDED
                        skipCollapsed = true
                        isHideable = true
                        addBottomSheetCallback(
                            SheetStateCallback(
                                behavior = this,
                                fragment = this@BoostPaywallDialogFragment
                            )
                        )

                        // When the dialog is dismissed, is_top_up_dialog decides whether
                        // activation starts, unless showActivationAndDismiss has already run.
                        dialog.setOnDismissListener {
                            showActivationAndDismiss(
                                isNeedOpenLansaRaDialog = requireArguments().getBoolean("is_top_up_dialog")
                            )
                        }
                    }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(PaywallR.layout.fragment_boost_paywall, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The registry follows the view lifecycle rather than the fragment's.
        controller.onViewCreated(
            PaywallView(view) { isNeedOpenLansaRaDialog ->
                showActivationAndDismiss(isNeedOpenLansaRaDialog)
            },
            viewLifecycleOwner.createRegistryForOwner()
        )

        controller.bind(paywall)
    }

    private fun showActivationAndDismiss(isNeedOpenLansaRaDialog: Boolean) {
        if (activationFlowStarted) return
        activationFlowStarted = true
        // Example: with is_top_up_dialog true, the activation content starts with the same four
        // arguments read in onCreate, and then the dialog closes; with false, the dialog only
        // closes.
        if (isNeedOpenLansaRaDialog) {
            activationDialog.start(
                requireActivity().supportFragmentManager,
                requireArguments().getString("content_id")!!,
                requireArguments().getString("content_url")!!,
                requireArguments().getString("feed_name")!!,
                if (isAndroid13OrHigher()) {
                    requireArguments().getParcelable("screen_name", BoostScreenName::class.java)!!
                } else {
                    @Suppress("DEPRECATION")
                    requireArguments().getParcelable<BoostScreenName>("screen_name")!!
                },
            )
        }
        // The state-loss variant lets this run from callbacks that arrive after the host has saved
        // its state.
        dismissAllowingStateLoss()
    }

    private class SheetStateCallback(
        private val behavior: BottomSheetBehavior<View>,
        private val fragment: BoostPaywallDialogFragment,
    ) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                // Each drag sets the state straight back to expanded, so the sheet cannot be
                // pulled partway down.
                BottomSheetBehavior.STATE_DRAGGING ->
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED

                BottomSheetBehavior.STATE_HIDDEN ->
                    fragment.showActivationAndDismiss(
                        fragment.requireArguments().getBoolean("is_top_up_dialog")
                    )
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }
}
