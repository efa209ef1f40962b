/*
 * Contract for a controller that is attached to a view and later detached.
 */
package blur.controller

import android.view.View

interface BlurController {

    fun attach(view: View)

    fun detach()
}
