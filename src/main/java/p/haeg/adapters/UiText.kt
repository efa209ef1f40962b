/*
 * Holds either literal text or an Android string resource id and turns it into text through a
 * Context. A resource always counts as having content, even if its text is empty.
 */
package p.haeg.adapters

import android.content.Context

sealed class UiText {
    data class DynamicString(val value: String) : UiText()
    data class StringResource(val stringRes: Int) : UiText()

    fun resolve(context: Context): String {
        return when (this) {
            is DynamicString -> value
            is StringResource -> context.getString(this.stringRes)
        }
    }

    fun hasContent(): Boolean = when (this) {
        is DynamicString -> value.isNotEmpty()
        is StringResource -> true
    }
}
