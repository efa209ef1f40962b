/*
 * Bundles a button's enabled flag, text color int and optional color list into one comparable
 * value.
 */
package app.billing5

data class SubscribeButtonState(
    val isEnabled: Boolean,
    val textColor: Int,
    val colorsList: List<Int>?
) {
    override fun toString(): String {
        return "SubscribeButtonState(isEnabled=${isEnabled}, textColor=${textColor}, colorsList=${colorsList})"
    }
}
