/*
 * Display state for the subscribe button; colorsList may be null.
 */
package subscription.ui.items

data class SubscribeButtonState(
    val title: String,
    val isEnabled: Boolean,
    val textColor: Int,
    val colorsList: List<Int>?,
    val buttonRadius: Float
)
