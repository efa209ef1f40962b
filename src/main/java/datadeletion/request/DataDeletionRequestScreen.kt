/*
 * Implements the data-deletion request screen as an MVI view over an inflated layout. The
 * constructor looks up the views and wires the toolbar, email input, links and button, so every
 * user action leaves as a DeletionRequestEvent through emitEvent. State comes back as a Model
 * passed to the renderer from getRenderer. That renderer fans the model out to one binder per
 * field, and each binder touches its view only when its value changes. One-off effects arrive
 * through handleCommand and become fragment transactions, keyboard hiding or a snackbar; fragments
 * are found again by the same tags they were added with.
 */
package datadeletion.request

import android.text.Editable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.add
import androidx.fragment.app.commit
import app.deviceid.KeyboardController
import app.errorreport.ErrorTracker
import app.util2.lazyNone
import co.briroto.x.R
import lazyinit.LazyFactory
import filters.TextFilters
import iq.BaseMviView
import iq.ModelRenderer
import mobi.garlavel.fragment.IndeterminateProgressFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.support.datadeletion.DeletionRequestFailFragment
import mobi.garlavel.support.datadeletion.DeletionRequestSuccessFragment
import mobi.garlavel.support.datadeletion.attention.DataDeletionConfirmDialogFragment
import mobi.garlavel.view.MultifunctionalEditText
import privacy.gdpr.LegalTagHandler
import resources.ResourceProvider
import support.datadeletion.attention.DataDeletionConfirmListener
import navigation.NavigationIcon
import toolbar.ToolbarController
import androidx.core.text.HtmlCompat
import datadeletion.request.DeletionRequestView.DeletionRequestEvent
import datadeletion.request.DeletionRequestView.Model
import datadeletion.request.DeletionRequestView.DeletionRequestCommand

