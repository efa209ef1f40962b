package ads.analytics2

import android.view.View
import android.view.ViewGroup

/**
 * Ad manager that creates no view of its own.
 */
class NullViewAdManager : AdManager(EmptyExtrasHandler(), false) {
    /**
     * Returns null for any parent, so callers must cope with having no view to attach.
     */
    override fun createView(parent: ViewGroup): View? {
        return null
    }
}
