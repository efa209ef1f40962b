/*
 * Shows SupportFragment under the tag "SUPPORT_FRAGMENT". The injected fragment factory is set
 * before super.onCreate so fragments restored from saved state are also built by it. The home
 * button first asks the fragment to handle back.
 */
package mobi.garlavel.support

import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.WindowCompat
import fragments.AppFragmentFactory
import injection.Injector
import mobi.garlavel.R
import mobi.garlavel.app.GarlaVelActivity

class SupportActivity : GarlaVelActivity() {

    lateinit var fragmentFactory: AppFragmentFactory

    /**
     * Null when no fragment with this tag is attached.
     */
    private val supportFragment
        get() = supportFragmentManager.findFragmentByTag("SUPPORT_FRAGMENT") as SupportFragment?

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, which restores fragments and needs the factory already
        // set.
        Injector.inject(this)
        supportFragmentManager.fragmentFactory = fragmentFactory
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_content)
        if (savedInstanceState == null) {
            supportFragmentManager.r()
                .c(R.id.layout_content, SupportFragment(), "SUPPORT_FRAGMENT")
                .j()
        }
        WindowCompat.setDecorFitsSystemWindows(this.window, false)
        // Paints the status bar with the background color, since content now draws behind it.
        window.statusBarColor = resources.getColor(R.color.one_tone_background)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                // If the fragment consumes back, the event stops here; otherwise the default
                // handling runs.
                if (supportFragment?.handleBackPressed() == true) {
                    true
                } else {
                    super.onOptionsItemSelected(item)
                }
            }
            else -> super.onOptionsItemSelected(item)
        }

    companion object
}
