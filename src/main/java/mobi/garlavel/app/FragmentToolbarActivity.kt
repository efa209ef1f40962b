/*
 * Base activity that, after the shared setup in super.onCreate, shows the toolbar layout, styles
 * its toolbar and pads that toolbar's top by the status-bar inset so content starts below the bar.
 */
package mobi.garlavel.app

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import co.briroto.x.R
import app.gif.ToolbarStyler

abstract class FragmentToolbarActivity : GarlaVelActivity() {
    private var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_toolbar_activity)
        toolbar = findViewById(R.id.toolbar)
        ToolbarStyler.setupToolbar(this, this, toolbar)
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .applyToView(toolbar!!)
    }

    override fun onDestroy() {
        toolbar = null
        super.onDestroy()
    }
}
