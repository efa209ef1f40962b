/*
 * Shows renewal as a bottom sheet that freezes the sibling fragments in the parent manager while
 * it is open. onCreate builds the component with a callback that closes the sheet with the user's
 * choice and the source read from the arguments, then injects the controller, freezing provider
 * and prefs. On show the sheet is forced to expanded, dragging snaps back to expanded, and hiding
 * closes it. Every close goes through closeDialog, which unfreezes, posts a result only for a user
 * choice, and dismisses.
 */
package co.telralio.renew.ui.platform

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import bundle.ext.BundleBuilder
import co.telralio.subscription.common.CommonSource
import co.telralio.subscriptions.renew.impl.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.telmevia.providers.FragmentBuilder
import app.telmevia.providers.create
import app.fragments.FragmentDescriptor
import app.lifecycle3.createRegistry as createRegistryForOwner
import cache.PrefsEditor
import component.ComponentProvider
import renewdi.RenewComponent
import app.renew2.RenewDependencies
import subscription.renew.RenewFeature
import subscription.renew.RenewView
import viewmodel.retained.retainInstanceOwner
import app.androidutil.AndroidVersion

/**
 * Диалог продления подписки. На время открытия окна он "фризит" другие фрагменты, а при его закрытии "анфризит" их обратно.
 */
class RenewDialogFragment(
	private val dependencies: RenewDependencies,
) : BottomSheetDialogFragment() {

	lateinit var controller: ComponentProvider<RenewFeature>

	lateinit var renewDialogFreezingProvider: (List<Fragment>) -> FragmentDescriptor

	lateinit var prefs: PrefsEditor

	override fun onCreate(savedInstanceState: Bundle?) {
		// The arguments must hold a CommonSource under "common_source", otherwise the !! throws.
		// API 33+ uses the typed getParcelable.
		RenewComponent.factory().create(
			dependencies, retainInstanceOwner(),
			{ userChoice -> dismissFromArguments(userChoice) }, requireArguments().let {
				if (AndroidVersion.isAndroid13OrHigher()) {
					it.getParcelable(
						"common_source",
						CommonSource::class.java,
					)
				} else {
					it.getParcelable<CommonSource>("common_source")
				}
			}!!,
		).inject(this)
		super.onCreate(savedInstanceState)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
		BottomSheetDialog(requireContext(), theme).apply {
			setOnShowListener { onDialogShown(this, it) }

			// Замораживаем другие фрагменты при открытии окна.
			freezer.freeze()

			// Set to true every time the dialog is created, before the user makes any choice.
			prefs.putBoolean2("USER_DISMISS_SUBS_RENEW", true)
		}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? =
		inflater.inflate(
			R.layout.layoutResourceId,
			container,
			false,
		)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		controller.bind(
			RenewView(view),
			viewLifecycleOwner.createRegistryForOwner(),
		)
	}

	override fun getTheme(): Int = R.style.styleResourceId

	/**
	 * Lazy, so the fragment list is taken on the first access, in onCreateDialog, and closeDialog
	 * unfreezes that same descriptor.
	 */
	private val freezerLazy = lazy { createFreezer() }

	private val freezer: FragmentDescriptor
		get() = freezerLazy.value

	class BottomSheetListener(
		private val behavior: BottomSheetBehavior<View>,
		private val fragment: RenewDialogFragment,
	) : BottomSheetBehavior.BottomSheetCallback() {
		override fun onSlide(bottomSheet: View, slideOffset: Float) {}

		override fun onStateChanged(bottomSheet: View, newState: Int) {
			// Dragging is undone right away so the sheet stays fully open, hiding closes without a
			// result, and other states are ignored.
			when (newState) {
				BottomSheetBehavior.STATE_DRAGGING ->
					behavior.state = BottomSheetBehavior.STATE_EXPANDED

				BottomSheetBehavior.STATE_HIDDEN ->
					fragment.closeDialog(false)
			}
		}
	}

	private fun onDialogShown(dialog: BottomSheetDialog, di: DialogInterface) {
		// di is the dialog that was just shown, so it is the same object as dialog.
		val bottomSheet = (di as BottomSheetDialog)
			.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

		// If the sheet view is missing, neither the behaviour setup nor the dismiss listener is
		// installed.
		if (bottomSheet != null) {
			BottomSheetBehavior.from(bottomSheet).apply {
				state = BottomSheetBehavior.STATE_EXPANDED
				// With skipCollapsed set, a downward close goes straight to hidden.
				skipCollapsed = true
				addBottomSheetCallback(
					BottomSheetListener(
						this,
						this@RenewDialogFragment,
					),
				)
			}

			dialog.setOnDismissListener { onDialogDismissed() }
		}
	}

	private fun onDialogDismissed() {
		closeDialog(false)
	}

	private fun createFreezer(): FragmentDescriptor =
		renewDialogFreezingProvider(parentFragmentManager.fragments)

	/**
	 * A hide followed by the dismiss listener can run this twice for one close, so unfreeze and
	 * dismiss may repeat.
	 */
	private fun closeDialog(userChoice: Boolean, source: CommonSource? = null) {
		freezer.unfreeze()

		if (userChoice) {
			// The source is sent under "subscribe_source_result" only when userChoice is true.
			setFragmentResult(
				"subscribe_result_key",
				BundleBuilder.bundleOf(
					"subscribe_source_result" to source,
				),
			)
		}

		// Allowing state loss lets the close go through even after the fragment state has been
		// saved.
		dismissAllowingStateLoss()
	}

	companion object Factory {
		private fun create(dependencies: RenewDependencies) =
			RenewDialogFragment(dependencies)

		fun createProvider(
			dependencies: RenewDependencies,
		): FragmentBuilder<RenewDialogFragment> =
			FragmentBuilder.create {
				create(dependencies)
			}

		/**
		 * Placed in the companion as an extension so it can reach the private closeDialog.
		 */
		private fun RenewDialogFragment.dismissFromArguments(userChoice: Boolean) {
			closeDialog(
				userChoice,
				requireArguments().let {
					if (AndroidVersion.isAndroid13OrHigher()) {
						it.getParcelable(
							"common_source",
							CommonSource::class.java,
						)
					} else {
						it.getParcelable<CommonSource>("common_source")
					}
				}!!,
			)
		}
	}
}
