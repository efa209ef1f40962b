/*
 * Serializable description of one privacy settings button: its kind plus Int resource references
 * for the description, title, subtitle and image.
 */
package privacy.settings2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("co.telralio.settings.impl.ui.privacy.domain.PrivacySettingButton")
data class PrivacySettingButton(
    val type: PrivacyButtonType,
    val buttonDescriptionRes: Int,
    val buttonTitleRes: Int,
    val buttonSubtitleRes: Int,
    val buttonImageRes: Int
)
