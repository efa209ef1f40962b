/*
 * Models a status as UI text: three fixed string-resource states, plus Other, which wraps any free
 * string.
 */
package p.haeg.adapters

import com.mibefen.sdk.R

sealed class MibeFenState(val value: UiText) {
    object Enabled : MibeFenState(UiText.StringResource(R.string.ah_enabled))
    object Disabled : MibeFenState(UiText.StringResource(R.string.ah_disabled))
    object Integrated : MibeFenState(UiText.StringResource(R.string.ah_integrated))
    data class Other(val other: String) : MibeFenState(UiText.DynamicString(other))

    companion object {
        /**
         * true maps to Enabled and false to Disabled; Integrated and Other are never produced
         * here.
         */
        fun fromBoolean(enabled: Boolean): MibeFenState =
            if (enabled)
                Enabled
            else
                Disabled
    }
}
