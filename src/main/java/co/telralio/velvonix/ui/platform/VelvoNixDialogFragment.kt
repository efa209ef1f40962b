/*
 * Shows a full-height bottom sheet of subscription features for a chosen period, tariff, optional
 * feature and source, all read from the fragment arguments. onCreate builds the component and
 * injects it. The component gets a callback that dismisses the sheet and, when the result is true,
 * posts a fragment result carrying the feature and source. A freezer is built lazily from the
 * parent manager's fragments on first access. onCreateDialog freezes it, and every dismissal path
 * clears it first. The sheet is kept expanded: dragging snaps it back, while hiding or dismissing
 * closes it without a result.
 */
package co.telralio.velvonix.ui.platform

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import app.androidutil.AndroidVersion
import app.telmevia.providers.FragmentBuilder
import app.features.FreezableState
import app.lifecycle3.createRegistry as createRegistryForOwner
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.velvonix.impl.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import feature.info.VelvoNixComponent
import feature.info.VelvoNixSupport
import component.ComponentProvider
import javax.inject.Inject
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import kotlin.reflect.KClass
import featurestore.FeaturesInfoStore as VelvoNixStore
import presentation.VelvoNixViewHolder
import promo2.PremiumParams
import androidx.core.os.bundleOf
import app.util2.lazyNone
import kotlin.Pair
import viewmodel.retained.retainInstanceOwner

class VelvoNixDialogFragment(
    private val dependencies: VelvoNixSupport,
) : BottomSheetDialogFragment() {

    /**
     * Keeps the sheet pinned open and turns a hidden sheet into a no-result dismissal.
     */
    class BottomSheetStateCallback(
        private val behavior: BottomSheetBehavior<View>,
        private val fragment: VelvoNixDialogFragment,
    ) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_HIDDEN -> {
                    fragment.dismissWithResult(withResult = false)
                }
                // Setting EXPANDED as soon as a drag starts stops the user from dragging the sheet
                // down.
                BottomSheetBehavior.STATE_DRAGGING -> {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                else -> { }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }
    }

    @Inject lateinit var controller: ComponentProvider<VelvoNixStore>
    @Inject lateinit var velvoNixFreezingProvider: ((List<Fragment>) -> FreezableState)

    @Inject lateinit var velvoNixDelegate: PremiumParams

    /**
     * Built on first access to freezer, which in practice is freeze() in onCreateDialog. It
     * captures the fragments present in parentFragmentManager at that moment.
     */
    private val freezerLazy = lazyNone { createFreezer() }
    private val freezer get() = freezerLazy.value

    /**
     * This can run more than once per close, for example from the hidden-state callback and then
     * the dismiss listener. Each run clears the freezer again.
     */
    private fun dismissWithResult(
        withResult: Boolean,
        feature: Feature? = null,
        commonSource: CommonSource? = null,
    ) {
        freezer.clear()
        if (withResult) {
            // The result is posted only when withResult is true. A listener in the parent manager
            // must use this key and read these two entries, either of which may be null.
            setFragmentResult(
                SUBSCRIBE_RESULT_KEY,
                bundleOf(
                    Pair(SUBSCRIBE_FEATURE_RESULT, feature),
                    Pair(SUBSCRIBE_SOURCE_RESULT, commonSource),
                ),
            )
        }
        // Allows the dismiss to proceed even after state has been saved.
        dismissAllowingStateLoss()
    }

    private fun createFreezer(): FreezableState = velvoNixFreezingProvider(parentFragmentManager.fragments)

    override fun getTheme() = R.style.VelvoNixDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        // The Boolean result becomes withResult, so a false result closes the sheet without
        // posting anything. The source is read again from the arguments when the callback fires.
        val onSubscribeSuccess: (Boolean, Feature) -> Unit = { result, feature ->
            val source = requireArguments().getParcelableCompat<CommonSource>(COMMON_SOURCE_KEY)!!
            dismissWithResult(
                result,
                feature,
                source,
            )
        }
        VelvoNixComponent.builder()
            .create(
                dependencies = dependencies,
                instanceRegistry = retainInstanceOwner(),
                onSubscribeResult = onSubscribeSuccess,
                selectedPeriod = requireArguments().getParcelableCompat<Period>(SELECTED_PERIOD_KEY)!!,
                selectedTariff = requireArguments().getParcelableCompat<Tariff>(SELECTED_TARIFF_KEY)!!,
                selectedFeature = requireArguments().getParcelableCompat<Feature>(SELECTED_FEATURE_KEY),
                source = requireArguments().getParcelableCompat<CommonSource>(COMMON_SOURCE_KEY)!!,
            )
            .inject(this)
        // Injection happens before the superclass onCreate runs.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener { dialog ->
                val bottomSheet = (dialog as BottomSheetDialog).findViewById<View>(
                    com.google.android.material.R.id.design_bottom_sheet,
                ) ?: return@setOnShowListener
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Together with STATE_EXPANDED this skips the collapsed state, so hiding goes
                // straight from expanded to hidden.
                behavior.skipCollapsed = true
                behavior.addBottomSheetCallback(BottomSheetStateCallback(behavior, this@VelvoNixDialogFragment))

                // Inside apply, this replaces the dialog's own dismiss listener, so dismissals
                // from outside the sheet also clear the freezer.
                setOnDismissListener {
                    dismissWithResult(
                        withResult = false,
                    )
                }
            }
            // The freeze runs when the dialog is created, before the show listener fires.
            freezer.freeze()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the dialog attaches the view itself.
        return inflater.inflate(R.layout.dialog_features_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding's lifetime is tied to the current view, not to the fragment.
        controller.bind(
            VelvoNixViewHolder(view),
            viewLifecycleOwner.createRegistryForOwner(),
        )
    }

    companion object {
        /**
         * These three keys form the result contract: one request key and the two entries in the
         * result bundle.
         */
        private const val SUBSCRIBE_RESULT_KEY = "subscribe_result_key"
        private const val SUBSCRIBE_FEATURE_RESULT = "subscribe_feature_result"
        private const val SUBSCRIBE_SOURCE_RESULT = "subscribe_source_result"
        /**
         * These argument keys must be filled before onCreate, since it reads all four.
         */
        private const val COMMON_SOURCE_KEY = "common_source"
        private const val SELECTED_PERIOD_KEY = "selected_period"
        private const val SELECTED_TARIFF_KEY = "selected_tariff"
        private const val SELECTED_FEATURE_KEY = "selected_feature"

        fun createProvider(
            dependencies: VelvoNixSupport,
        ): FragmentBuilder<VelvoNixDialogFragment>{
            // Each createFragment call builds a new instance with the captured dependencies. No
            // arguments are set here.
            return VelvoNixDialogFragmentProvider({
                createFragment(dependencies)
            }, VelvoNixDialogFragment::class)
        }

        private fun createFragment(dependencies: VelvoNixSupport): VelvoNixDialogFragment {
            return VelvoNixDialogFragment(
                dependencies = dependencies,
            )
        }

        private class VelvoNixDialogFragmentProvider (
            private val create: () -> Fragment,
            kClass: KClass<VelvoNixDialogFragment>,
        ) : FragmentBuilder<VelvoNixDialogFragment>(
            kClass,
        ) {
            override fun createFragment(): Fragment {
                return create.invoke()
            }
        }
    }

}

// Reads a Parcelable with the typed Bundle API where the platform offers it.
private inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? {
    // On older releases the untyped getParcelable is used, with its result taken as T through the
    // reified return type.
    return if (AndroidVersion.isAndroid13OrHigher()) {
        getParcelable(key, T::class.java)
    } else {
        getParcelable(key)
    }
}
