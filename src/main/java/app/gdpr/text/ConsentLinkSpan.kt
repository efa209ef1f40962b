/*
 * A clickable text span that runs the given action on tap and draws its text without an underline,
 * using the given color when one is set.
 */
package app.gdpr.text

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ConsentLinkSpan(
    private val color: Int?,
    private val onClickAction: () -> Unit
) : ClickableSpan() {
    override fun onClick(widget: View) {
        onClickAction()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        color?.let { ds.color = it }
    }
}
