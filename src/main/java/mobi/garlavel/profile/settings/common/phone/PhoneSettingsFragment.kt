/*
 * Hosts a phone-number settings screen whose layout is inflated as-is, while the injected
 * PhoneClearController does the screen's work. The controller is attached once the view exists and
 * detached before the view is destroyed. Back presses, including the toolbar home arrow, go to the
 * controller first, and the default back handling runs only when the controller does not consume
 * them.
 */
package mobi.garlavel.profile.settings.common.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import co.briroto.x.R
import javax.inject.Inject
import mobi.garlavel.main.toolbar.ToolbarFragment
import app.account.phone.PhoneClearController
import app.account.phone.PhoneViewModel
import viewmodel.ViewModelHost

class PhoneSettingsFragment : ToolbarFragment(), ViewModelHost<PhoneViewModel> {

    @Inject
    lateinit var viewController: PhoneClearController

    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory

    /**
     * Short-circuit evaluation: when finishIfPhoneChanged returns true, super.onBackPressed is
     * never called and the press counts as handled.
     */
    override fun onBackPressed(): Boolean = viewController.finishIfPhoneChanged() || super.onBackPressed()

    override fun createViewModel(): PhoneViewModel =
        ViewModelProvider(this, mViewModelFactory)[PhoneViewModel::class.java]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the fragment would not receive onOptionsItemSelected, so the home
        // arrow would not reach onBackPressed.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.phone_settings_layout, container, false)
    }

    override fun onDestroyView() {
        viewController.detach()
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> onBackPressed()
        else -> super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewController.attach(this)
    }
}
