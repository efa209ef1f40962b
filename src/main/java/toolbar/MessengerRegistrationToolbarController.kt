package toolbar

import javax.inject.Inject
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import co.briroto.x.R

/**
 * The toolbar of the messenger sign-up steps (phone number, code): a title, an optional back
 * button and one text action on the right (e.g. "proceed") that the step enables once its input
 * is valid. Works on the R.id.toolbar inside the step's view between [attach] and [detach].
 */
class MessengerRegistrationToolbarController @Inject constructor(private val activity: AppCompatActivity) {
    private var toolbar: Toolbar? = null
    private var activityToolbar: Toolbar? = null
    private var action: MenuItem? = null

    /**
     * The messenger activity's own toolbar, set once as its action bar (its home button comes back
     * through onOptionsItemSelected); a step whose view has no toolbar of its own uses this one.
     */
    fun setupToolbar(toolbar: Toolbar) {
        activity.setSupportActionBar(toolbar)
        activityToolbar = toolbar
    }

    fun attach(view: View) {
        toolbar = view.findViewById(R.id.toolbar) ?: activityToolbar
    }

    fun setTitle(title: CharSequence?, showBack: Boolean) {
        val toolbar = toolbar ?: return
        toolbar.title = title
        if (showBack) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            toolbar.setNavigationOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        } else {
            toolbar.navigationIcon = null
            toolbar.setNavigationOnClickListener(null)
        }
    }

    /** Replaces the right action: [textRes] as its label, [listener] on a tap while enabled. */
    fun setRightButton(@StringRes textRes: Int, listener: View.OnClickListener, enabled: Boolean) {
        val toolbar = toolbar ?: return
        toolbar.menu.clear()
        action = toolbar.menu.add(textRes).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isEnabled = enabled
            setOnMenuItemClickListener {
                listener.onClick(toolbar)
                true
            }
        }
    }

    fun setActionEnabled(enabled: Boolean) {
        action?.isEnabled = enabled
    }

    fun detach() {
        toolbar?.menu?.clear()
        toolbar?.setNavigationOnClickListener(null)
        action = null
        toolbar = null
    }
}
