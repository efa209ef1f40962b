package notificationpermission

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.lazyNone
import e30.b_2
import e30.g_2
import iq.BaseMviView as a_2
import iq.ModelRenderer as d_2
import itemdiff.ItemCallback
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
    private val requestPostNotificationsPermissionLauncher: h.b_2<String>
) : a_2<Model, NotificationPermissionEvent>(),
    NotificationPermissionContract {

    internal val adapter: BannerAdapter
    internal val titleView by lazyNone { rootView.findViewById<TextView>(R.id.titleTextView) }

    /**
     * Dispatches the event before launching, so it is sent ahead of any permission result.
     */
    internal fun launchPermissionRequest() {
        dispatcemitEvent(NotificationPermissionEvent.OnPermissionRequested)
        requestPostNotificationsPermissionLauncher.b(Manifest.permission.POST_NOTIFICATIONS)
    }
    /**
     * Renderers run in this order for every model: the permission request, dialog and finish
     * happen before buttons and title update. Lazy, so it is built after init has assigned
     * adapter.
     */
    private val renderer by LazyFactory.create {
        CompositeRenderer().apply {
            a().add(PermissionRequestRenderer(this@NotificationPermissionView))
            a().add(DialogRenderer(this@NotificationPermissionView))
            a().add(FinishRenderer(this@NotificationPermissionView))
            a().add(ButtonsRenderer(this@NotificationPermissionView))
            a().add(TitleRenderer(this@NotificationPermissionView))
        }
    }

    init {
        // Maps each ButtonType from the list delegate to its click event; every ButtonType needs a
        // branch here.
        val buttonCallback: (ButtonType) -> Unit = { buttonType ->
            when (buttonType) {
                ButtonType.High ->
                    dispatcemitEvent(NotificationPermissionEvent.HighButtonClicked)

                ButtonType.Low ->
                    dispatcemitEvent(NotificationPermissionEvent.LowButtonClicked)

                ButtonType.Medium ->
                    dispatcemitEvent(NotificationPermissionEvent.MediumButtonClicked)
            }
        }
        adapter = BannerAdapter(
            setOf(NotificationScreenDelegates.notificationDelegate(buttonCallback)),
            ItemCallback()
        )
        rootView.findViewById<RecyclerView>(R.id.buttonsRecyclerView).apply {
            layoutManager = LinearLayoutManager(rootView.context)
            setHasFixedSize(true)
            adapter = this@NotificationPermissionView.adapter
        }

        // Registered in init so a dialog attached by the fragment manager after this point still
        // gets wired to dispatch.
        fragmentManager.observeFragments()
        b_2.j.a()
            .l(g_2.b(false, false, true, false, false, false, false, false))
            .j(g_2.b(false, true, false, false, false, false, false, false))
            .a(rootView)
    }

    override fun getRenderer(): d_2<Model> = renderer

    /**
     * Skipped entirely when W0() is true: no dialog and no event.
     */
    internal fun showPermissionDialog() {
        if (fragmentManager.W0()) return

        val existingDialog = fragmentManager.findFragmentByTag(DIALOG_TAG)
        // A dialog with this tag is already present, so it is rewired to this view instead of
        // showing a second one; no OnPermissionRequested is sent again.
        if (existingDialog is NotificationPermissionRequestDialog) {
            existingDialog.attachEventDispatcher(::dispatch)
            return
        }
        NotificationPermissionRequestDialog().run {
            show(fragmentManager, DIALOG_TAG)
        }
        dispatcemitEvent(NotificationPermissionEvent.OnPermissionRequested)
    }

    private fun FragmentManager.observeFragments() {
        addFragmentOnAttachListener { _, fragment ->
            if (fragment is NotificationPermissionRequestDialog) {
                fragment.attachEventDispatcher(::dispatch)
            }
        }
    }

    private fun NotificationPermissionRequestDialog.attachEventDispatcher(
        dispatcher: (NotificationPermissionEvent) -> Unit
    ) {
        eventDispatcher = dispatcher
    }

    companion object {
        private const val DIALOG_TAG = "NotificationPermissionRequestDialog"
    }

}
