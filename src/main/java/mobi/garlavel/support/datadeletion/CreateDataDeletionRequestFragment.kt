/*
 * Hosts the data deletion request form and passes its lifecycle, dialog and activity-result
 * callbacks to DataDeletionPresenter, which holds all the form logic. The presenter is a lateinit
 * field assigned from outside. It must be set before onViewCreated, where attach(view) binds it to
 * the inflated layout, and it is detached in onDestroyView. A back press removes this fragment
 * from the activity's support fragment manager.
 */
package mobi.garlavel.support.datadeletion

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hints.ExtraLayoutSpaceHint
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import co.briroto.x.R
import support.datadeletion.attention.DataDeletionConfirmListener
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.main.toolbar.ToolbarFragment
import navigation.NavigationIcon

class CreateDataDeletionRequestFragment : ToolbarFragment(), DataDeletionConfirmListener {
    /**
     * Not injected here, so it has to be assigned before any lifecycle or listener callback runs;
     * reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: DataDeletionPresenter

    override fun onBackPressed(): Boolean {
        // Removes only this fragment; commit() schedules the transaction, so the view is torn down
        // after this method returns.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .remove(this)
            .commit()
        return true
    }

    override fun onConfirmed() {
        // Accepting the confirm dialog is what sends the request, because onRetry calls
        // sendDeletionRequest.
        presenter.onRetry()
    }

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        return super.buildToolbarConfig()
            .withNavigationIcon(NavigationIcon.BACK)
            .withTitle(getString(R.string.request_data_deletion_toolbar_title))
            .withNavigationIconRes(co.briroto.x.R.drawable.ic_arrow_left_24)
    }

    @ExtraLayoutSpaceHint
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The presenter dismisses the loading dialog for every result and resends only for its own
        // request code with RESULT_OK.
        presenter.onActivityResult(requestCode, resultCode)
    }

    override fun onCanceled() {
        presenter.onCanceled()
    }

    override fun onClosed() {
        presenter.onClosed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_create_data_deletion_request, container, false)
    }

    override fun onDestroyView() {
        // Detaching before super lets the presenter drop its view references while the views still
        // exist.
        presenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is bound after super has run, and the top padding then grows by the status
        // bar inset.
        presenter.attach(view)
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .applyToView(view)
    }

    companion object {
        fun newInstance(): CreateDataDeletionRequestFragment {
            return CreateDataDeletionRequestFragment()
        }
    }
}
