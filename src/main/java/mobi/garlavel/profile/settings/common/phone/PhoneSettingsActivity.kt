/*
 * Hosts PhoneSettingsFragment under a toolbar and forwards every activity result to
 * ActivityResultManager. The fragment is added only on a fresh start, and the home menu item is
 * reported as not handled here.
 */
package mobi.garlavel.profile.settings.common.phone

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import javax.inject.Inject
import mobi.garlavel.R
import mobi.garlavel.app.FragmentToolbarActivity
import results.ActivityResultManager

class PhoneSettingsActivity : FragmentToolbarActivity() {

    @Inject
    lateinit var activityResultManager: ActivityResultManager

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.handleActivityResult(requestCode, resultCode, data)
        // Forwarded for any request code, after the base handler has seen the result.
        activityResultManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment is restored from saved state, so returning early avoids
        // adding a second copy.
        if (savedInstanceState != null) {
            return
        }

        supportFragmentManager.r().apply {
            c(R.id.fragmentContainer, PhoneSettingsFragment(), "fragment.key")
            j()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns false for home without calling the base handler.
        return if (item.itemId == android.R.id.home) {
            false
        } else super.onOptionsItemSelected(item)
    }

    companion object
}
