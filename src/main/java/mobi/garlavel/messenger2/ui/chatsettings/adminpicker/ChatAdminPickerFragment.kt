/*
 * Hosts the admin picker screen, which lists chat members through the injected members presenter.
 * The lifecycle is inject in onCreate, attach the presenter in onViewCreated, and detach it in
 * onDestroyView. The toolbar is configured as a back-navigable screen with a fixed title. Unlike
 * the other chat fragments, the injector factory receives only the activity component and the
 * activity, not the fragment.
 */
package mobi.garlavel.messenger2.ui.chatsettings.adminpicker

import adminpickerinjection.ChatAdminPickerInjector
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.chat.picker.ChatMembersPresenter
import co.briroto.x.R
import app.fragment.injection.Injector
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import toolbarhost.ToolbarHost
import navigation.NavigationIcon

class ChatAdminPickerFragment : NewToolbarFragment(), ToolbarHost {
    companion object {}

    lateinit var presenter: ChatMembersPresenter

    private var toolbar: Toolbar? = null

    override fun getToolbar() = toolbar

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        // The base builder is extended with a back navigation icon, the picker title and a
        // left-arrow icon, in that order.
        return super.buildToolbarConfig()
            .navigationIcon(NavigationIcon.BACK)
            .title(getString(R.string.messenger_admin_picker_toolbar_title))
            .icon(R.drawable.ic_arrow_left_24)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is injected before super.onCreate, so the lateinit field is set before any
        // later lifecycle step uses it.
        ChatAdminPickerInjector.factory().create(Injector.requireActivityComponent(this.requireActivity()), this.requireActivity() as AppCompatActivity).inject(
            this
        )
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The member-list layout is inflated with no parent, so its root layout_* attributes are
        // not applied against the container.
        return inflater.inflate(R.layout.fragment_chat_members, null)
    }

    override fun onDestroyView() {
        presenter.detach()
        // Dropping the toolbar reference after detaching the presenter leaves no pointer into the
        // destroyed view.
        toolbar = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar is captured before super.onViewCreated, so the base class sees it through
        // getToolbar.
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be opened with arguments; a null bundle throws at this point.
        presenter.attach(view, arguments!!)
        // The top padding grows by the status bar inset, so the content starts below the status
        // bar.
        Insetter.builder()
            .paddingTop(
                windowInsetTypesOf(statusBars = true)
            )
            .applyToView(view)
    }
}
