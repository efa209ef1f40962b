/*
 * Success screen shown after a deletion request goes through. An injected
 * DataDeletionEmailDelegate is attached to the view in onViewCreated and detached in
 * onDestroyView. A back press removes this screen together with any create request screens found
 * by tag, all in one transaction, so the user returns past the form. The toolbar is looked up
 * before super.onViewCreated so getToolbar can return it.
 */
package mobi.garlavel.support.datadeletion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import co.briroto.x.R
import app.datadeletion.DataDeletionEmailDelegate
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import navigation.NavigationIcon
import javax.inject.Inject

class DeletionRequestSuccessFragment : NewToolbarFragment() {
    @Inject
    lateinit var presenter: DataDeletionEmailDelegate

    private var toolbar: Toolbar? = null

    override fun onBackPressed(): Boolean {
        val fragmentManager = requireActivity().supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Closes the request screens together with this one
        val f1 = fragmentManager.findFragmentByTag("CreateDataDeletionRequestFragment")
        // A tag with no fragment gives null and is skipped, so the transaction removes only the
        // screens that exist.
        val f2 = fragmentManager.findFragmentByTag("CreateDataDeletionRequestFragment2")
        f1?.let {
            transaction.remove(it)
        }
        f2?.let {
            transaction.remove(it)
        }
        // One commit applies every removal together.
        transaction.remove(this).commit()
        return true
    }

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        return super.buildToolbarConfig()
            .withNavigationIcon(NavigationIcon.BACK)
            .withTitle(getString(R.string.request_data_deletion_toolbar_title))
            .withNavigationIconRes(co.briroto.x.R.drawable.ic_arrow_left_24)
    }

    override fun getToolbar(): Toolbar? {
        return toolbar
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_data_deletion_request_success, container, false)
    }

    override fun onDestroyView() {
        // Detached first, while the view and toolbar it was attached to still exist.
        presenter.detach()
        toolbar = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)

        presenter.attach(view)
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .applyToView(view)
    }

    companion object {
        fun newInstance(): DeletionRequestSuccessFragment {
            return DeletionRequestSuccessFragment()
        }
    }
}
