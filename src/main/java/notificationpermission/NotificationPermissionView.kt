/*
 * Connects the notification-permission screen's widgets to the MVI loop. Button taps and dialog
 * actions become events through emitEvent, and models come back in through one composite renderer.
 * The init block builds the adapter and list, hooks the child fragment manager and applies
 * window-inset padding. The renderers reach back into this view through its internal members to
 * set the items and title, launch the system permission request, show the in-app dialog or finish
 * the onboarding flow.
 */
package notificationpermission

import android.Manifest
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.lazyNone
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import iq.BaseMviView
import iq.ModelRenderer
import explore.items2.ItemDiffCallback as ItemCallback
import lazyinit.LazyFactory
import adapter.BannerAdapter
import mobi.garlavel.notificationscreen.impl.R
import mobi.garlavel.notificationsscreen.impl.ui.main.platform.NotificationPermissionRequestDialog
import notification.screen.list.NotificationScreenDelegates
import notificationbuttons.ButtonType
import notificationpermission.NotificationPermissionContract.Model
import notificationpermission.NotificationPermissionContract.NotificationPermissionEvent
import onboarding.NotificationsListener

internal class NotificationPermissionView(
    private val rootView: View,
    private val fragmentManager: FragmentManager,
    internal val onboardingScreenInteractions: NotificationsListener,
    private val requestPostNotificationsPermissionLauncher: ActivityResultLauncher<String>
) : BaseMviView<Model, NotificationPermissionEvent>(),
    NotificationPermissionContract {

    /**
     * Assigned in init once the button callback exists; ButtonsRenderer replaces its items.
     */
    internal val adapter: BannerAdapter
    internal val titleView by lazyNone { rootView.findViewById<TextView>(R.id.titleTextView) }

    /**
     * Called by PermissionRequestRenderer; the event is emitted before the launch call is made.
     */
    internal fun launchPermissionRequest() {
        emitEvent(NotificationPermissionEvent.OnPermissionRequested)
        requestPostNotificationsPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
    /**
     * Every child renderer gets this view and keeps its own last value, so each model field is
     * compared and acted on independently of the others.
     */
    private val renderer by LazyFactory.create {
        CompositeRenderer().apply {
            renderers.add(PermissionRequestRenderer(this@NotificationPermissionView))
            renderers.add(DialogRenderer(this@NotificationPermissionView))
            renderers.add(FinishRenderer(this@NotificationPermissionView))
            renderers.add(ButtonsRenderer(this@NotificationPermissionView))
            renderers.add(TitleRenderer(this@NotificationPermissionView))
        }
    }

    init {
        // Maps each ButtonType the list reports to its matching click event; the when covers High,
        // Low and Medium.
        val buttonCallback: (ButtonType) -> Unit = { buttonType ->
            when (buttonType) {
                ButtonType.High ->
                    emitEvent(NotificationPermissionEvent.HighButtonClicked)

                ButtonType.Low ->
                    emitEvent(NotificationPermissionEvent.LowButtonClicked)

                ButtonType.Medium ->
                    emitEvent(NotificationPermissionEvent.MediumButtonClicked)
            }
        }
        // The adapter gets a single delegate built with the button callback, plus the item diff
        // callback.
        adapter = BannerAdapter(
            setOf(NotificationScreenDelegates.notificationDelegate(buttonCallback)),
            ItemCallback()
        )
        rootView.findViewById<RecyclerView>(R.id.buttonsRecyclerView).apply {
            layoutManager = LinearLayoutManager(rootView.context)
            // Declares that the RecyclerView's own size does not change with adapter content,
            // which lets item updates skip a full relayout.
            setHasFixedSize(true)
            adapter = this@NotificationPermissionView.adapter
        }

        // Registered once in init, so any request dialog attached to this fragment manager gets
        // this view's dispatcher. This includes one the manager restores.
        fragmentManager.observeFragments()
        // Pads the root's top and bottom by window insets; each flag set picks the inset types for
        // one side.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(false, false, true, false, false, false, false, false))
            .paddingBottom(windowInsetTypesOf(false, true, false, false, false, false, false, false))
            .applyToView(rootView)
    }

    /**
     * Hands the base class the one composite renderer, so every model passes through all five
     * child renderers.
     */
    override fun getRenderer(): ModelRenderer<Model> = renderer

    internal fun showPermissionDialog() {
        // Showing a DialogFragment after state is saved throws. Because DialogRenderer only calls
        // this again after its flag goes false and back to true, a skipped show is not retried.
        if (fragmentManager.isStateSaved) return

        // If a dialog with this tag already exists, it only gets the dispatcher again. No
        // duplicate is shown and no event is emitted.
        val existingDialog = fragmentManager.findFragmentByTag(DIALOG_TAG)
        if (existingDialog is NotificationPermissionRequestDialog) {
            existingDialog.attachEventDispatcher(::emitEvent)
            return
        }
        NotificationPermissionRequestDialog().run {
            show(this@NotificationPermissionView.fragmentManager, DIALOG_TAG)
        }
        // Reached only when a new dialog was shown.
        emitEvent(NotificationPermissionEvent.OnPermissionRequested)
    }

    /**
     * Covers dialogs attached later as well as restored ones, which showPermissionDialog's lookup
     * alone would miss until its next call.
     */
    private fun FragmentManager.observeFragments() {
        addFragmentOnAttachListener { _, fragment ->
            if (fragment is NotificationPermissionRequestDialog) {
                fragment.attachEventDispatcher(::emitEvent)
            }
        }
    }

    /**
     * Both attach paths go through here and pass the same emitEvent reference.
     */
    private fun NotificationPermissionRequestDialog.attachEventDispatcher(
        dispatcher: (NotificationPermissionEvent) -> Unit
    ) {
        setEventDispatcher(dispatcher)
    }

    companion object {
        /**
         * Used both to show the dialog and to look it up, so both uses share this one value.
         */
        private const val DIALOG_TAG = "NotificationPermissionRequestDialog"

        /** The view as the main fragment builds it, by the names it gives the parts. */
        operator fun invoke(
            root: View,
            childFragmentManager: FragmentManager,
            compositeCallback: NotificationsListener,
            permissionLauncher: ActivityResultLauncher<String>,
        ) = NotificationPermissionView(root, childFragmentManager, compositeCallback, permissionLauncher)
    }

}
