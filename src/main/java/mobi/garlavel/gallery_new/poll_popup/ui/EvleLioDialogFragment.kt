/*
 * Hosts a bottom-sheet dialog whose view is bound through an injected ViewLifecycleBinder. The
 * companion's show adds a new instance, onCreate injects dependencies from the parent fragment's
 * component, and onCreateDialog defers sheet setup to the dialog's show listener. That setup
 * forces the sheet expanded, skips the collapsed state, ignores outside touches and installs
 * EvleLioBottomSheetCallback. On dismissal, galleryItemStateController is marked inactive before
 * the fragment's own onDismiss runs. onViewCreated binds an EvleLioViewImpl, and onDestroyView
 * releases it through controller.onDestroyView.
 */
package mobi.garlavel.gallery_new.poll_popup.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import co.briroto.x.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.fragment.injection.Injector
import app.view.ViewLifecycleBinder
import app.feed3.ViewHolderBinder
import app.di.DaggerEvleLioInjector
import javax.inject.Inject
import app.lifecycle3.createRegistry
import mobi.garlavel.rest.retrofit.Authenticator
import evlelio.EvleLioViewImpl
import viewmodel.retained.retainInstanceOwner
import app.state3.stateKeeper

class EvleLioDialogFragment : BottomSheetDialogFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager) {
            val fragment = EvleLioDialogFragment()
            fragment.show(fragmentManager, EvleLioDialogFragment::class.simpleName)
        }

        private fun setupBottomSheet(dialog: BottomSheetDialog, fragment: EvleLioDialogFragment, di: DialogInterface) {
            // The sheet container is looked up on the shown dialog. If it is missing, all setup
            // below is skipped, including the dismiss listener.
            val containerLayout = (di as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) ?: return

            BottomSheetBehavior.from(containerLayout).run {
                state = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed, hiding goes straight from expanded to hidden, so the
                // callback sees STATE_HIDDEN rather than a collapsed stop.
                skipCollapsed = true

                dialog.setCanceledOnTouchOutside(false)

                addBottomSheetCallback(EvleLioBottomSheetCallback(fragment, this))
            }

            // A Dialog holds a single dismiss listener, so this one replaces any set earlier. It
            // therefore calls fragment.onDismiss itself to keep the fragment's dismissal handling.
            dialog.setOnDismissListener {
                this@Companion.onDialogDismissed(fragment, it)
                fragment.onDismiss(it)
            }
        }

        private fun onDialogDismissed(fragment: EvleLioDialogFragment, di: DialogInterface) {
            fragment.galleryItemStateController.setActive(false)
        }
    }

    @Inject
    lateinit var controller: ViewLifecycleBinder

    @Inject
    lateinit var authenticator: Authenticator

    @Inject
    lateinit var galleryItemStateController: ViewHolderBinder

    override fun getTheme(): Int {
        return R.style.EvleLioBottomSheetDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit fields are set before
        // onViewCreated and the sheet callbacks read them. If Injector returns no component for
        // the parent fragment, the !! throws.
        DaggerEvleLioInjector.factory()
            .create(Injector.getFragmentComponent(parentFragment)!!, retainInstanceOwner(), stateKeeper(), requireActivity(), this)
            .inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()

        // Passing theme applies the EvleLioBottomSheetDialog style from getTheme to the dialog
        // itself.
        return BottomSheetDialog(context, theme).also { dialog ->
            dialog.setOnShowListener { di ->
                setupBottomSheet(dialog, this, di)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.poll_popup_fragment, container, false)
    }

    override fun onDestroyView() {
        // The binder is released before super.onDestroyView runs.
        controller.onDestroyView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null authenticator value is passed as an empty string. The registry is built from
        // viewLifecycleOwner's lifecycle, so the binding follows the view rather than the
        // fragment.
        controller.bind(
            EvleLioViewImpl(
                view,
                this,
                authenticator.getAuthenticator().orEmpty(),
                galleryItemStateController
            ),
            viewLifecycleOwner.lifecycle.createRegistry()
        )
    }
}
