/*
 * Hosts the chat list screen: onCreate injects the presenter and the inherited criteria,
 * onViewCreated captures the toolbar and attaches the presenter to the inflated view, and
 * onDestroyView detaches the presenter and drops the toolbar. The toolbar layout is picked at
 * runtime from three feature checks. Between onDestroyView and the next onViewCreated, getToolbar
 * returns null.
 */
package mobi.garlavel.messenger2.ui.chatlist

import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import chatlistinjection.ChatListInjector
import chat.list.ChatListPresenter
import co.briroto.x.R
import app.fragment.injection.Injector
import mobi.garlavel.main.NewMenuFragment
import toolbarhost.ToolbarHost

class NewChatListFragment : NewMenuFragment(), ToolbarHost {
    lateinit var presenter: ChatListPresenter

    private var toolbar: Toolbar? = null

    override fun getToolbar() = toolbar

    override fun getToolbarLayout(): Int {
        // Any one enabled check selects the new-sections layout. For example, section names off,
        // featured tabs off and menu enabled still gives
        // menu_toolbar_new_sections_chats_list_layout; only all three off gives the plain layout.
        return if (newSectionNamesCriterion.isSectionNamesEnabled() ||
            featuredCollectiveTabsInMenuCriterion.isFeaturedTabsEnabled() ||
            menuCriterion.isEnabled
        ) {
            R.layout.menu_toolbar_new_sections_chats_list_layout
        } else {
            R.layout.menu_toolbar_chats_list_layout
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the presenter and the other injected fields are
        // set before the base class does its creation work.
        ChatListInjector.factory().create(Injector.requireActivityComponent(this.requireActivity()), this, this.requireActivity() as AppCompatActivity).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, the layout_* attributes on the layout's root are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_new_chat_list, null)
    }

    override fun onDestroyView() {
        presenter.detach()
        // Clearing the reference keeps the fragment from holding a destroyed view hierarchy while
        // it waits for a new view.
        toolbar = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar is stored before super.onViewCreated, so a getToolbar call made by the base
        // class during that step already gets it.
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)
        // A fragment opened without arguments gets an empty bundle instead of null.
        presenter.attach(view, arguments ?: Bundle.EMPTY)
        Insetter.builder()
            .paddingTop(
                windowInsetTypesOf(statusBars = true)
            )
            .applyToView(view)
    }
}