class DataDeletionRequestScreen(
    private val resourcesProvider: ResourceProvider,
    private val root: View,
    private val fragmentManager: FragmentManager,
    private val toolbarController: ToolbarController,
    private val customTagHandler: LegalTagHandler,
    private val keyboardController: KeyboardController
) : BaseMviView<Model, DeletionRequestEvent>(), DeletionRequestView {

    /**
     * Built by createToolbarModel and first read in init, when it is handed to the toolbar
     * controller.
     */
    private val toolbarModel: ToolbarConfig by lazyNone { createToolbarModel() }
    private val etEmail: MultifunctionalEditText
    private val tvDeletionRequestDesc: TextView
    private val tvDeletionRequestTitle: TextView
    private val tvDeletionRequestOptOut: TextView
    private val tvDeletionRequestLinkWithoutAuthorization: TextView
    private val btnCreateRequest: Button

    /**
     * Composite renderer returned by getRenderer; createModelAdapter assembles the binder list it
     * holds.
     */
    private val modelAdapter: ModelRenderer<Model> by LazyFactory.create { createModelAdapter() }

    init {
        etEmail = root.findViewById(R.id.etEmail)
        tvDeletionRequestDesc = root.findViewById(R.id.tvDeletionRequestDesc)
        tvDeletionRequestTitle = root.findViewById(R.id.tvDeletionRequestTitle)
        tvDeletionRequestOptOut = root.findViewById(R.id.tvDeletionRequestOptOut)
        tvDeletionRequestLinkWithoutAuthorization =
            root.findViewById(R.id.tvDeletionRequestLinkWithoutAuthorization)
        btnCreateRequest = root.findViewById(R.id.btnCreateRequest)

        // Any DataDeletionConfirmDialogFragment attached to this manager gets its listener bound
        // here, including one the manager re-creates from saved state. This way the dialog reports
        // its result as events however it reached the manager.
        fragmentManager.addFragmentOnAttachListener { _, fragment -> onFragmentAttached(fragment) }

        btnCreateRequest.setOnClickListener(::onCreateRequestClicked)

        toolbarController.bind(root.findViewById<Toolbar>(R.id.toolbar))
        toolbarController.setConfig(toolbarModel)

        bindEmailField(etEmail)

        // The opt-out string is parsed as HTML with no image getter; customTagHandler handles the
        // tags the parser leaves to it.
        tvDeletionRequestOptOut.text =
            HtmlCompat.fromHtml(
                resourcesProvider.getString(R.string.request_data_deletion_optout),
                0,
                null,
                customTagHandler
            )
        // Without a LinkMovementMethod, the parsed links would render but would not respond to
        // taps.
        tvDeletionRequestOptOut.movementMethod = LinkMovementMethod.getInstance()

        // Unlike the opt-out text, this string is not parsed as HTML; taps anywhere on the view
        // emit LinkWithoutAuthClicked.
        tvDeletionRequestLinkWithoutAuthorization.text =
            resourcesProvider.getString(R.string.request_data_deletion_link_without_authorization)
        tvDeletionRequestLinkWithoutAuthorization.setOnClickListener(::onLinkWithoutAuthClicked)
    }

    /**
     * Each command maps to a single UI effect; snackbar messages are anchored to the root view.
     */
    override fun handleCommand(command: DeletionRequestCommand) {
        when (command) {
            DeletionRequestCommand.ShowLoadingCommand -> showLoadingDialog()
            DeletionRequestCommand.DismissLoadingCommand -> dismissLoadingDialog()
            DeletionRequestCommand.ShowConfirmDialogCommand -> showConfirmDialog()
            is DeletionRequestCommand.ShowSnackbar -> ErrorTracker.getRestLogger().showSnackbar(root, command.message, 0)
            DeletionRequestCommand.ShowSuccessScreenCommand -> showSuccessScreen()
            DeletionRequestCommand.ShowFailScreenCommand -> showFailScreen()
        }
    }

    private fun onFragmentAttached(fragment: Fragment) {
        if (fragment is DataDeletionConfirmDialogFragment) {
            bindConfirmDialog(fragment)
        }
    }

    private fun onCreateRequestClicked(ignored: View) {
        emitEvent(DeletionRequestEvent.CreateRequestClicked)
    }

    private fun onLinkWithoutAuthClicked(ignored: View) {
        emitEvent(DeletionRequestEvent.LinkWithoutAuthClicked)
    }

    private fun createToolbarModel(): ToolbarConfig {
        return ToolbarConfig.ToolbarBuilder()
            .navigationIcon(NavigationIcon.BACK)
            .title(resourcesProvider.getString(R.string.request_data_deletion_toolbar_title))
            .icon(R.drawable.ic_arrow_left_24)
            .build()
    }

    /**
     * Only a filter and a change listener are attached here. The model never writes the typed text
     * back, only the field's state, message and visibility, so the user owns the text.
     */
    private fun bindEmailField(etEmail: MultifunctionalEditText) {
        val emailInputFilter = TextFilters.EmailInputFilter()
        // Assigning the array replaces any filters the field already had with the email filter
        // alone.
        etEmail.filters = arrayOf(emailInputFilter)
        etEmail.addOnTextChangedListener(object : MultifunctionalEditText.OnTextChangedListener {
            override fun onTextChanged(editable: Editable?) {
                // The email is null when the editable is null.
                emitEvent(DeletionRequestEvent.CurrentEmailChanged(editable?.toString()))
            }
        })
    }

    /**
     * onCanceled and onClosed both map to DialogDismissed, so the receiver sees them as one event;
     * only onConfirmed produces DialogConfirmed.
     */
    private fun bindConfirmDialog(fragment: DataDeletionConfirmDialogFragment) {
        fragment.setDataDeletionConfirmListener(object : DataDeletionConfirmListener {
            override fun onConfirmed() {
                emitEvent(DeletionRequestEvent.DialogConfirmed)
            }

            override fun onCanceled() {
                emitEvent(DeletionRequestEvent.DialogDismissed)
            }

            override fun onClosed() {
                emitEvent(DeletionRequestEvent.DialogDismissed)
            }
        })
    }

    private fun showSuccessScreen() {
        // A commit after state is saved throws IllegalStateException, so in that case the command
        // is dropped. The tag lookup keeps a repeated command from stacking a second success
        // fragment.
        if (!fragmentManager.isStateSaved) {
            if (fragmentManager.findFragmentByTag(successFragmentClassName) !is DeletionRequestSuccessFragment) {
                fragmentManager.commit {
                    add<DeletionRequestSuccessFragment>(R.id.fragment, successFragmentClassName)
                }
            }
        }
    }

    private fun showFailScreen() {
        // Same guards as showSuccessScreen, keyed by the fail fragment's tag.
        if (!fragmentManager.isStateSaved) {
            if (fragmentManager.findFragmentByTag(failFragmentClassName) !is DeletionRequestFailFragment) {
                fragmentManager.commit {
                    add<DeletionRequestFailFragment>(R.id.fragment, failFragmentClassName)
                }
            }
        }
    }

    private fun showLoadingDialog() {
        // Once state is saved the dialog is skipped entirely, and a later DismissLoadingCommand
        // then finds nothing under the tag.
        if (fragmentManager.isStateSaved) return
        val fragment = IndeterminateProgressFragment.instance(null, false)
        fragment.show(fragmentManager, "DIALOG_LOADING")
    }

    private fun showConfirmDialog() {
        // The keyboard is hidden before the state check, so it closes even when no dialog can be
        // shown.
        hideKeyboard()
        if (fragmentManager.isStateSaved) return
        val dialog = fragmentManager.findFragmentByTag(confirmDialogClassName)
        // An already shown dialog only needs its listener re-attached.
        if (dialog is DataDeletionConfirmDialogFragment) {
            bindConfirmDialog(dialog)
            return
        }
        // Added without a container id, so the dialog fragment appears as a dialog rather than
        // inside the layout.
        fragmentManager.commit {
            add<DataDeletionConfirmDialogFragment>(confirmDialogClassName)
        }
    }

    private fun hideKeyboard() {
        keyboardController.hide(etEmail)
    }

    private fun dismissLoadingDialog() {
        // Uses the same tag as showLoadingDialog; a fragment under that tag that is not a
        // DialogFragment is left alone.
        val dialog = fragmentManager.findFragmentByTag("DIALOG_LOADING")
        if (dialog is DialogFragment) {
            // Allowing state loss lets the dialog close even after state is saved, which opening
            // does not permit.
            dialog.dismissAllowingStateLoss()
        }
    }

    /**
     * Binders run in list order for each model, with one binder per Model field, seven in all.
     */
    private fun createModelAdapter(): ModelRenderer<Model> {
        return DeletionRequestModelBinder().apply {
            renderers.add(ButtonEnabledBinder(btnCreateRequest))
            renderers.add(EmailTextBinder(etEmail))
            renderers.add(EmailStateBinder(etEmail))
            // Bound property references let the binder set View.isVisible, which switches the view
            // between VISIBLE and GONE.
            renderers.add(AuthLinkVisibilityBinder(tvDeletionRequestLinkWithoutAuthorization::isVisible))
            renderers.add(DescriptionTextBinder(tvDeletionRequestDesc))
            renderers.add(TitleTextBinder(tvDeletionRequestTitle))
            renderers.add(EmailVisibilityBinder(etEmail::isVisible))
        }
    }

    override fun getRenderer(): ModelRenderer<Model> = modelAdapter

    companion object {
        /**
         * Fully qualified class names serve as tags, so each fragment kind has its own tag, shared
         * by its add and lookup calls.
         */
        private val confirmDialogClassName = DataDeletionConfirmDialogFragment::class.java.name
        private val successFragmentClassName = DeletionRequestSuccessFragment::class.java.name
        private val failFragmentClassName = DeletionRequestFailFragment::class.java.name
    }
}
