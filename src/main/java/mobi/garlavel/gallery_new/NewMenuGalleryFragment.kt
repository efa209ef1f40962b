package mobi.garlavel.gallery_new

import android.os.Bundle
import android.view.View
import counters.Counters2
import javax.inject.Inject
import mobi.garlavel.main.toolbar.ToolbarConfig

/**
 * A gallery opened from the main menu (featured, collective, subscriptions, a channel): it sets
 * up the menu's unread counters once its view exists and decorates the menu's toolbar.
 */
abstract class NewMenuGalleryFragment : NewGalleryFragment() {

    @Inject
    lateinit var counterManagerDelegate: Counters2

    /** Sets up the unread counters this gallery shows; subclasses may keep theirs hidden. */
    open fun initCounter() {
        counterManagerDelegate.init()
    }

    /** The toolbar a menu gallery starts from; subclasses add their tabs or title to it. */
    open fun getDefaultToolbarDecoration(): ToolbarConfig.ToolbarBuilder = super.createToolbarBuilder()

    final override fun createToolbarBuilder(): ToolbarConfig.ToolbarBuilder = getDefaultToolbarDecoration()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCounter()
    }
}
