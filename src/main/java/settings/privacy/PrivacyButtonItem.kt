package settings.privacy

import adapter.ListItem
import privacy.settings2.PrivacyButtonType

/**
 * One button row of the chat privacy settings screen, with its texts already resolved: the status
 * line (buttonSubtitle) is the screen-wide privacy status, the same on every row.
 */
data class PrivacyButtonItem(
    val type: PrivacyButtonType,
    val buttonDescription: String,
    val buttonTitle: String,
    val buttonSubtitle: String,
    val buttonImage: Int,
) : ListItem
