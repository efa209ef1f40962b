/*
 * A ClickableSpan that runs a supplied lambda on tap, draws without an underline and optionally
 * overrides the text color.
 */
package privacy.gdpr

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Simple {@link ClickableSpan} subclass with defined text color and OnClickAction
 */
class ColorClickableSpan(
    private val textColor: Int?,
    private val onClickAction: () -> Unit
) : ClickableSpan() {

    /**
     * With a null color, updateDrawState keeps whatever color super.updateDrawState applied.
     */
    constructor(onClickAction: () -> Unit) : this(null, onClickAction)

    override fun onClick(widget: View) = onClickAction()


    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The underline is removed for every instance, whether or not a color was given.
        ds.isUnderlineText = false
        textColor?.let { ds.color = it }
    }
}
