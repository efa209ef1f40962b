package mobi.garlavel.os

import android.content.Intent
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.lifecycle2.ToolbarHost
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.navigation.NavigationFragment

/**
 * The base of the app's activities. It keeps whether the activity is in the foreground, hands
 * results and back presses to handle* methods that subclasses override, and gives a subclass the
 * chance to show a pending dialog each time the activity comes back to the foreground. As a
 * ToolbarHost it takes a screen's Toolbar as its action bar.
 */
abstract class MonitorActivity : AppCompatActivity(), ToolbarHost {

    private var inForeground = false

    /** A screen's toolbar becomes the action bar (ToolbarStyler's host). */
    override fun setToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
    }

    override fun getActionBarCompat(): ActionBar? = supportActionBar

    fun isInForeground(): Boolean = inForeground

    override fun onPostResume() {
        super.onPostResume()
        inForeground = true
        showPendingDialog()
    }

    override fun onPause() {
        inForeground = false
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleActivityResult(requestCode, resultCode, data)
    }

    protected open fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * True when the press was used up; the system back then does nothing more. The shown screens,
     * top first, are offered it before anything else.
     */
    open fun handleBackPressed(): Boolean = supportFragmentManager.fragments.asReversed().any {
        it.isVisible && ((it as? NewToolbarFragment)?.onBackPressed() ?: (it as? NavigationFragment)?.onBackPressed() ?: false)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!handleBackPressed()) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    /**
     * True when a dialog was waiting and is now shown.
     */
    open fun showPendingDialog(): Boolean = false
}
