package toolbar

import javax.inject.Inject
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.main.toolbar.applyTo

/**
 * The toolbar of one screen in its host activity. A screen binds its toolbar view and hands over
 * the config it wants; the menu reads the config back ([toolbarData]) to know whether the screen
 * shows the menu button. A config set before the view is bound is applied on [bind].
 */
open class ToolbarController @Inject constructor(private val activity: AppCompatActivity) {
    private var toolbar: Toolbar? = null

    /** The config last set, null until a screen sets one. */
    var config: ToolbarConfig? = null
        private set

    val toolbarData: ToolbarConfig?
        get() = config

    fun bind(toolbar: Toolbar) {
        this.toolbar = toolbar
        config?.let { apply(toolbar, it) }
    }

    /** Binds a toolbar its screen already set up with [applied] (so it is not applied twice). */
    fun bind(toolbar: Toolbar, applied: ToolbarConfig) {
        this.toolbar = toolbar
        config = applied
    }

    private var flipper: FeatureClickHandler? = null

    /** The screen's toolbar flipper, for the menu to flip the title with; null until set. */
    val flipperHelper: FeatureClickHandler?
        get() = flipper

    fun setFlipperHelper(flipperHelper: FeatureClickHandler) {
        flipper = flipperHelper
    }

    /** The bound toolbar view, null while none is bound. */
    fun getToolbar(): Toolbar? = toolbar

    /** Shows [title] on the bound toolbar, or on the activity's action bar while none is bound. */
    fun setTitle(title: CharSequence?) {
        toolbar?.let { it.title = title } ?: activity.supportActionBar?.setTitle(title)
    }

    fun unbind() {
        toolbar = null
    }

    fun setConfig(config: ToolbarConfig) {
        this.config = config
        toolbar?.let { apply(it, config) }
    }

    /**
     * The bound toolbar's height once laid out, else the theme's action bar size (what the
     * toolbar will take), so content can be padded before the first layout.
     */
    fun toolbarHeight(): Int {
        val measured = toolbar?.height ?: 0
        if (measured > 0) return measured
        val value = TypedValue()
        return if (activity.theme.resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true)) {
            TypedValue.complexToDimensionPixelSize(value.data, activity.resources.displayMetrics)
        } else {
            0
        }
    }

    private fun apply(toolbar: Toolbar, config: ToolbarConfig) {
        config.applyTo(toolbar) { activity.onBackPressedDispatcher.onBackPressed() }
    }
}
