/*
 * Shows ChooseCoverFragment in the fragment container, adding it only on a fresh start.
 */
package mobi.garlavel.profile.editor.cover

import android.os.Bundle
import mobi.garlavel.R
import mobi.garlavel.app.SingleFragmentActivity

class ChooseCoverActivity : SingleFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment returns from saved state, so adding it again would stack a
        // second copy under the tag "fragment".
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragmentContainer, ChooseCoverFragment(), "fragment")
                commit()
            }
        }
    }
}
