/*
 * Marks spoiler text in an editor with a background color, also typed as a LinkSpan.
 */
package mobi.garlavel.comments.controllers.formatting.spans

import android.text.style.BackgroundColorSpan
import androidx.annotation.ColorInt
import spoiler.LinkSpan

class SpoilerEditTextSpan(
    @ColorInt color: Int,
) : BackgroundColorSpan(color), LinkSpan
