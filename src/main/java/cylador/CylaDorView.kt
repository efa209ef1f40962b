/*
 * Drives the chat privacy screen: a renderer built from three binders turns each Model into list
 * items, progress visibility and error visibility, while clicks and a privacy dialog send Events
 * back through emitEvent. Each binder keeps its last value and redraws only when that value
 * changes. Choosing the privacy button opens a status dialog or reuses the one already present. A
 * fragment attach listener gives the dialog this view's emitEvent whenever it is attached,
 * including after the fragment manager recreates it.
 */
package cylador

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.BinderList
import cylador.CylaDorFeature.Event
import cylador.CylaDorFeature.Model
import co.telralio.settings.impl.R
import co.telralio.settings.impl.ui.privacy.platform.CylaDorStatusDialog
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.CircularProgressIndicator
import settings.adapter.createSettingsItemDelegate
import app.adapter.ItemDiffCallback
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import adapter.BannerAdapter
import adapter.ListItem
import iq.BaseMviView
import iq.ModelRenderer
import privacy.settings2.PrivacyButtonType
import app.util2.lazyNone

/**
 * An implementation of [CylaDorFeature] interface which describes view features. It renders [Model] and emits [Event]
 */
internal class CylaDorView(
    private val rootView: View,
    private val closeScreen: () -> Unit,
    private val fragmentManager: FragmentManager,
) : BaseMviView<Model, Event>(), CylaDorFeature {

    /**
     * Views are looked up on first access; the init block touches the toolbar, list and reload
     * button, so those lookups happen during construction and rootView must already contain them.
     */
    private val recyclerView by lazyNone { rootView.findViewById<RecyclerView>(R.id.recycler_view) }
    private val progressIndicator by lazyNone {
        rootView.findViewById<CircularProgressIndicator>(R.id.progress_indicator)
    }
    private val toolbar by lazyNone { rootView.findViewById<MaterialToolbar>(R.id.toolbar) }
    private val reloadButton by lazyNone { rootView.findViewById<View>(R.id.reload_button) }
    private val errorView by lazyNone { rootView.findViewById<View>(R.id.error_view) }
    /**
     * The single item delegate reports clicks as a PrivacyButtonType to onButtonClicked.
     */
    private val adapter = BannerAdapter(
        setOf(createSettingsItemDelegate(::onButtonClicked)),
        ItemDiffCallback()
    )

    private val modelRenderer: ModelRenderer<Model> by lazy { createRenderer() }

    override fun getRenderer(): ModelRenderer<Model> = modelRenderer

    /**
     * Adds top padding equal to the status bar inset to the toolbar, so its content is not drawn
     * under the status bar.
     */
    init {
        val bannerStyle = Insetter.builder()
        val loadRequest = windowInsetTypesOf(statusBars = true)
        val bannerBuilder = bannerStyle.paddingTop(loadRequest)

        toolbar.setNavigationOnClickListener(::onNavigationClick)
        bannerBuilder.applyToView(toolbar)
        recyclerView.layoutManager = LinearLayoutManager(rootView.context)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        observeFragments()
        reloadButton.setOnClickListener(::onReloadClick)
    }

    private fun observeFragments() {
        // A newly shown dialog is bound here when it attaches rather than in showPrivacyDialog, so
        // one path covers both a fresh dialog and one restored after recreation.
        fragmentManager.addFragmentOnAttachListener(::onFragmentAttached)
    }

    private fun onFragmentAttached(fm: FragmentManager, fragment: Fragment) {
        if (fragment !is CylaDorStatusDialog) return
        fragment.bindDialog()
    }

    /**
     * Builds renderer for [Model] which delegates to the binders of its parts.
     *
     * @return renderer for [Model]
     */
    private fun createRenderer(): ModelRenderer<Model> {
        return object : BinderList<Model>(), ModelRenderer<Model> {
            override fun render(model: Model) {
                renderers.forEach { it.render(model) }
            }
        }.apply {
            renderers += ButtonsBinder()
            renderers += ProgressBinder()
            renderers += ErrorBinder()
        }
    }

    /**
     * Shows [CylaDorStatusDialog] if it's not added yet, otherwise binds the existing one.
     */
    private fun showPrivacyDialog() {
        // DialogFragment.show commits a transaction, which throws once state is saved, so the
        // click is dropped instead.
        if (fragmentManager.isStateSaved) return
        // The same tag is used to show the dialog below, so a dialog already present is rebound
        // instead of a second copy being added.
        val restoredDialog = fragmentManager.findFragmentByTag("PrivacyStatusDialog")
        if (restoredDialog is CylaDorStatusDialog) {
            restoredDialog.bindDialog()
            return
        }
        val statusDialog = CylaDorStatusDialog()
        statusDialog.show(fragmentManager, "PrivacyStatusDialog")
    }

    private fun onNavigationClick(v: View) {
        closeScreen()
    }

    private fun onReloadClick(v: View) {
        emitEvent(Event.StartLoadCurrentProfile)
    }

    private fun onButtonClicked(actionType: PrivacyButtonType) {
        when (actionType) {
            PrivacyButtonType.CHAT_PRIVACY_SETTING -> showPrivacyDialog()
        }
    }

    private fun CylaDorStatusDialog.bindDialog() {
        // Events from the dialog go out through this view's emitEvent.
        setEventDispatcher(::emitEvent)
    }

    private inner class ButtonsBinder : ModelRenderer<Model> {

        /**
         * Null until the first render, so the first Model always sets the adapter items; later
         * renders skip when the list equals the previous one element by element.
         */
        private var lastItems: List<ListItem>? = null

        override fun render(model: Model) {
            val items = model.buttons
            val last = lastItems
            lastItems = items
            if (last != null && items == last) return
            adapter.setItems(items)
        }
    }

    private inner class ProgressBinder : ModelRenderer<Model> {

        private var lastVisible: Boolean? = null

        /**
         * A load request is emitted each time isInProgress turns true, counting the first render:
         * true on the first render shows the indicator and emits, a second true does nothing,
         * false hides it without emitting, and a later true emits again.
         */
        override fun render(model: Model) {
            val visible = model.isInProgress
            val last = lastVisible
            lastVisible = visible
            if (last != null && visible == last) return
            progressIndicator.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                emitEvent(Event.StartLoadCurrentProfile)
            }
        }
    }

    private inner class ErrorBinder : ModelRenderer<Model> {

        private var lastError: Boolean? = null

        override fun render(model: Model) {
            val error = model.errorOccurred
            val last = lastError
            lastError = error
            // The reload button and the error view follow the same flag, so they always appear and
            // disappear together.
            if (last != null && error == last) return
            reloadButton.visibility = if (error) View.VISIBLE else View.GONE
            errorView.visibility = if (error) View.VISIBLE else View.GONE
        }
    }
}
