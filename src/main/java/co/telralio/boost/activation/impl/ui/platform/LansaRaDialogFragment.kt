/*
 * Shows the activation flow as a bottom sheet dialog fragment that stays fully expanded. onCreate
 * reads four required arguments into BoostPopupParams and passes them to the component factory,
 * together with the dependencies, retained-instance and state keepers, and a dismiss callback.
 * onViewCreated then connects the injected controller to a view wrapper over the inflated layout
 * and to a presenter. That presenter is built lazily from the activity, toast controller, top-up
 * dialog starter and root view. The close callbacks passed out of this class and the sheet's own
 * listeners all call dismissAllowingStateLoss.
 */
package co.telralio.boost.activation.impl.ui.platform

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.androidutil.AndroidVersion
import app.telmevia.providers.FragmentBuilder
import app.boost.dialog.BoostTopUpDialogStarter
import app.lifecycle3.createRegistry as createRegistryForOwner
import app.state3.stateKeeper
import boost.activation.ui.LansaRaController
import boost.ui.BoostDialogCallback
import boost.ui2.LansaRaComponent2
import boost.ui2.LansaRaDependencies
import co.telralio.boost.activation.impl.R.layout
import co.telralio.boost.common.BoostPopupParams
import co.telralio.boost.common.R.style
import co.telralio.boost.common.models.BoostScreenName
import co.telralio.toast.ToastShowController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import viewmodel.retained.retainInstanceOwner
import bh.LansaRaViewImpl

internal class LansaRaDialogFragment(private val dependencies: LansaRaDependencies) :
    BottomSheetDialogFragment() {

    @Inject
    lateinit var controller: LansaRaController

    @Inject
    lateinit var toastShowController: ToastShowController

    @Inject
    lateinit var boostPaywallDialogStarterProvider: (AppCompatActivity) -> BoostTopUpDialogStarter

    @Inject
    lateinit var lansaRaCoordinator: (FragmentActivity, ToastShowController, BoostTopUpDialogStarter, () -> Unit, ViewGroup) -> BoostDialogCallback

    /**
     * Created on first use, which needs an attached fragment; the cast throws ClassCastException
     * if the host activity is not an AppCompatActivity.
     */
    private val paywallDialogStarter: BoostTopUpDialogStarter by lazy {
        boostPaywallDialogStarterProvider.invoke(requireActivity() as AppCompatActivity)
    }

    /**
     * Built on its first access in onViewCreated, because requireView() throws before the view
     * exists; the lambda lets the coordinator close the dialog.
     */
    private val activationPresenter by lazy {
        lansaRaCoordinator.invoke(
            requireActivity() as FragmentActivity,
            toastShowController,
            paywallDialogStarter,
            {
                dismissAllowingStateLoss()
            },
            requireView() as ViewGroup,
        )
    }

    override fun getTheme(): Int {
        return style.styleResourceId
    }

    /**
     * Each of the four argument keys must be present, because every !! throws NullPointerException
     * on a missing value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // show(this) hands the fragment to the created component; the lateinit fields are read
        // from onViewCreated on and throw UninitializedPropertyAccessException if still unset
        // then.
        LansaRaComponent2.createFactory().create(
            dependencies = dependencies,
            instanceKeeper = retainInstanceOwner(),
            stateKeeper = stateKeeper(),
            dismissDialogProvider = { dismissAllowingStateLoss() },
            activity = requireActivity() as AppCompatActivity,
            boostPopupParams = BoostPopupParams(
                contentId = requireArguments().getString("content_id")!!,
                contentUrl = requireArguments().getString("content_url")!!,
                feedName = requireArguments().getString("feed_name")!!,
                boostScreenName = if (AndroidVersion.isAndroid13OrHigher()) {
                    // The typed getParcelable overload exists only from API 33; older versions use
                    // the untyped one, whose type is inferred as BoostScreenName here.
                    requireArguments().getParcelable("boost_screen_name", BoostScreenName::class.java)!!
                } else {
                    requireArguments().getParcelable("boost_screen_name")!!
                },
            )
        ).show(this)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The design_bottom_sheet container is looked up once the dialog is shown; if it is not
        // found, the sheet keeps its default behaviour and no dismiss listener is set.
        dialog.setOnShowListener { dialogInterface ->
            val view = (dialogInterface as BottomSheetDialog)
                .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?: return@setOnShowListener
            val behavior = BottomSheetBehavior.from(view)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed, hiding goes straight to STATE_HIDDEN instead of stopping at the
            // collapsed height.
            behavior.skipCollapsed = true
            behavior.isHideable = true
            behavior.addBottomSheetCallback(SheetCallback(behavior, this))
            // Set inside the show listener, so a dialog dismissed from outside the fragment also
            // removes the fragment.
            dialog.setOnDismissListener {
                dismissAllowingStateLoss()
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated without attaching, since the dialog places the returned view itself.
        return inflater.inflate(layout.layoutResourceId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This first access builds the presenter, now that requireView() succeeds.
        controller.setListener(activationPresenter)
        controller.onViewCreated(
            LansaRaViewImpl(
                view,
                isNeedCloseActivationDialog = {
                    dismissAllowingStateLoss()
                }
            ),
            viewLifecycleOwner.createRegistryForOwner()
        )
    }

    // Keeps the sheet expanded: a drag snaps it back, hiding it dismisses the fragment.
    class SheetCallback(
        private val behavior: BottomSheetBehavior<View>,
        private val fragment: LansaRaDialogFragment,
    ) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) { }
        /**
         * Only dragging and hidden are handled; settling, collapsed and other states are ignored.
         */
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_DRAGGING -> {
                    // Resetting to expanded as soon as a drag begins makes the sheet snap back
                    // instead of following the finger down.
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                BottomSheetBehavior.STATE_HIDDEN -> {
                    fragment.dismissAllowingStateLoss()
                }
            }
        }
    }

    companion object {
        /**
         * The factory lambda captures dependencies, so each createFragment call builds a new
         * instance with them.
         */
        fun create(dependencies: LansaRaDependencies): FragmentBuilder<LansaRaDialogFragment> {
            val factory = { LansaRaDialogFragment(dependencies) }
            return object : FragmentBuilder<LansaRaDialogFragment>(LansaRaDialogFragment::class) {
                override fun createFragment(): LansaRaDialogFragment = factory()
            }
        }
    }
}
