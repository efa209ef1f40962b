/*
 * A view that draws another view's content onto its own canvas; without a wrapped view it draws as
 * a plain View.
 */
package ui.overlay

import android.content.Context
import android.graphics.Canvas
import android.view.View

class OverlayView : View {

    private var wrappedView: View? = null

    constructor(context: Context) : super(context)

    constructor(view: View) : this(view.context) {
        this.wrappedView = view
    }

    override fun onDraw(canvas: Canvas) {
        wrappedView?.draw(canvas) ?: super.onDraw(canvas)
    }
}
