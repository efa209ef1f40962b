package ui.view.base

import android.os.Bundle
import android.view.View

/**
 * Callers that pass no arguments get Bundle.EMPTY rather than null.
 */
interface ViewAttachable {

    /**
     * Attaches given [View] with optional [Bundle].
     */
    fun attach(view: View, args: Bundle = Bundle.EMPTY)

    /**
     * Detaches previously attached to this entity [View].
     */
    fun detach()
}
