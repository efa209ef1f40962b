package mobi.garlavel.main.toolbar

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.lifecycle2.ToolbarHost
import co.briroto.x.R

/**
 * Base of the older screens whose layout holds its own toolbar view (R.id.toolbar): the view is
 * found here and handed to [NewToolbarFragment], which applies the screen's toolbar config to it.
 */
abstract class ToolbarFragment : NewToolbarFragment(), ToolbarHost {

    /** The layout's toolbar, from onViewCreated until onDestroyView. */
    @get:JvmName("toolbarView")
    var toolbar: Toolbar? = null
        private set

    override fun getToolbar(): Toolbar? = toolbar

    /** The screen's toolbar serves as its activity's action bar (ToolbarStyler's host). */
    override fun setToolbar(toolbar: Toolbar) {
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }

    override fun getActionBarCompat(): ActionBar? = (activity as? AppCompatActivity)?.supportActionBar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        toolbar = null
        super.onDestroyView()
    }
}
