/*
 * Drives the privacy settings screen: it wires up the toolbar, window insets and a list of setting
 * rows, and renders each State by pushing its item list into the list adapter. One-off Commands
 * become dialogs, progress indicators or messages. Taps on toggle rows and button presses in the
 * confirmation dialog go back out as Events through emitEvent. The confirmation listener is
 * attached both when such a dialog is attached to the fragment manager and when an existing one is
 * found by tag, so a restored dialog still reports its answer. Every dialog command does nothing
 * once fragmentManager has saved its state.
 */
package privacy.settings

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.privacy.PrivacyState
import app.util2.lazyNone
import binding.BinderList
import co.briroto.x.R
import adapter.BannerAdapter
import adapter.ListItem
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import kotlin.reflect.KMutableProperty0
import mobi.garlavel.fragment.IndeterminateProgressFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.profile.settings.mvi.ui.platform.ConfirmationAlertDialog
import iq.BaseMviView
import iq.ModelRenderer
import app.errorreport.ErrorTracker
import privacy.gdpr.PrivacyDialogFactory
import resources.ResourceProvider
import settings.delegates.dividerItemDelegate
import settings.delegates.headerItemDelegate
import settings.delegates.switchItemDelegate
import settings.delegates.toggleItemDelegate
import settings.list.PrivacyScreenConfig
import navigation.NavigationIcon
import toolbar.ToolbarController

