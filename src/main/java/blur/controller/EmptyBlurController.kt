package blur.controller

import android.view.View

/**
 * No-op controller, so callers can attach and detach without null checks.
 */
class EmptyBlurController : BlurController {

    override fun attach(view: View) {
        // Do nothing
    }

    override fun detach() {
        // Do nothing
    }
}
