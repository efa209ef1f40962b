/*
 * Base activity that shows the single-fragment layout once the shared setup in super.onCreate has
 * run.
 */
package mobi.garlavel.app

import android.os.Bundle
import co.briroto.x.R

abstract class SingleFragmentActivity : GarlaVelActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.single_fragment_activity)
    }
}