internal class PrivacySettingsView(
    resourcesProvider: ResourceProvider,
    private val root: View,
    private val fragmentManager: FragmentManager,
    private val supportFragmentManager: FragmentManager,
    private val privacyDialogFragmentFactory: PrivacyDialogFactory,
    private val toolbarController: ToolbarController
) : BaseMviView<PrivacySettingsContract.State, PrivacySettingsContract.Event>(),
    PrivacySettingsContract {

    /**
     * Of the four row delegates, only the toggle delegate reports taps, emitting
     * SettingTypeSelected with the tapped item.
     */
    private val adapter by lazyNone {
        val createDelegateAdapter = BannerAdapter(
            setOf(
                headerItemDelegate(),
                toggleItemDelegate { item ->
                    emitEvent(
                        PrivacySettingsContract.Event.SettingTypeSelected(item)
                    )
                },
                dividerItemDelegate(),
                switchItemDelegate(),
            ), PrivacyScreenConfig
        )
        return@lazyNone createDelegateAdapter
    }

    /**
     * ModelListBinder writes into the adapter's items property through a property reference, so
     * the first render also creates the adapter.
     */
    private val adapterDelegate by lazyNone {
        CompositeListDelegate()
            .apply {
                renderers.add(ModelListBinder(delegate = adapter::items))
            }
    }

    private val model by lazyNone {
        ToolbarConfig.ToolbarBuilder()
            .navigationIcon(NavigationIcon.BACK)
            .title(resourcesProvider.getString(R.string.general_settings))
            .navigationIconRes(R.drawable.ic_arrow_left_24)
            .build()
    }

    companion object {
        /**
         * The tags are class names, so lookups in show and dismiss find an instance that is
         * already there instead of adding a second one.
         */
        private val confirmationTag = ConfirmationAlertDialog::class.java.name
        private val statusDialogTag = IndeterminateProgressFragment::class.java.name
    }

    init {
        // Catches every ConfirmationAlertDialog attached to this fragment manager, including ones
        // added by showConfirmationDialog, and wires its buttons to events.
        fragmentManager.addFragmentOnAttachListener { _, fragment ->
            when (fragment) {
                is ConfirmationAlertDialog -> {
                    listenConfirmation(fragment)
                }
            }
        }
        val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
        // The !! throws if root has no view with R.id.toolbar, so the layout must provide one.
        toolbarController.bind(toolbar!!)
        toolbarController.setConfig(model)
        // Status bar insets become padding on root and navigation bar insets become a margin.
        Insetter.builder()
            .padding(windowInsetTypesOf(statusBars = true))
            .margin(windowInsetTypesOf(navigationBars = true))
            .applyToView(root)
    }

    private fun listenConfirmation(dialog: ConfirmationAlertDialog) {
        // These flags are local to each call, so each dialog instance tracks its own answer.
        var confirmed = false
        var cancelled = false
        dialog.setListener(object : ConfirmationAlertDialog.Listener {
            override fun onPositiveClick() {
                confirmed = true
                emitEvent(PrivacySettingsContract.Event.ConfirmationAccepted)
            }

            override fun onNegativeClick() {
                cancelled = true
                emitEvent(PrivacySettingsContract.Event.ConfirmationCancelled)
            }
        })
        // Covers a dismissal without a button, such as back or an outside tap: when the dialog
        // stops with no button pressed and is no longer showing, a cancel is emitted. A stop while
        // it is still showing emits nothing.
        dialog.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                if (confirmed || cancelled) {
                    return
                }
                // A null inner dialog makes this comparison false, so no event is sent in that
                // case.
                if (dialog.dialog?.isShowing == false) {
                    emitEvent(PrivacySettingsContract.Event.ConfirmationCancelled)
                }
            }
        })
    }

    override fun render(command: PrivacySettingsContract.Command) = when (command) {
        is PrivacySettingsContract.Command.ShowStatusDialog -> showStatusDialog()
        is PrivacySettingsContract.Command.DismissStatusDialog -> dismissStatusDialog()
        is PrivacySettingsContract.Command.ShowConfirmationDialog -> showConfirmationDialog(
            title = command.title,
            message = command.message,
            positive = command.positiveText,
            negative = command.negativeText
        )
        is PrivacySettingsContract.Command.ShowMessage -> ErrorTracker.getRestLogger().show(root, command.message, 0)
        is PrivacySettingsContract.Command.ShowPrivacyDialog -> showPrivacyDialog(command.privacyState)
    }

    private fun dismissStatusDialog() {
        // Does nothing when state is saved or when no progress fragment carries the tag.
        if (!fragmentManager.isStateSaved) {
            (fragmentManager.findFragmentByTag(statusDialogTag) as? IndeterminateProgressFragment)?.dismiss()
        }
    }

    private fun showConfirmationDialog(
        title: String,
        message: String,
        positive: String,
        negative: String
    ) {
        if (fragmentManager.isStateSaved) {
            return
        }
        // If a dialog already exists, it is kept as is and only gets a fresh listener, so the new
        // title, message and button texts are ignored.
        val fragment = fragmentManager.findFragmentByTag(confirmationTag) as? ConfirmationAlertDialog
        if (fragment != null) {
            listenConfirmation(fragment)
            return
        }

        fragmentManager.beginTransaction().run {
            add(
                ConfirmationAlertDialog::class.java,
                ConfirmationAlertDialog.createArguments(title, message, positive, negative),
                confirmationTag
            )
            commitAllowingStateLoss()
        }
    }

    private fun showPrivacyDialog(privacyState: PrivacyState) {
        // The check is on fragmentManager, but the dialog is shown through supportFragmentManager.
        if (fragmentManager.isStateSaved) {
            return
        }
        privacyDialogFragmentFactory.show(supportFragmentManager, privacyState, true)
    }

    private fun showStatusDialog() {
        if (!fragmentManager.isStateSaved) {
            // The tag lookup keeps at most one progress fragment on screen, even if
            // ShowStatusDialog arrives several times.
            if (fragmentManager.findFragmentByTag(statusDialogTag) == null) {
                fragmentManager.beginTransaction().run {
                    add(IndeterminateProgressFragment::class.java, null, statusDialogTag)
                    commitAllowingStateLoss()
                }
            }
        }
    }

    override fun getRenderer(): ModelRenderer<PrivacySettingsContract.State> {
        return adapterDelegate
    }

    /**
     * Renders each State through every registered renderer in the order they were added.
     */
    class CompositeListDelegate : BinderList<PrivacySettingsContract.State>(),
        ModelRenderer<PrivacySettingsContract.State> {
        override fun render(model: PrivacySettingsContract.State) {
            renderers.forEach {
                it.render(model)
            }
        }
    }

    private class ModelListBinder(
        private val delegate: KMutableProperty0<List<ListItem>>
    ) : ModelRenderer<PrivacySettingsContract.State> {

        /**
         * Holds the last item list seen, so an equal list can skip the adapter write.
         */
        private var last: List<ListItem>? = null

        override fun render(model: PrivacySettingsContract.State) {
            val state = model.items
            val oldState = last
            last = state
            // The first render always writes because last starts null. For example, rendering list
            // A, then a list equal to A, then B writes A, skips the second, and writes B.
            if (oldState != null && state == oldState) {
                return
            }

            delegate.set(state)
        }
    }
}
