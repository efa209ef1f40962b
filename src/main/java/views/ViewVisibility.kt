package views

import android.view.View

/** Shows the view or hides it as GONE, the receiver form of [ViewUtils.setVisible] that view code calls. */
fun View.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)
